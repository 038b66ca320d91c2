/*
 * Keeps one RoundViewDelegate bound to this layout and calls its apply method whenever the size
 * changes. That call happens only while the background is a GradientDrawable.
 */
package com.ixvavel.sixninexiu.view.shape;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout whose background has round ends; its colours are set through getDelegate().
 */
public class RoundConstraintLayout extends ConstraintLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundConstraintLayout(Context context) {
        super(context);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With any other kind of background, a size change leaves the delegate untouched.
        if (getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            delegate.apply();
        }
    }
}
