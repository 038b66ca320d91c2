/*
 * Builds a two-button confirmation dialog on top of BaseDialog from the dialog_currency layout,
 * reporting which button was pressed through onClickCallback. The static create methods construct
 * and immediately show the dialog, then return it so title, button text, colors and backgrounds
 * can be set by chained calls. Each setter routes through a private helper that skips the change
 * when the view or context is null.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

public class CurrencyDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;

    /**
     * Null until initView assigns them; the private helpers below check for that and then do
     * nothing.
     */
    private TextView mTvTitle, mTvCancel, mTvConfirm;
    /**
     * Returned from setDialogWith(); 0.75 unless the two-argument create passes another value.
     */
    private float mDialogWith = 0.75f;
    /**
     * Returned from setOnKeyDown(); starts true and only setOnDismiss and setOnKeyDownDismiss turn
     * it to false.
     */
    private boolean mOnKeyDown = true;

    private CurrencyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private CurrencyDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        this.mDialogWith = dialogWith;
    }

    /**
     * Calls show() before returning, so the chained setters run on a dialog that is already
     * showing.
     */
    public static CurrencyDialog create(Context context) {
        CurrencyDialog currencyDialog = new CurrencyDialog(context);
        currencyDialog.show();
        return currencyDialog;
    }

    public static CurrencyDialog create(Context context, float dialogWith) {
        CurrencyDialog currencyDialog = new CurrencyDialog(context, dialogWith);
        currencyDialog.show();
        return currencyDialog;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_currency;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches dismiss first and then report 1 for cancel or 2 for confirm; with no
        // callback set, a click only dismisses.
        if (id == R.id.tv_cancel) {
            dismiss();
            if (onClickCallback != null)
                onClickCallback.onClickType(1);
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (onClickCallback != null)
                onClickCallback.onClickType(2);
        }
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    /**
     * Turns off cancel-on-outside-touch but leaves the key flag as is; setOnDismiss does both.
     */
    public CurrencyDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CurrencyDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CurrencyDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    public CurrencyDialog setTitleText(String title) {
        setText(mTvTitle, title);
        return this;
    }

    public CurrencyDialog setCancelText(String cancel) {
        setText(mTvCancel, cancel);
        return this;
    }

    public CurrencyDialog setCurrencyText(String confirm) {
        setText(mTvConfirm, confirm);
        return this;
    }

    public CurrencyDialog setText(String cancel, String confirm) {
        setText(mTvCancel, cancel);
        setText(mTvConfirm, confirm);
        return this;
    }

    public CurrencyDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CurrencyDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CurrencyDialog setTextColor(int cancel, int confirm) {
        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }

    public CurrencyDialog setTextColor(String cancel, String confirm) {
        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }

    /**
     * Applies fixed drawables, red_bt_03 to cancel and white_bt_01 to confirm.
     */
    public CurrencyDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }


    private void setText(TextView tv, String text) {
        if (tv == null)
            return;
        // Null and empty text both end up as an empty string.
        tv.setText(TextUtils.isEmpty(text) ? "" : text);
    }


    /**
     * The int is a color resource id resolved through ContextCompat.getColor, not a raw ARGB
     * value, so passing a literal such as 0xFFFF0000 fails the resource lookup.
     */
    private void setTextColor(TextView tv, int color) {
        if (mContext == null || tv == null)
            return;
        tv.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Parses a color string with Color.parseColor, for example "#FF0000" or "red"; an unrecognized
     * string throws IllegalArgumentException.
     */
    private void setTextColor(TextView tv, String color) {
        if (mContext == null || tv == null)
            return;
        tv.setTextColor(Color.parseColor(color));
    }

    private void setTextBackground(TextView tv, int drRes) {
        if (mContext == null || tv == null)
            return;
        tv.setBackground(ContextCompat.getDrawable(mContext, drRes));
    }

}
