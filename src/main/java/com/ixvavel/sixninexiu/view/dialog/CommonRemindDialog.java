/*
 * A centered confirm dialog with a title and cancel and confirm buttons, opened only through the
 * static create factories, which show it before handing it back. Callers then chain setters that
 * fill in labels, colors and backgrounds, or turn off back-key and outside-touch closing. A click
 * dismisses the dialog and passes a numeric code to the inherited onClickCallback. The view fields
 * are bound in initView, and the text and color setters do nothing while a field is still null.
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

public class CommonRemindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Width fraction passed to BaseDialog through setDialogWith. It is 0.75 unless the
     * two-argument create supplies another value.
     */
    private float mDialogWith = 0.75f;
    /**
     * Passed to BaseDialog through setOnKeyDown. It starts true, and the chaining methods only
     * ever set it to false, never back to true.
     */
    private boolean mOnKeyDown = true;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * Kept so the color and drawable helpers can resolve resource ids. Those helpers return early
     * while it is null.
     */
    private Context mContext;
    /**
     * Divider view, hidden together with the cancel button by setCurrencyText.
     */
    private View line_v;

    private CommonRemindDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private CommonRemindDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        mDialogWith = dialogWith;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_common_remind;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        line_v = findViewById(R.id.line_v);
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
     * The constructors are private, so these factories are the only way to build the dialog. show
     * runs before the instance is returned, so any chained setter works on a dialog that is
     * already showing.
     */
    public static CommonRemindDialog create(Context context) {
        CommonRemindDialog dialog = new CommonRemindDialog(context);
        dialog.show();
        return dialog;
    }

    public static CommonRemindDialog create(Context context, float dialogWith) {
        CommonRemindDialog dialog = new CommonRemindDialog(context, dialogWith);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // dismiss runs before the callback fires. Cancel reports 1 and confirm reports 2; any
        // other id is ignored.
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

    public CommonRemindDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /**
     * Does what setOnKeyDownDismiss and setOnBgDismiss do together: clears the key flag and stops
     * outside touches from cancelling.
     */
    public CommonRemindDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CommonRemindDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    public CommonRemindDialog setTitleText(String text) {
        setText(mTvTitle, text);
        return this;
    }

    public CommonRemindDialog setTitleColor(String color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CommonRemindDialog setTitleColor(int color) {
        setTextColor(mTvTitle, color);
        return this;
    }

    public CommonRemindDialog setText(String cancelText, String confirmText) {
        setText(mTvCancel, cancelText);
        setText(mTvConfirm, confirmText);
        return this;
    }

    public CommonRemindDialog setTextColor(int cancelColor, int confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    public CommonRemindDialog setTextColor(String cancelColor, String confirmColor) {
        setTextColor(mTvCancel, cancelColor);
        setTextColor(mTvConfirm, confirmColor);
        return this;
    }

    /**
     * Gives cancel the red_bt_03 drawable and confirm the white_bt_01 drawable. These replace
     * whatever backgrounds the layout set.
     */
    public CommonRemindDialog setTextBgColor() {
        setTextBackground(mTvCancel, R.drawable.red_bt_03);
        setTextBackground(mTvConfirm, R.drawable.white_bt_01);
        return this;
    }

    public CommonRemindDialog setCancelText(String text) {
        setText(mTvCancel, text);
        return this;
    }

    /**
     * Turns the dialog into a single-button version. Confirm takes the text, and the cancel button
     * and divider are set to GONE so they take up no space.
     */
    public CommonRemindDialog setCurrencyText(String text){
        setText(mTvConfirm,text);
        mTvCancel.setVisibility(View.GONE);
        line_v.setVisibility(View.GONE);
        return this;
    }

    /**
     * Returns early if the view is null. A null or empty text becomes "", so either one clears the
     * label.
     */
    private void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(text) ? "" : text);
    }


    /**
     * The color argument is a color resource id resolved against mContext, not a raw ARGB value.
     */
    private void setTextColor(TextView view, int color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException on text it cannot parse.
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
