/*
 * Base for bottom-sheet dialogs: onCreate sets the subclass layout, makes the sheet container
 * transparent and applies alpha and dim to the window. It then sizes the sheet to a fraction of
 * the screen height and runs the initView, initDatas and initEvents hooks in that order.
 * Subclasses tune the behaviour by overriding small boolean or float hooks for height, alpha, dim,
 * drag, outside touch and back key. Three listener types, set through chainable setters, carry
 * click results back to the caller.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvavel.sixninexiu.R;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog implements DialogInterface.OnKeyListener{
    protected ClickTypeListener onClickCallback;
    protected ContentClickListener onContentClickCallback;
    protected ContentTypeClickListener onContentTypeClickCallback;
    private DisplayMetrics metrics;
    private View view;
    /**
     * Type codes 1 to 6 that subclasses can report through ClickTypeListener or
     * ContentTypeClickListener.
     */
    public static final int SELECT_FIRST=1;
    public static final int SELECT_SECOND=2;
    public static final int SELECT_THIRD=3;
    public static final int SELECT_FOURTH=4;
    public static final int SELECT_FIFTH=5;
    public static final int SELECT_CANCEL=6;
    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public BaseBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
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
        // Subclasses that override initEvents must call super, or the outside-touch and back-key
        // rules are lost.
        setCanceledOnTouchOutside(setOnBackgroundDismiss());
        setOnKeyListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        Window window = getWindow();
        // Receives the window before the null check, so an override must accept null.
        getWindows(window);
        if (window != null) {
            // design_bottom_sheet is the Material library's sheet container; clearing its
            // background lets the layout's own shape show.
            view = window.findViewById(R.id.design_bottom_sheet);
            view.setBackgroundColor(Color.TRANSPARENT);
            metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = setWindowBackgroundAlpha();
            params.dimAmount = setBackgroundDimAlpha();
            window.setAttributes(params);
            // The window fills the screen, so the sheet height is set separately below from the
            // screen metrics.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setWindowHeight(setDialogHeight());
        }
        // Views exist only after setContentView, so initView must come before initDatas and
        // initEvents.
        initView();
        initDatas();
        initEvents();
    }

    protected void getWindows(Window window){

    }
    protected void onDismissDialog(DialogInterface dialog){
    }


    public void setWindowHeight(float height) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        // The guard tests setDialogHeight() and not the height argument, so a subclass returning 0
        // keeps the layout's own height whatever is passed; before onCreate, view is null and
        // nothing changes.
        if (setDialogHeight() != 0 && view != null) {
            // For example, a 1920 px screen at 0.5 gives 960 px, used for both the sheet height
            // and the peek height, so the sheet opens fully at once.
            int mHeight = (int) (metrics.heightPixels * height);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = mHeight;
            view.setLayoutParams(params);
            BottomSheetBehavior mBehavior = BottomSheetBehavior.from(view);
            mBehavior.setPeekHeight(mHeight);
            if (!setIsSlide()) {
                // This replaces any callback set earlier on the behavior.
                mBehavior.setBottomSheetCallback(new ExpandOnDragCallback(mBehavior));
            }

        }
    }

    /**
     * 设置弹动高度  默认屏幕一半   范围0-1
     */
    protected float setDialogHeight() {
        // Fraction of the screen height, 0 to 1; returning 0 leaves the sheet at its layout
        // height.
        return .5f;
    }

    /**
     * 设置透明度  默认1
     */
    protected float setWindowBackgroundAlpha() {
        return 1f;
    }

    /**
     * 设置背景透明度  默认0.6
     */
    protected float setBackgroundDimAlpha() {
        return .6f;
    }

    /**
     * 重写以改变拖动展开默认
     * 默认 true 拖拽 展开 滑动
     * false 拖拽 展开
     */
    protected boolean setIsSlide() {
        return true;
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
            // Returning true consumes the back key, so the dialog stays open when setOnKeyDown()
            // is false; only the back key's down event is examined.
            return !setOnKeyDown();
        }
        return false;
    }



    // 拖拽展开&禁止滑动
    public class ExpandOnDragCallback extends BottomSheetBehavior.BottomSheetCallback {
        private BottomSheetBehavior behavior;

        ExpandOnDragCallback(BottomSheetBehavior behavior) {
            this.behavior = behavior;
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // Whenever a drag starts, the state is forced back to expanded, so the user cannot
                // drag the sheet down to hide it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    }
    //页面点击事件接口
    public interface ClickTypeListener {

        void onClickType(int type);

    }

    //点击某个元素事件接口
    public interface ContentClickListener {

        void onContentClick(String uid);

    }

    //页面和元素都有的回调
    public interface ContentTypeClickListener {

        void onContentTypeClick(int type, Object value);

    }

    /**
     * The setters return this, so calls can be chained after construction.
     */
    public BaseBottomSheetDialog setOnClickCallback(ClickTypeListener onClickCallback) {
        this.onClickCallback = onClickCallback;
        return this;
    }

    public BaseBottomSheetDialog setOnContentClickCallback(ContentClickListener onContentClickCallback) {
        this.onContentClickCallback = onContentClickCallback;
        return this;
    }

    public BaseBottomSheetDialog setOnContentTypeClickCallback(ContentTypeClickListener onContentTypeClickCallback) {
        this.onContentTypeClickCallback = onContentTypeClickCallback;
        return this;
    }

}
