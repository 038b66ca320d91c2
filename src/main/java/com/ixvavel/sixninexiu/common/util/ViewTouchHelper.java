/*
 * Rescales views laid out for a 750 by 1334 design to the current screen. init reads the display
 * size once and the density on every call. It must run before any scale call, because density
 * starts at 0 and both scale factors divide by it. scaleViewGroup walks a view tree, and scaleView
 * multiplies each view's sizes, margins, padding and text metrics by the width or height scale.
 * State lives in the lazily created instance from getInstance, though the public constructor also
 * allows other instances.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class ViewTouchHelper {
    private static ViewTouchHelper instance = null;
    public float screenWidth, screenHeight;
    public final float designWidth = 750;
    public final float designHeight = 1334;
    private float density;
    private final String dimenClassName = "com.android.internal.R$dimen";

    public ViewTouchHelper() {
    }

    public static ViewTouchHelper getInstance() {
        if (instance == null) {
            instance = new ViewTouchHelper();
        }
        return instance;
    }

    public void scaleViewGroup(android.view.ViewGroup viewGroup) {
        scaleView(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            android.view.View child = viewGroup.getChildAt(i);
            if (child instanceof android.view.ViewGroup) {
                android.view.ViewGroup vp = (android.view.ViewGroup) child;
                scaleViewGroup(vp);
            } else {
                scaleView(child);
            }
        }
    }

    public float getScreenInches() {
        float xx = screenWidth * screenWidth;
        float yy = screenHeight * screenHeight;
        float sum = xx + yy;
        // 2342056 is 750² + 1334², so this is the ratio of the screen diagonal to the design
        // diagonal in pixels, 1.0 for a 750 by 1334 screen. screenHeight already excludes the
        // status bar.
        return (float) (Math.sqrt(sum * 1.0) / Math.sqrt(2342056));
    }

    public float getHeightScale() {
        // Example: screenHeight 2268 and stored density 1.5 (device density 3) give 2268 / 1334 /
        // 1.5 ≈ 1.134.
        return screenHeight / designHeight / density;
    }

    public void scaleView(android.view.View child) {
        float widthScale = getWidthScale();
        float heightScale = getHeightScale();
        android.view.ViewGroup.LayoutParams localLayoutParams = child.getLayoutParams();
        // Negative values are MATCH_PARENT and WRAP_CONTENT and stay unchanged. The view must have
        // layout params or this throws. Values are multiplied in place, so scaling a view twice
        // applies the factor twice.
        if (localLayoutParams.width >= 0)
            localLayoutParams.width = (int) (localLayoutParams.width * widthScale);
        if (localLayoutParams.height >= 0)
            localLayoutParams.height = (int) (localLayoutParams.height * heightScale);

        if (localLayoutParams instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams localMarginLayoutParams = (android.view.ViewGroup.MarginLayoutParams) localLayoutParams;
            localMarginLayoutParams.rightMargin = (int) (localMarginLayoutParams.rightMargin * widthScale);
            localMarginLayoutParams.leftMargin = (int) (localMarginLayoutParams.leftMargin * widthScale);
            localMarginLayoutParams.topMargin = (int) (localMarginLayoutParams.topMargin * heightScale);
            localMarginLayoutParams.bottomMargin = (int) (localMarginLayoutParams.bottomMargin * heightScale);
        }

        // Casts truncate toward zero, so 10 px of padding at scale 0.96 becomes 9.
        int paddingLeft = (int) (child.getPaddingLeft() * widthScale);
        int paddingTop = (int) (child.getPaddingTop() * heightScale);
        int paddingRight = (int) (child.getPaddingRight() * widthScale);
        int paddingBottom = (int) (child.getPaddingBottom() * heightScale);
        child.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        if (child instanceof android.widget.TextView) {
            android.widget.TextView textView = (android.widget.TextView) child;
            // Text size follows the width scale only and is set in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * widthScale);
            // Limits that are not positive are left as they are.
            if (textView.getMaxHeight() > 0) {
                textView.setMaxHeight((int) (textView.getMaxHeight() * heightScale));
            }
            if (textView.getMaxWidth() > 0) {
                textView.setMaxWidth((int) (textView.getMaxWidth() * widthScale));
            }
            textView.setMinHeight((int) (textView.getMinHeight() * heightScale));
            textView.setMinWidth((int) (textView.getMinWidth() * widthScale));
            textView.setCompoundDrawablePadding((int) (textView.getCompoundDrawablePadding() * widthScale));
        }
    }

    public float getWidthScale() {
        // Example: screenWidth 1080 and stored density 1.5 give 1080 / 750 / 1.5 = 0.96, while a
        // 750 px wide screen with device density 2 gives exactly 1.
        return screenWidth / designWidth / density;
    }

    public void init(android.content.Context context) {
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        // After halving, a device of density 2 uses the plain screen-to-design ratio as its scale.
        density = density / 2;
        Log.e("renyangyang", "init: " + density);
        // Screen size is set only while still 0, so later calls refresh density alone.
        if (screenWidth == 0 || screenHeight == 0) {
            int statusBarHeight = getSystemDimen(context, "system_bar_height", 48);
            int w = displayMetrics.widthPixels;
            int h = displayMetrics.heightPixels;
            // Landscape readings are swapped so screenWidth holds the shorter side, and the status
            // bar height comes off the longer one.
            if (w > h) {
                screenWidth = h;
                screenHeight = w - statusBarHeight;
            } else {
                screenWidth = w;
                screenHeight = h - statusBarHeight;
            }
        }
    }

    public int getSystemDimen(android.content.Context context, String key, int defaultValue) {
        int dimension = defaultValue;
        try {
            // Reads an internal framework dimen by reflection. Any failure, including a missing
            // field, returns defaultValue unchanged as the pixel value.
            Class<?> class1 = Class.forName(dimenClassName);
            Object object = class1.newInstance();
            Field field = class1.getField(key);
            int readId = (Integer) field.get(object);
            dimension = context.getResources().getDimensionPixelOffset(readId);
        } catch (Exception e) {
            // 读取失败时使用默认值
        }
        return dimension;
    }
}
