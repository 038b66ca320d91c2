/*
 * Builds a two-button dialog from the dialog_frame layout on BaseDialog, with the same cancel and
 * confirm callback codes as CurrencyDialog. Unlike CurrencyDialog, create only constructs the
 * dialog and does not show it, and its setters write straight to the views with no null checks.
 * The setters therefore depend on initView having assigned the views first.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;

public class FrameDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Kept for the resource lookups in the color and background setters.
     */
    private Context mContext;

    private TextView mTvTitle, mTvCancel, mTvConfirm;
    /**
     * Returned from setDialogWith(); 0.75 unless passed to the two-argument create.
     */
    private float mDialogWith = 0.75f;

    private FrameDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private FrameDialog(@NonNull Context context, float dialogWith) {
        super(context);
        mContext = context;
        this.mDialogWith = dialogWith;
    }

    /**
     * Returns the dialog without calling show().
     */
    public static FrameDialog create(Context context) {
        FrameDialog currencyDialog = new FrameDialog(context);
        return currencyDialog;
    }

    public static FrameDialog create(Context context, float dialogWith) {
        FrameDialog currencyDialog = new FrameDialog(context, dialogWith);
        return currencyDialog;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_frame;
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
        // Dismisses, then reports 1 for cancel or 2 for confirm when onClickCallback is set.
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
    protected float setDialogWith() {
        return mDialogWith;
    }

    /**
     * Text is passed through as given, so null is not turned into an empty string as in
     * CurrencyDialog.
     */
    public FrameDialog setTitleText(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public FrameDialog setCancelText(String cancel) {
        mTvCancel.setText(cancel);
        return this;
    }

    public FrameDialog setCurrencyText(String confirm) {
        mTvConfirm.setText(confirm);
        return this;
    }

    public FrameDialog setText(String cancel, String confirm) {
        mTvCancel.setText(cancel);
        mTvConfirm.setText(confirm);
        return this;
    }


    /**
     * The int is a color resource id resolved via ContextCompat.getColor, so a raw ARGB value
     * fails the lookup; mContext must be non-null.
     */
    public FrameDialog setTitleColor(int color) {
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, color));
        return this;
    }

    public FrameDialog setTextColor(int cancel, int confirm) {
        mTvCancel.setTextColor(ContextCompat.getColor(mContext, cancel));
        mTvConfirm.setTextColor(ContextCompat.getColor(mContext, confirm));
        return this;
    }


    /**
     * Applies red_bt_03 to cancel and white_bt_01 to confirm.
     */
    public FrameDialog setTextBgColor() {
        mTvCancel.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_bt_03));
        mTvConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bt_01));
        return this;
    }


}
