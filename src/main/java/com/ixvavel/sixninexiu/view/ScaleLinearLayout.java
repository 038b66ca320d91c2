/*
 * Takes every touch it receives, shrinking to 90% on press and scaling back on release or cancel,
 * each over 100 ms; a release counts as a tap only inside the view's bounds.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A grid item that shrinks a little while pressed and, when tapped, tells its listener.
 */
public class ScaleLinearLayout extends LinearLayout {
    private OnScaleListener listener;

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutClickListener(OnScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                // Claiming the down is needed to receive the later up.
                return true;
            case MotionEvent.ACTION_UP:
                animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                // Lifting outside, e.g. at a negative x after sliding off, restores the size
                // without a click.
                if (listener != null && event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    listener.onItemClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over a scroll, never reports a click.
                animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                return true;
            default:
                return true;
        }
    }

    public interface OnScaleListener {
        void onItemClick(android.view.View view);
    }
}
