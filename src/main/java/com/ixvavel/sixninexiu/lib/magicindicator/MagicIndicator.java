/*
 * Wraps a single CommonNavigator that fills the whole frame and forwards pager scroll and
 * selection calls to it; before any navigator is set, those calls do nothing.
 */
package com.ixvavel.sixninexiu.lib.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.CommonNavigator;

/**
 * Holds a CommonNavigator and passes the pager's movement on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Drops the earlier navigator first, so only the newest one is shown and receives the
        // forwarded calls.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
