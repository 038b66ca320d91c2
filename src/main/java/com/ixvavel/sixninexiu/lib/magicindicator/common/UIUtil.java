package com.ixvavel.sixninexiu.lib.magicindicator.common;

import android.content.Context;

/**
 * buildins.UIUtil under the package some screens import it from.
 */
public final class UIUtil {
    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        // This uses the same rounding as the buildins version, so both give equal pixels.
        return com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil.dip2px(context, dpValue);
    }
}
