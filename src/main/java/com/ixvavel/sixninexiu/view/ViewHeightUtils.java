/*
 * Writes the height into the view's existing layout params and sets them back so the change is
 * applied; a view without params is left unchanged.
 */
package com.ixvavel.sixninexiu.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's height in pixels.
 */
public class ViewHeightUtils {
    private ViewHeightUtils() {
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
