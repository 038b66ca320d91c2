package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Base of the UIKit's dialogs: the subclass gives its layout and fills its views in initDatas,
 * initView and initEvents, which run when the dialog is first shown. The hooks below size and
 * place the window; clicks go to onClickCallback (1 cancel, 2 confirm).
 */
public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface OnClickCallback {
        void onClickType(int type);
    }

    protected OnClickCallback onClickCallback;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    protected abstract int getContentView();

    /**
     * Runs after setContentView, so the layout's views can already be found here.
     */
    protected void initDatas() {
    }

    protected void initView() {
    }

    protected void initEvents() {
    }

    /** Width as a fraction of the screen width. */
    protected float setDialogWith() {
        // 0.75 on a screen 1080 px wide gives 810 px. This is ignored when isBottomPop is true.
        return 0.75f;
    }

    /** Whether the back key closes the dialog. */
    protected boolean setOnKeyDown() {
        return true;
    }

    /** Whether a touch outside closes the dialog. */
    protected boolean setOnBackgroundDismiss() {
        return true;
    }

    /** Whether the dialog sits at the bottom of the screen. */
    protected boolean isBottom() {
        return false;
    }

    /** Whether the dialog sits at the bottom of the screen, full width. */
    protected boolean isBottomPop() {
        return false;
    }

    /**
     * Dimming of what lies behind the dialog, from 0 (none) to 1 (black).
     */
    protected float setBackgroundDimAlpha() {
        return 0.5f;
    }

    public BaseDialog setOnClickCallback(OnClickCallback listener) {
        this.onClickCallback = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        // These hooks are read only once, when the dialog is created; setOnKeyDown is the
        // exception and is read on each key press.
        setCanceledOnTouchOutside(setOnBackgroundDismiss());
        setOnDismissListener(this);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // isBottomPop wins over setDialogWith and gives full width.
            lp.width = isBottomPop() ? WindowManager.LayoutParams.MATCH_PARENT : (int) (dm.widthPixels * setDialogWith());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Either bottom hook places the dialog at the bottom; otherwise it is centred.
            lp.gravity = isBottom() || isBottomPop() ? Gravity.BOTTOM : Gravity.CENTER;
            lp.dimAmount = setBackgroundDimAlpha();
            window.setAttributes(lp);
            // A transparent window background, so only the layout's own background shows and the
            // default frame does not.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The subclass hooks run last, because views exist only after setContentView.
        initDatas();
        initView();
        initEvents();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming the back key keeps the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK && !setOnKeyDown()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing; a subclass overrides it to react to any dismissal, whether by button, back key
     * or outside touch.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
