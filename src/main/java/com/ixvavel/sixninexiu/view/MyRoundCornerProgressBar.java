/*
 * Draws a translucent white track across the whole view, then a yellow fill from the left edge.
 * Both use a corner radius of half the height, so their ends are semicircles.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with round ends, filled to progress out of 100.
 */
public class MyRoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public MyRoundCornerProgressBar(Context context) {
        super(context);
    }

    public MyRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100, -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        if (progress > 0) {
            // The fill is at least one height wide so its round ends still form a full circle.
            // Width 300, height 20, progress 5 gives 15 px, widened to 20.
            rect.right = Math.max(h, getWidth() * progress / 100f);
            paint.setColor(Color.parseColor("#FFD200"));
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        }
    }
}
