package com.ixvavel.sixninexiu.lib.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavel.sixninexiu.view.PagerTipsTabStrip;

/**
 * Tabs over a ViewPager with a sliding underline (the pager tab strip of the rank and song
 * screens).
 */
public class PagerSlidingTabStrip extends PagerTipsTabStrip {
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Expansion changes the tab layout, so the tabs go through notifyDataSetChanged. The
        // underline padding below only needs a redraw.
        notifyDataSetChanged();
    }

    /** How far the underline stays inside each side of its tab, in pixels. */
    public void setIndicatorPadding(int padding) {
        indicatorPadding = padding;
        invalidate();
    }

    /** Colours of the selected and the other tabs, as colour resources. */
    public void setTabColors(int selectedRes, int normalRes) {
        // These take colour resource ids, not colour values.
        setTextColorResources(selectedRes, normalRes);
    }
}
