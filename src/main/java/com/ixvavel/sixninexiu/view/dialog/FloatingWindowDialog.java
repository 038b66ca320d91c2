/*
 * Shows a two-button dialog built through the create factory. Each button dismisses the dialog and
 * then reports its choice to the inherited onClickCallback when one is set: 1 for the close button
 * and 2 for the next button. The callback runs after dismissal, so the caller acts with the dialog
 * already closed.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

public class FloatingWindowDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvClose;
    private TextView mTvNext;

    /**
     * Private, so instances come only from create.
     */
    private FloatingWindowDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static FloatingWindowDialog create(Context context) {
        return new FloatingWindowDialog(context);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvClose.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvClose = this.findViewById(R.id.tv_close);
        mTvNext = this.findViewById(R.id.tv_next);
    }

    @Override
    protected float setDialogWith() {
        return 0.8f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_floating_window;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case R.id.tv_next:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
        }
    }
}
