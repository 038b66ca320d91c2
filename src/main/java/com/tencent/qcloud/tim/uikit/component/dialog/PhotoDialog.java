/*
 * Bottom-anchored, full-width save/cancel sheet used with image preview, with the base class's dim
 * alpha set to zero. A tap on either text view dismisses the sheet and then reports a numeric type
 * through the inherited onClickCallback.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 图片预览 savedialog
 *
 */

public class PhotoDialog extends BaseDialog implements View.OnClickListener {
    private TextView mIvSave, mIvCancel;

    private Context mContext;

    /**
     * Private, so instances come only from create().
     */
    private PhotoDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public static PhotoDialog create(Context context) {
        return new PhotoDialog(context);
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0.f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_photo;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvSave = findViewById(R.id.iv_save);
        mIvCancel = findViewById(R.id.iv_cancel);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvSave.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
    }

    @Override
    protected float setDialogWith() {
        return 1.f;
    }

    /**
     * Dispatches by view id: save dismisses and reports 1, cancel dismisses and reports 2, and any
     * other id does nothing. The callback is optional and is called only after dismiss().
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_save) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(1);
            }
        } else if (id == R.id.iv_cancel) {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onClickType(2);
            }
        }
    }
}
