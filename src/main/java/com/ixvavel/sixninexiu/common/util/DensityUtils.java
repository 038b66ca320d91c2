/*
 * Three names for one dp-to-pixel conversion. Each passes its arguments unchanged to
 * CommonUtils.dpToPx, so every name gives the same pixel count for the same dp.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

/**
 * dp to pixel conversion, rounded to the nearest pixel (CommonUtils.dpToPx).
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }
}
