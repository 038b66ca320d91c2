/*
 * Holds the views a MarqueeFactory builds and flips through them. The factory and this view point
 * at each other, so new factory data calls refresh, which rebuilds the children and restarts
 * flipping.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows the factory's items one at a time, each scrolling up out of view after three seconds.
 */
public class MarqueeView extends ViewFlipper {
    private MarqueeFactory<? extends View, ?> factory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Values are fractions of the view's own height: the in-animation goes from 1 (a full height
     * below) to 0, and the out-animation from 0 to -1, so each item moves up over 500 ms.
     */
    private static Animation slide(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        this.factory = factory;
        factory.attachTo(this);
        refresh();
    }

    void refresh() {
        stopFlipping();
        removeAllViews();
        if (factory == null) {
            return;
        }
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
        // A single item is shown still; flipping starts only with two or more.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
