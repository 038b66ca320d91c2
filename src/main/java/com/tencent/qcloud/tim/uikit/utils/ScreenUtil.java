/*
 * Reads the screen size and the navigation bar height in pixels, and converts dp to pixels.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        // Taken from the context's display metrics, in pixels.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the system navigation bar, 0 when the system has none. */
    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when the framework defines no such dimension, and in that case
        // the height is 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dp2Px(Context context, float dp) {
        // Delegates to DensityUtil, so both classes round the same way.
        return DensityUtil.dp2px(context, dp);
    }
}
