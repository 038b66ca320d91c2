/*
 * Gives its dialogs one shared setup: onCreate drops the title, inflates the layout id from
 * getContentView, sizes and places the window from the overridable hooks, then calls the three
 * init steps. Subclasses change the dialog by overriding those hooks rather than onCreate. The
 * default initEvents wires outside-touch cancelling and the back-key listener, so a subclass that
 * overrides it must call super to keep them. The dialog also listens to its own dismiss, and
 * callers hand in click callbacks through setters that return the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base for centred (or bottom) dialogs. It runs setContentView, window setup, initView, initDatas
 * and initEvents in that order, like BaseBottomSheetDialog.
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener {
    protected com.ixvavel.sixninexiu.view.dialog.OnDialogClickListener onClickCallback;
    protected ContentTypeClickListener onContentTypeClickCallback;

    public BaseDialog(Context context) {
        super(context);
        // Registering itself lets subclasses react to closing by overriding onDismiss, without
        // setting a listener of their own.
        setOnDismissListener(this);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        setOnDismissListener(this);
    }

    protected abstract int getContentView();

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
    }

    /**
     * 初始化事件
     */
    protected void initEvents() {
        setCanceledOnTouchOutside(setOnBackgroundDismiss());
        setOnKeyListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            float ratio = setDialogWith();
            boolean bottom = isBottom() || isBottomPop();
            // Bottom dialogs take the full width. Otherwise the width is the ratio times the
            // screen width: 1080 px at the default 0.75 gives 810 px. A ratio of 0 or less falls
            // back to wrapping the content.
            params.width = bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ratio > 0 ? (int) (metrics.widthPixels * ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
            // FLAG_DIM_BEHIND, added below, makes this value take effect: 0 leaves the background
            // clear and 1 makes it fully dark.
            params.dimAmount = setBackgroundDimAlpha();
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Runs after the attributes are applied, so a subclass's window changes come last and
            // win.
            getWindows(window);
        }
        // Runs after setContentView, so findViewById in initView sees the inflated layout.
        initView();
        initDatas();
        initEvents();
    }

    protected void getWindows(Window window) {
    }

    /**
     * 弹窗宽度占屏幕宽度的比例, 0 则按内容宽度
     */
    protected float setDialogWith() {
        return 0.75f;
    }

    /**
     * 是否从底部弹出(铺满宽度), 默认居中
     */
    protected boolean isBottomPop() {
        return false;
    }

    /**
     * 是否贴底显示(铺满宽度), 默认居中
     */
    protected boolean isBottom() {
        return false;
    }

    /**
     * 设置背景透明度  默认0.6
     */
    protected float setBackgroundDimAlpha() {
        return .6f;
    }

    /**
     * 重写以改变外部触摸关闭窗默认
     * 默认可以 false 不可以外部触摸关闭
     */
    protected boolean setOnBackgroundDismiss() {
        return true;
    }

    /**
     * 重写以改变返回键关闭 默认可以 false 关闭不了
     */
    protected boolean setOnKeyDown() {
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so a subclass returning false from
            // setOnKeyDown keeps the dialog open. Every other key event returns false and is left
            // to the dialog.
            return !setOnKeyDown();
        }
        return false;
    }

    /**
     * 弹窗关闭时回调, 子类重写做清理
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Returns this so the setter can be chained after create; subclasses read the field when their
     * buttons are tapped.
     */
    public BaseDialog setOnClickCallback(com.ixvavel.sixninexiu.view.dialog.OnDialogClickListener onClickCallback) {
        this.onClickCallback = onClickCallback;
        return this;
    }

    public BaseDialog setOnContentTypeClickCallback(ContentTypeClickListener callback) {
        this.onContentTypeClickCallback = callback;
        return this;
    }

    //页面点击事件接口
    public interface OnDialogClickListener extends com.ixvavel.sixninexiu.view.dialog.OnDialogClickListener {
    }

    public interface OnClickCallback extends com.ixvavel.sixninexiu.view.dialog.OnDialogClickListener {
    }

    //页面和元素都有的回调
    public interface ContentTypeClickListener {
        /**
         * type says which element was tapped and value carries that element's data; what each
         * means is up to each dialog.
         */
        void onContentTypeClick(int type, Object value);
    }
}
