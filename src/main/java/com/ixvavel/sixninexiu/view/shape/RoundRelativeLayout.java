/*
 * Binds one RoundViewDelegate to this RelativeLayout and calls apply on it after each size change,
 * provided the background is a GradientDrawable.
 */
package com.ixvavel.sixninexiu.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background has round ends; its colours are set through getDelegate().
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With any other kind of background, the size hook skips the delegate.
        if (getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            delegate.apply();
        }
    }
}
