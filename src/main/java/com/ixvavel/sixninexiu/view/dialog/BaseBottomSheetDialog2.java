/*
 * Base bottom-sheet dialog fragment that builds its dialog from a layout a subclass supplies and
 * configures it through overridable hooks. onCreateDialog inflates the layout and runs initViews,
 * initDatas and initEvents in that order, all before the view is attached to the dialog. It then
 * applies the outside-touch and back-key behavior, makes the sheet container transparent, sets
 * window alpha and dim, and sizes the sheet to a fraction of the screen height. The three listener
 * fields are filled by chainable setters and are left to subclasses to invoke.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvavel.sixninexiu.R;

public abstract class BaseBottomSheetDialog2 extends BottomSheetDialogFragment implements DialogInterface.OnKeyListener {


    protected OnContentClickListener contentClickListener;
    protected OnClickTypeListener clickTypeListener;
    protected OnContentTypeClickListener contentTypeClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment's default dialog being a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), getContentView(), null);
        // The view is not yet attached to the dialog here, so subclasses must look up children
        // through the contentView argument, not through the dialog.
        initViews(contentView);
        initDatas();
        initEvents();

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setOnKeyListener(this);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();

        // This runs before the null check below, so an override may receive a null window.
        onWindowReady(window);

        if (window!=null){
            if (!setIsSlide()) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            // design_bottom_sheet is the material library's sheet container; clearing its color
            // leaves only the inflated layout's own background visible.
            View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.alpha = getWindowAlpha();
            windowParams.dimAmount = setBackgroundDimAlpha();
            window.setAttributes(windowParams);
        }
        // Returning 0 skips all sizing. With the default 0.75 on a 1920-pixel-tall screen, the
        // content and peek height both become 1440 pixels.
        if (setDialogHeight() != 0.0f) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int peekHeight = (int) (dm.heightPixels * setDialogHeight());
            // Layout params exist at this point because setContentView above has already placed
            // contentView inside its parent, whose BottomSheetBehavior is then read.
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = peekHeight;
            contentView.setLayoutParams(params);
            BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            mBehavior.setPeekHeight(peekHeight);
        }

        return dialog;
    }


    /**
     * Layout resource id, inflated once each time the dialog is created.
     */
    protected abstract int getContentView();
    protected abstract void initViews(View contentView);
    protected void initDatas(){}
    protected void initEvents(){}

    /**
     * Fraction of screen height, from 0 to 1; 0 leaves the sheet at its natural size.
     */
    protected float setDialogHeight() {
        return 0.75f;
    }

    /**
     * 返回 false 时软键盘弹出不调整窗口布局
     * @return
     */
    protected boolean setIsSlide(){
        return true;
    }

    /**
     * 设置窗口透明度 layoutParams.alpha(0到1)
     * @return
     */
    protected float getWindowAlpha(){
        return 1.0f;
    }

    /**
     * 设置屏幕背景遮罩的透明度
     * @return
     */
    protected float setBackgroundDimAlpha(){
        return 0.4f;
    }

    /**
     * 窗口以外点击是否取消
     * @return
     */
    protected boolean isCanceledOnTouchOutside(){
        return true;
    }

    /**
     * 返回键是否可dismiss
     * @return
     */
    protected boolean isBackKeyDismissable(){
        return true;
    }

    protected void onDialogDismiss(DialogInterface dialog){

    }

    protected void onWindowReady(Window window){}

    /**
     * Returning true consumes the back key's ACTION_DOWN, so the dialog stays open when
     * isBackKeyDismissable is false. The key's ACTION_UP and all other keys fall through to the
     * default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                return !isBackKeyDismissable();
            }
        }
        return false;
    }

    /**
     * Each setter returns this so calls can be chained after construction.
     */
    public BaseBottomSheetDialog2 setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
        return this;
    }
    public BaseBottomSheetDialog2 setOnClickTypeListener(OnClickTypeListener clickTypeListener) {
        this.clickTypeListener = clickTypeListener;
        return this;
    }

    public BaseBottomSheetDialog2 setOnContentTypeClickListener(OnContentTypeClickListener contentTypeClickListener) {
        this.contentTypeClickListener = contentTypeClickListener;
        return this;
    }

    public interface OnContentClickListener{
        void onContentClick(String info);
    }

    public interface OnClickTypeListener{
        void onClickType(int type);
    }

    public interface OnContentTypeClickListener{
        void onContentTypeClick(int type, Object obj);
    }


    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
}
