/*
 * Drives a MagicIndicator from tab taps instead of pager callbacks. selectTab marks the new tab
 * selected at once, then animates a float from the last chosen tab to the new one. Each frame is
 * fed to onPageScrolled as a whole position plus a fraction.
 */
package com.ixvavel.sixninexiu.lib.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Moves a MagicIndicator to a tab with an animation (for pagers it does not follow itself).
 */
public class MagicIndicatorHelper {
    private final MagicIndicator indicator;
    private Interpolator interpolator;
    /**
     * Animation length in milliseconds.
     */
    private int duration = 150;
    private int current;
    private ValueAnimator animator;

    public MagicIndicatorHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void selectTab(int position) {
        // Cancelling first stops an unfinished slide from sending frames that fight the new one.
        if (animator != null) {
            animator.cancel();
        }
        indicator.onPageSelected(position);
        animator = ValueAnimator.ofFloat(current, position);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            // Splits the animated value into page and offset; for example, 1.4 becomes position 1
            // with offset 0.4.
            int base = (int) Math.floor(value);
            indicator.onPageScrolled(base, value - base);
        });
        animator.start();
        // Stores the target rather than the mid-slide value, so a tap during a slide starts the
        // next animation from the earlier target.
        current = position;
    }
}
