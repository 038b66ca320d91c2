/*
 * Draws a rounded track across the whole view and, over it, a fill whose right edge sits at the
 * pixel count held in shown. setProgress moves the fill straight to the new value.
 * startProgressAnim grows shown from 0 to progress and redraws on each animator frame.
 * resetProgressAnim cancels any running animator and empties the fill. The fill uses one colour or
 * a two-colour gradient, whichever setter ran last.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level bar filled from the left to progress pixels: startProgressAnim() fills it from empty
 * over duration ms; resetProgressAnim() stops that and empties it.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private float shown;
    private int duration = 1000;
    private int color = Color.parseColor("#FF5A8C");
    private int[] gradient;
    private ValueAnimator animator;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fill's colour. */
    public void setColor(int color) {
        this.color = color;
        gradient = null;
        invalidate();
    }

    /** A fill that runs from one colour at the left to another at the right. */
    public void setGradientColors(int startColor, int endColor) {
        gradient = new int[]{startColor, endColor};
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        shown = this.progress;
        invalidate();
    }

    public void startProgressAnim() {
        // Cancelling first means two calls never leave two animators writing shown.
        resetProgressAnim();
        animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            shown = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void resetProgressAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        shown = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#1A000000"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The fill is counted in pixels, not as a share of the width: with width 200, progress 300
        // still fills only 200.
        rect.right = Math.min(getWidth(), shown);
        if (gradient != null) {
            paint.setAlpha(255);
            // Math.max keeps the gradient's end at least 1 pixel from its start when the fill is
            // empty; the gradient spans the fill, not the track, so the end colour sits at the
            // fill's right edge.
            paint.setShader(new LinearGradient(0, 0, Math.max(1, rect.right), 0, gradient[0], gradient[1], Shader.TileMode.CLAMP));
        } else {
            paint.setColor(color);
        }
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // Clearing the shader keeps the next draw's track in its plain colour.
        paint.setShader(null);
    }
}
