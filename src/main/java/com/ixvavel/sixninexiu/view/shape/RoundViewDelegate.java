/*
 * Builds a new GradientDrawable on every change and sets it as the view's background; while a
 * gradient is set, it wins over the plain colour.
 */
package com.ixvavel.sixninexiu.view.shape;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws the background of a Round* view: a fill (one colour or a left-to-right gradient) with
 * corners of half the view's height, redrawn whenever a colour changes or the view is resized.
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int[] gradientColors;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        gradientColors = null;
        apply();
    }

    public void setGradientColors(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
        apply();
    }

    void apply() {
        GradientDrawable drawable = new GradientDrawable();
        if (gradientColors != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(backgroundColor);
        }
        // Before layout the height is 0, so the corners stay square until apply() runs again; for
        // example, a 40 px high view gets 20 px corners, which makes fully round ends.
        drawable.setCornerRadius(view.getHeight() / 2f);
        view.setBackground(drawable);
    }
}
