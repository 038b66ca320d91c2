/*
 * Watches the activity window's visible height on every global layout to detect the soft keyboard.
 * The first layout only records a baseline. Each later layout compares the visible-frame height
 * with the last recorded one, and a change of more than 200 pixels is reported as shown or hidden.
 * Call create, then setKeyboardListener, and call release when done to unregister.
 */
package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听器
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 根view
     */
    private View decorView;
    /**
     * 上一次记录的可视高度
     */
    private int previousHeight;
    /**
     * 软键盘监听
     */
    private OnKeyboardVisibilityListener keyboardListener;

    private KeyboardVisibilityListener(Activity activity) {
        // With a null activity no decor view is stored or registered, so onGlobalLayout and
        // release both return at once.
        if (activity == null)
            return;
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityListener create(Activity activity) {
        return new KeyboardVisibilityListener(activity);
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null)
            return;

        Rect r = new Rect();
        //获取当前界面可视部分
        decorView.getWindowVisibleDisplayFrame(r);
        //获取可视区域的高度
        int availableHeight = r.height();

        //首次布局时只记录高度
        if (previousHeight == 0) {
            //设置成此时的高度
            previousHeight = availableHeight;
            return;
        }

        //比对两次高度变化
        if (previousHeight == availableHeight)
            return;//高度无变化

        // Positive means the visible area shrank. Example: 1800 before and 1000 now gives 800,
        // which is reported as shown. Changes of 200 or less leave previousHeight unchanged, so
        // small shifts add up against the old baseline.
        int deltaHeight = previousHeight - availableHeight;
        //高度变低，键盘显示
        if (deltaHeight > 200) {
            //显示软键盘
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShown(deltaHeight);
                // This value equals deltaHeight and is passed on only when a listener is set.
                AppPrefs.getInstance().setKeyboardHeight(previousHeight - availableHeight);
            }
            previousHeight = availableHeight;
        }
        //高度变高，键盘隐藏
        else if (availableHeight - previousHeight > 200) {
            //隐藏软件盘
            if (keyboardListener != null)
                keyboardListener.onKeyboardHidden(availableHeight - previousHeight);
            previousHeight = availableHeight;
        }
    }

    /*
    注销布局监听并释放回调，防止内存泄漏。
     */
    public void release() {
        if (decorView == null)
            return;
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        keyboardListener = null;
    }

    public void setKeyboardListener(OnKeyboardVisibilityListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShown(int deltaHeight);

        void onKeyboardHidden(int deltaHeight);
    }
}
