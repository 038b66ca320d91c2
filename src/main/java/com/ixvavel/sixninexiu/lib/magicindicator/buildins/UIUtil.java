/*
 * Converts dp to whole pixels by the screen density, rounding to nearest; for example, 10 dp at
 * density 2.75 gives 28.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.buildins;

import android.content.Context;

/**
 * dp to pixels.
 */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
