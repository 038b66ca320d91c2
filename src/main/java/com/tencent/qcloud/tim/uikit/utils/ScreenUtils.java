package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ScreenUtils {

    public static int dp2Px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /**
     * Gives a view inside a LinearLayout the size (-1 match parent, -2 wrap content) and margins,
     * in pixels.
     */
    public static void setLinearViewMargins(View view, int width, int height, int left, int top, int right, int bottom) {
        // A new LayoutParams replaces the view's old one, so any weight or gravity set earlier is
        // lost.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
