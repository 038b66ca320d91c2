/*
 * Raises the selected tab's text size above the parent strip's and adds a one-call way to attach a
 * pager and build its tabs.
 */
package com.ixvavel.sixninexiu.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.view.PagerTipsTabStrip;

/**
 * Tabs whose selected title is shown larger, over a ViewPager.
 */
public class SlidingScaleTabLayout extends PagerTipsTabStrip {
    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set once here and truncated: a textSize of 14 gives 16.
        selectedTextSize = (int) (textSize * 1.2f);
    }

    /** Attaches the pager with the given tab titles. */
    public void setViewPager(ViewPager pager, String[] titles) {
        setViewPager(pager);
        buildTabs(titles);
    }
}
