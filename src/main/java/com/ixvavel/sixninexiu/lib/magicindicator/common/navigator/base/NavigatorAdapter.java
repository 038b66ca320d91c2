package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base;

import android.content.Context;

/**
 * Makes the titles and the indicator of a CommonNavigator.
 */
public abstract class NavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * This is called after every title is made, and it may return null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
