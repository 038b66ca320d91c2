/*
 * Full-width help dialog for score rules whose only control is a close button. Unlike the other
 * dialogs here, create only builds it, so the caller must call show(). Close taps that come too
 * soon after a previous one are ignored through CommonUtils.isShortInterval.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

/**
 * 积分帮助说明Dialog
 */
public class MBLiveScoreHelpDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;

    private MBLiveScoreHelpDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static MBLiveScoreHelpDialog create(Context context) {
        return new MBLiveScoreHelpDialog(context);
    }

    @Override
    protected float setDialogWith() {
        // Full width; BaseDialog applies this value as the dialog's width.
        return 1.0f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_mblive_help_score;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvClose = findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
