package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The shape of the device's screen.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /** A full-screen (tall) display: the long side is at least twice the short side. */
    public static boolean isFullScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // 1080x2160 counts, 1080x2159 does not; zero metrics give false.
        return shortSide > 0 && longSide >= 2 * shortSide;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A tablet: the smallest screen width is at least 600dp. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
