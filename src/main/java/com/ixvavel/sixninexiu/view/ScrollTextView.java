package com.ixvavel.sixninexiu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * A one-line text that scrolls its full width from right to left once it is started.
 */
public class ScrollTextView extends TextView {
    private int scrollWidth;
    private ValueAnimator animator;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** Puts the text at its start, before the first scroll. */
    public void initScroll() {
        if (animator != null) {
            animator.cancel();
        }
        // Moves the text back to its start.
        scrollTo(0, 0);
    }

    /** How far the text moves: usually the width of the whole text. */
    public void setScrollWidth(int width) {
        scrollWidth = width;
    }

    public void startScroll() {
        initScroll();
        // Starting at minus the view's width puts the text just off the right edge.
        int from = -getWidth();
        // Ends at scrollWidth, where text of that width has left the left edge.
        animator = ValueAnimator.ofInt(from, scrollWidth);
        animator.setInterpolator(new LinearInterpolator());
        // 8 ms per pixel, at least 1 s. A view 300 wide with scrollWidth 600 runs 900 px in 7200
        // ms.
        animator.setDuration(Math.max(1000, (scrollWidth - from) * 8L));
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator from scrolling a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
    }
}
