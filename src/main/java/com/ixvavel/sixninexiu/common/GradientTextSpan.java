package com.ixvavel.sixninexiu.common;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

/**
 * 渐变文字
 */

public class GradientTextSpan extends ReplacementSpan {
    private int startColor;

    private int endColor;

    private int textWidth;

    public GradientTextSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The gradient spans the measured text width starting at x in canvas coordinates;
        // past that width CLAMP keeps endColor.
        LinearGradient lg = new LinearGradient(x, 0, x + textWidth, 0, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(lg);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is cached on each measure for use by draw.
        textWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Copying the paint's metrics keeps the line height the same as unreplaced text; fm is
        // null when only the width is wanted.
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        return textWidth;
    }

}
