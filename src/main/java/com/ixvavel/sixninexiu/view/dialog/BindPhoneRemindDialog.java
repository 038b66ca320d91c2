/*
 * Asks the user to bind a phone with a title and a cancel and a confirm button. Instances come
 * only from the create factories, which show the dialog at once and return it, so the text, colour
 * and background setters are chained on a dialog that is already on screen. A button click
 * dismisses the dialog first, then reports 1 for cancel or 2 for confirm through the inherited
 * click callback. Flags set through the chain control whether the back key and outside touches may
 * close it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;

public class BindPhoneRemindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Width value for BaseDialog's width hook; 0.75 unless it is given to create.
     */
    private float mDialogWith=0.75f;
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Starts true, and is turned false by setOnDismiss and setOnKeyDownDismiss; it is read through
     * setOnKeyDown.
     */
    private boolean mOnKeyDown=true;

    @Override
    protected float setDialogWith() {
        return mDialogWith;
    }


    @Override
    protected int getContentView() {
        return R.layout.dialog_bindphone_remind;
    }

    private BindPhoneRemindDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }
    private BindPhoneRemindDialog(@NonNull Context context,float with) {
        super(context);
        mContext=context;
        mDialogWith=with;
    }

    public static BindPhoneRemindDialog create(final Context context) {
        BindPhoneRemindDialog dialog=new BindPhoneRemindDialog(context);
        // show() runs before the dialog is returned, so chained setters apply to a dialog already
        // on screen.
        dialog.show();
        return dialog;
    }

    public static BindPhoneRemindDialog create(final Context context,float with) {
        BindPhoneRemindDialog dialog=new BindPhoneRemindDialog(context,with);
        dialog.show();
        return dialog;
    }
    private void setTextColor(TextView textView, int color) {
        if (mContext == null || textView == null) return;
        // The int is a colour resource id, resolved through the context, not a raw ARGB value.
        textView.setTextColor(ContextCompat.getColor(mContext, color));
    }
    private void setTextColor(TextView textView, String color) {
        if (mContext == null || textView == null) return;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "red1"; "#FF0000" works.
        textView.setTextColor(Color.parseColor(color));
    }

    private void setTextBackground(TextView textView, int res) {
        if (mContext == null || textView == null) return;
        textView.setBackground(ContextCompat.getDrawable(mContext, res));
    }
    @Override
    protected boolean setOnKeyDown() {
        return  mOnKeyDown;
    }
    public BindPhoneRemindDialog setOnBgDismiss(){
        // Only turns off outside-touch closing; the back key keeps its setting.
        setCanceledOnTouchOutside(false);
        return this;
    }
    public BindPhoneRemindDialog setOnDismiss(){
        // Turns off both back-key closing and outside-touch closing, unlike setOnBgDismiss or
        // setOnKeyDownDismiss alone.
        mOnKeyDown=false;
        setCanceledOnTouchOutside(false);
        return this;
    }
    public BindPhoneRemindDialog setOnKeyDownDismiss(){
        mOnKeyDown=false;
        return this;
    }
    private void setText(TextView textView, String text) {
        if (textView == null) return;
        // A null or empty text clears the view instead of leaving the layout's default text.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void setText(TextView textView, Spanned text) {
        if (textView == null) return;
        textView.setText(text);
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
        mTvTitle = findViewById(R.id.tv_title);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            if (onClickCallback != null) onClickCallback.onClickType(1);
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (onClickCallback != null) onClickCallback.onClickType(2);
        }
    }
    public BindPhoneRemindDialog setTitleText(String msg) {
        setText(mTvTitle, msg);
        return this;
    }
    public BindPhoneRemindDialog setTitleText(Spanned msg) {
        setText(mTvTitle, msg);
        return this;
    }
    public BindPhoneRemindDialog setCancelText(String msg) {
        setText(mTvCancel, msg);
        return this;
    }
    public BindPhoneRemindDialog setCurrencyText(String msg) {
        setText(mTvConfirm, msg);
        // Leaves a single button: the confirm view gets the text and the cancel view is hidden,
        // not reset, so later setters still write to it.
        mTvCancel.setVisibility(View.GONE);
        return this;
    }
    public BindPhoneRemindDialog setText(String cancel,String confirm) {
        setText(mTvCancel, cancel);
        setText(mTvConfirm, confirm);
        return this;
    }

    public BindPhoneRemindDialog setTextColor(int cancelTextColor, int confirmTextColor) {

        setTextColor(mTvCancel, cancelTextColor);
        setTextColor(mTvConfirm, confirmTextColor);
        return this;
    }

    public BindPhoneRemindDialog setTextColor(String cancelTextColor,String confirmTextColor) {
        setTextColor(mTvCancel, cancelTextColor);
        setTextColor(mTvConfirm, confirmTextColor);
        return this;
    }
    public BindPhoneRemindDialog setTitleColor(int mTitleTextColor) {
        setTextColor(mTvTitle, mTitleTextColor);
        return this;
    }
    public BindPhoneRemindDialog setTitleColor(String mTitleTextColor) {
        setTextColor(mTvTitle, mTitleTextColor);
        return this;
    }
    public BindPhoneRemindDialog setTextBgColor() {
        // Fixed drawables for both buttons; the method takes no arguments, so other colours need
        // new drawables.
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }
}
