/*
 * A centered dialog with a title and cancel and confirm buttons, using the dialog_currency layout.
 * create builds it and shows it, then the caller chains setters for text, colors, button
 * backgrounds and close behaviour. A click dismisses the dialog and reports 1 for cancel or 2 for
 * confirm to the inherited onClickCallback. Both buttons always stay visible.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

public class CurrencyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Width fraction passed to BaseDialog by setDialogWith. It defaults to 0.75 and can be
     * overridden only through the two-argument create.
     */
    private float mDialogWith = 0.75f;
    /**
     * Passed to BaseDialog through setOnKeyDown. The setters can only switch it from true to
     * false.
     */
    private boolean mOnKeyDown = true;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Used by the helpers to resolve color and drawable resource ids. They return early while it
     * is null.
     */
    private Context mContext;

    private CurrencyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private CurrencyDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_currency;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    /**
     * The constructors are private, so each dialog comes from here. It is already showing when the
     * caller receives it.
     */
    public static CurrencyDialog create(Context context) {
        CurrencyDialog dialog = new CurrencyDialog(context);
        dialog.show();
        return dialog;
    }

    public static CurrencyDialog create(Context context, float dialogWith) {
        CurrencyDialog dialog = new CurrencyDialog(context, dialogWith);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the callback runs. Views other than the two buttons fall
        // through without effect.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case R.id.tv_confirm:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
        }
    }

    public CurrencyDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /**
     * Blocks both the back key and outside touches; setOnBgDismiss blocks only outside touches.
     */
    public CurrencyDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CurrencyDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    public CurrencyDialog setTitleText(String text) {
        setText(mTvTitle, text);
        return this;
    }

    public CurrencyDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CurrencyDialog setTitleColor(int color){
        setTextColor(mTvTitle, color);
        return this;
    }

    public CurrencyDialog setText(String cancelText, String confirmText) {
        setText(mTvCancel, cancelText);
        setText(mTvConfirm, confirmText);
        return this;
    }

    public CurrencyDialog setTextColor(int cancelColor, int confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public CurrencyDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    /**
     * Sets red_bt_03 as the cancel background and white_bt_01 as the confirm background, replacing
     * the backgrounds from the layout.
     */
    public CurrencyDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public CurrencyDialog setCancelText(String text) {
        setText(mTvCancel, text);
        return this;
    }

    /**
     * Only relabels confirm. The cancel button stays visible, so this gives the same result as the
     * second argument of setText.
     */
    public CurrencyDialog setCurrencyText(String text){
        setText(mTvConfirm,text);
        return this;
    }

    /**
     * Returns early if the view is null. A null or empty text is written as "".
     */
    private void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(text) ? "" : text);
    }


    /**
     * The color argument is a color resource id resolved against mContext.
     */
    private void setTextColor(TextView view, int color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Color.parseColor takes strings like "#FF0000" and throws IllegalArgumentException on text it
     * cannot parse.
     */
    private void setTextColor(TextView view, String color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(Color.parseColor(color));
    }

    private void setTextBackground(TextView view, int resId) {
        if (mContext == null || view == null) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(mContext, resId));
    }

}
