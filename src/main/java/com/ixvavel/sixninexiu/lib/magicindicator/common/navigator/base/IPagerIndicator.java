package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base;

import android.widget.LinearLayout;

/**
 * The mark under the titles of a CommonNavigator (a View): told where the pager is, between the
 * title at position and the next one.
 */
public interface IPagerIndicator {
    /**
     * positionOffset is 0 up to just under 1, and position may have no next title.
     */
    void onPageScrolled(LinearLayout titleContainer, int position, float positionOffset);
}
