/*
 * A two-button reminder dialog configured by chained setters that each return the same instance.
 * Both create methods show the dialog before returning, so the setters run on an already built
 * view, and the text and color helpers skip a null TextView. Cancel reports type 1 and confirm
 * reports type 2 to the inherited onClickCallback, each after dismissing. The width fraction comes
 * from the constructor and defaults to 0.75. The key-down value handed to the base class starts
 * true and can only be switched to false.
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

/**
 * 提醒 弹窗
 */
public class RemindDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;
    private float mDialogWith = 0.75f;
    private TextView mTvTitle, mTvCancel, mTvConfirm;
    private boolean mOnKeyDown = true;


    private RemindDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static RemindDialog create(Context context, float dialogWith) {
        RemindDialog dailog = new RemindDialog(context, dialogWith);
        dailog.show();
        return dailog;
    }

    public static RemindDialog create(Context context) {
        RemindDialog dailog = new RemindDialog(context);
        dailog.show();
        return dailog;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);

    }


    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }


    /**
     * Only this constructor overrides the width fraction; create(context) keeps 0.75.
     */
    private RemindDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_remind;
    }

    @Override
    public void onClick(View v) {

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

    public RemindDialog setTitleText(String title) {

        setText(mTvTitle, title);
        return this;

    }

    /**
     * Makes the dialog single-button: the confirm text is set and cancel is hidden with GONE, so
     * it takes no layout space.
     */
    public RemindDialog setCurrencyText(String confirm) {

        setText(mTvConfirm, confirm);
        mTvCancel.setVisibility(View.GONE);
        return this;
    }

    public RemindDialog setCancelText(String cancel) {

        setText(mTvCancel, cancel);
        return this;
    }

    public RemindDialog setText(String cancel, String confirm) {

        setText(mTvCancel, cancel);
        setText(mTvConfirm, confirm);
        return this;
    }

    /**
     * Null or empty input shows an empty string, and a missing TextView makes the call do nothing.
     */
    private void setText(TextView textView, String str) {

        if (textView == null) {
            return;
        }

        textView.setText(TextUtils.isEmpty(str) ? "" : str);

    }


    public RemindDialog setTextColor(int cancel, int confirm) {


        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }


    public RemindDialog setTextColor(String cancel, String confirm) {


        setTextColor(mTvCancel, cancel);
        setTextColor(mTvConfirm, confirm);
        return this;
    }

    public RemindDialog setTitleColor(int color) {


        setTextColor(mTvTitle, color);
        return this;
    }

    public RemindDialog setTitleColor(String color) {


        setTextColor(mTvTitle, color);
        return this;
    }

    /**
     * colorRes is a color resource id resolved through ContextCompat, so a packed ARGB value
     * passed here is treated as a resource id, not as a color.
     */
    private void setTextColor(TextView textView, int colorRes) {

        Context context = mContext;
        if (context != null && textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
     * "FF0000" without the leading "#".
     */
    private void setTextColor(TextView textView, String color) {

        if (mContext != null && textView != null) {
            textView.setTextColor(Color.parseColor(color));
        }
    }


    public RemindDialog setTextBgColor() {

        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    private void setTextBackground(TextView textView, int drawableRes) {

        Context context = mContext;
        if (context != null && textView != null) {
            textView.setBackground(ContextCompat.getDrawable(context, drawableRes));
        }
    }

    /**
     * Applies both restrictions: the key-down value becomes false and touches outside no longer
     * cancel. setOnBgDismiss and setOnKeyDownDismiss each apply only one of the two.
     */
    public RemindDialog setOnDismiss() {

        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public RemindDialog setOnBgDismiss() {

        setCanceledOnTouchOutside(false);
        return this;
    }

    public RemindDialog setOnKeyDownDismiss() {

        mOnKeyDown = false;
        return this;
    }
}
