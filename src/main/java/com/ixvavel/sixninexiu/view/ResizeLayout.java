/*
 * Compares each new height with the tallest height seen at the current width and reports the
 * keyboard as open when the layout has lost more than a fifth of that height.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, from how much its own height
 * shrinks (the window resizes for the keyboard).
 */
public class ResizeLayout extends RelativeLayout {
    private OnKeyboardShowListener listener;
    private int fullHeight;
    private boolean shown;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardShowListener(OnKeyboardShowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width, including the first size where oldw is 0, restarts the tallest height.
        fullHeight = w != oldw ? h : Math.max(fullHeight, h);
        int keyboard = fullHeight - h;
        // Example: tallest 1920 and now 1100 gives 820, which is over 384, so open.
        boolean nowShown = keyboard > fullHeight / 5;
        if (listener == null) {
            // The state is tracked even without a listener, so a listener set later gets only real
            // changes.
            shown = nowShown;
            return;
        }
        if (nowShown) {
            listener.onKeyboardHeightChanged(keyboard);
            if (!shown) {
                listener.onKeyboardShown();
            }
        } else if (shown) {
            listener.onKeyboardHidden();
        }
        shown = nowShown;
    }

    public interface OnKeyboardShowListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        void onKeyboardHeightChanged(int height);
    }
}
