/*
 * Draws concentric ring ripples centered in the view while running. start() runs a runnable that
 * adds a ripple and reposts itself every speed ms. onDraw paints each live ripple with a radius
 * and alpha taken from its age as a fraction of duration, drops expired ripples, and redraws every
 * 10 ms while any remain. stop() only halts new ripples, so existing ones keep drawing until they
 * expire.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 水波纹动效
 */
public class SpeechInputWaveView extends View {

    /**
     * Unless set explicitly, this is min(width, height) * maxRadiusRate. For example, a 200x300
     * view with rate 0.5 gives 100.
     */
    private float maxRadius;
    private float maxRadiusStart = 100;
    private float maxRadiusRate = 0.5f;
    private boolean maxRadiusSet;
    private long duration = 500;
    private int speed = 400;
    private Interpolator interpolator = new LinearInterpolator();
    private List<Ripple> ripples = new ArrayList<>();
    private boolean running;
    private long lastRippleTime;

    private Paint paint;

    public SpeechInputWaveView(Context context) {
        this(context, null);
    }

    public SpeechInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);
        setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            // An expired ripple is removed through the iterator, which allows removal during the
            // loop without a ConcurrentModificationException.
            if (System.currentTimeMillis() - ripple.startTime < duration) {
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, ripple.getRadius(), paint);
            } else {
                iterator.remove();
            }
        }
        // The frame loop continues only while ripples remain. An empty list stops it until
        // addRipple invalidates again.
        if (ripples.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A radius from setMaxRadius wins over the size-based one. A later setMaxRadiusRate takes
        // effect only on the next size change.
        if (!maxRadiusSet) {
            maxRadius = Math.min(w, h) * maxRadiusRate / 1f;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        maxRadiusStart = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private void addRipple() {
        long now = System.currentTimeMillis();
        // A ripple requested less than speed ms after the previous one is dropped.
        if (now - lastRippleTime < speed) {
            return;
        }

        Ripple ripple = new Ripple();
        ripples.add(ripple);
        invalidate();
        lastRippleTime = now;
    }

    private class Ripple {

        private long startTime;

        public Ripple() {
            this.startTime = System.currentTimeMillis();
        }

        public float getRadius() {
            // Because the time is flipped, with the linear interpolator age 0 gives rate 1 and
            // radius maxRadius, and full duration gives maxRadiusStart. For example, start 100,
            // max 150, age 250 of 500 ms gives 125.
            float normalizedTime = (System.currentTimeMillis() - startTime) * 1f / duration;
            normalizedTime = 1 - normalizedTime;
            float rate = interpolator.getInterpolation(normalizedTime);
            return maxRadiusStart + rate * (maxRadius - maxRadiusStart);
        }

        public int getAlpha() {
            float normalizedTime = (System.currentTimeMillis() - startTime) * 1f / duration;
            normalizedTime = 1 - normalizedTime;
            // Alpha runs opposite to the radius: about 0 at age 0, rising toward 255 at the end.
            // It is clamped to at least 20, so a new ripple is faintly visible.
            int alpha = (int) (255 * (1 - interpolator.getInterpolation(normalizedTime)));
            return alpha < 20 ? 20 : alpha;
        }

    }

    private Runnable ripplrunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRipple();
                // The runnable reposts itself every speed ms until running turns false.
                SpeechInputWaveView.this.postDelayed(ripplrunnable, speed);
            }
        }
    };

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (!running) {
            running = true;
            // The runnable runs at once on the calling thread, so the first ripple appears
            // immediately rather than after one delay.
            ripplrunnable.run();
        }
    }

    public void stop() {
        running = false;
    }
}
