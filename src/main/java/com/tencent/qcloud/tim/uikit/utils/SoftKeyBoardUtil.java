package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft keyboard open/close detection.
 */
public class SoftKeyBoardUtil {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Watches the layout of a root view (a window's decor view): when the visible part shrinks by
     * more than a quarter of the root's height, the keyboard counts as open.
     */
    public static class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View rootView;
        private final SoftKeyboardStateListener listener;
        private boolean open;

        public SoftKeyboardStateHelper(View rootView, SoftKeyboardStateListener listener) {
            this.rootView = rootView;
            this.listener = listener;
            // The helper is live from construction: the first layout pass after this can already
            // call the listener.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // Height hidden below the visible frame, e.g. root 2000 px with visible bottom 1200
            // gives 800, above the 500 threshold.
            int heightDiff = rootView.getRootView().getHeight() - r.bottom;
            // The open flag reports each change once across repeated layouts; a difference of
            // exactly a quarter changes nothing.
            if (!open && heightDiff > rootView.getRootView().getHeight() / 4) {
                open = true;
                if (listener != null) {
                    listener.onSoftKeyboardOpened(heightDiff);
                }
            } else if (open && heightDiff < rootView.getRootView().getHeight() / 4) {
                open = false;
                if (listener != null) {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }
}
