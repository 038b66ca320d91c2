/*
 * A single-confirm dialog built on the dialog_single_currency layout and obtained through create,
 * which only constructs it and does not show it. Tapping confirm dismisses the dialog and then
 * reports type 2 to the inherited onClickCallback, if one is set.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

public class PersonalSubmitDialog extends BaseDialog implements View.OnClickListener {


    private Context mContext;
    private TextView mTvConfirm, mTvTitle;

    private PersonalSubmitDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static PersonalSubmitDialog create(Context context) {
        return new PersonalSubmitDialog(context);
    }


    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvTitle = findViewById(R.id.tv_title);
    }


    /**
     * Both hooks return a fixed false to the base class, while RemindDialog makes the key-down
     * value configurable.
     */
    @Override
    protected boolean setOnKeyDown() {
        return false;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_single_currency;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_confirm:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
        }


    }


    /**
     * mTvTitle is assigned in initView, so the view must already be built when this is called; it
     * returns this for chaining.
     */
    public PersonalSubmitDialog setTitleText(String title) {

        mTvTitle.setText(title);
        return this;

    }

}
