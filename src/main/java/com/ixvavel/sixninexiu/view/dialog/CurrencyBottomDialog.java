/*
 * A full-width dialog anchored at the bottom of the screen, offering two option rows and a cancel
 * row. Like the other dialogs here, it is built and shown by create, and callers then chain
 * setters for labels, colors, visibility and close behaviour. Each click dismisses the dialog
 * first and then sends a code to the inherited onClickCallback: 1 or 2 for the options and 17 for
 * cancel. The row fields are filled in initView; the text and color helpers skip any field that is
 * still null.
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
import com.ixvavel.sixninexiu.common.util.ViewUtils2;

public class CurrencyBottomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Passed to BaseDialog through setOnKeyDown. It starts true and can only be cleared by
     * setOnKeyDownDismiss or setOnDismiss.
     */
    private boolean mOnKeyDown = true;
    private TextView mTvFirst;
    private TextView mTvSecond;
    /**
     * Despite the prefix, this is a TextView, so setCancelText and setCancelColor can write to it.
     */
    private TextView mIvCancel;
    /**
     * Needed to resolve color and drawable resource ids. The helpers return early while it is
     * null.
     */
    private Context mContext;

    private CurrencyBottomDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_currency_bottom;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvFirst = (TextView) findViewById(R.id.tv_first);
        mTvSecond = findViewById(R.id.tv_second);
        mIvCancel = findViewById(R.id.iv_cancel);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvFirst.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    /**
     * Fixed at 1.0, unlike the centered dialogs, so no width can be set by the caller. isBottomPop
     * below also returns true.
     */
    @Override
    protected float setDialogWith() {
        return 1.0f;
    }

    /**
     * The only way in, since the constructor is private. The dialog is already showing when the
     * setters are chained.
     */
    public static CurrencyBottomDialog create(Context context) {
        CurrencyBottomDialog dialog = new CurrencyBottomDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {

        // The cancel code is 17, not 3. Listeners shared with the two-button dialogs can therefore
        // tell a cancel apart from the 1 and 2 option codes.
        switch (v.getId()) {
            case R.id.tv_first:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case R.id.tv_second:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;

            case R.id.iv_cancel:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(17);
                }
                break;
        }
    }

    public CurrencyBottomDialog setOnKeyDownDismiss() {
        mOnKeyDown = false;
        return this;
    }

    /**
     * Clears the key flag and also stops outside touches from cancelling. setOnBgDismiss does only
     * the second part.
     */
    public CurrencyBottomDialog setOnDismiss() {
        mOnKeyDown = false;
        setCanceledOnTouchOutside(false);
        return this;
    }

    public CurrencyBottomDialog setOnBgDismiss() {
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    protected boolean setOnKeyDown() {
        return mOnKeyDown;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    /**
     * Sets both option labels at once. A null or empty entry blanks that row instead of keeping
     * the layout text.
     */
    public CurrencyBottomDialog setText(String firstText, String secondText) {
        setText(mTvFirst, firstText);
        setText(mTvSecond, secondText);
        return this;
    }

    public CurrencyBottomDialog setTextColor(int firstColor, int secondColor) {
        setTextColor(mTvFirst, firstColor);
        setTextColor(mTvSecond, secondColor);
        return this;
    }

    public CurrencyBottomDialog setTextColor(String firstColor, String secondColor) {
        setTextColor(mTvFirst, firstColor);
        setTextColor(mTvSecond, secondColor);
        return this;
    }

    public CurrencyBottomDialog setCancelText(String text) {
        setText(mIvCancel, text);
        return this;
    }

    public CurrencyBottomDialog setFirstText(String text) {
        setText(mTvFirst, text);
        return this;
    }

    public CurrencyBottomDialog setFirstTextColor(String color) {
        setTextColor(mTvFirst, color);
        return this;
    }

    public CurrencyBottomDialog setFirstTextColor(int color) {
        setTextColor(mTvFirst, color);
        return this;
    }

    public CurrencyBottomDialog setSecondText(String text) {
        setText(mTvSecond, text);
        return this;
    }

    public CurrencyBottomDialog setSecondTextColor(String color) {
        setTextColor(mTvSecond, color);
        return this;
    }

    public CurrencyBottomDialog setSecondTextColor(int color){
        setTextColor(mTvSecond, color);
        return this;
    }

    public CurrencyBottomDialog setCancelColor(String color) {
        setTextColor(mIvCancel, color);
        return this;
    }

    public CurrencyBottomDialog setCancelColor(int color){
        setTextColor(mIvCancel, color);
        return this;
    }

    /**
     * Toggles the first row through ViewUtils2. Passing false has the same effect as
     * setFirstHideView.
     */
    public CurrencyBottomDialog setFirstIsShowView(boolean isShow){
        if(isShow){
            ViewUtils2.showView(mTvFirst);
        }else {
            ViewUtils2.hideView(mTvFirst);
        }
       return this;
    }

    public CurrencyBottomDialog setFirstHideView(){
        ViewUtils2.hideView(mTvFirst);
        return this;
    }

    /**
     * Toggles the second row through ViewUtils2. Passing false has the same effect as
     * setSecondHideView.
     */
    public CurrencyBottomDialog setSecondIsShowView(boolean isShow){
        if(isShow){
            ViewUtils2.showView(mTvSecond);
        }else {
            ViewUtils2.hideView(mTvSecond);
        }
        return this;
    }

    public CurrencyBottomDialog setSecondHideView(){
        ViewUtils2.hideView(mTvSecond);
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
     * The color argument is a color resource id, looked up with ContextCompat.getColor against
     * mContext.
     */
    private void setTextColor(TextView view, int color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Takes a hex string such as "#333333". Color.parseColor throws IllegalArgumentException if it
     * cannot parse the string.
     */
    private void setTextColor(TextView view, String color) {
        if (mContext == null || view == null) {
            return;
        }
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * Loads a drawable resource through ContextCompat and sets it as the view's background.
     * Nothing in this class calls it.
     */
    private void setTextBackground(TextView view, int resId) {
        if (mContext == null || view == null) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(mContext, resId));
    }

}
