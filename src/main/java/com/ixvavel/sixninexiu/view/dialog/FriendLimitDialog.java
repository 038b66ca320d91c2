package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

/**
 * Shows a notice dialog, built through create, whose only control is a close icon. The click
 * handler ignores taps that come too soon after a previous one and otherwise dismisses the dialog.
 * Nothing is reported back to a caller.
 */
public class FriendLimitDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mIvClose;

    private FriendLimitDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public static FriendLimitDialog create(Context context) {
        return new FriendLimitDialog(context);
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
        mIvClose = this.findViewById(R.id.iv_close);
    }

    @Override
    protected float setDialogWith() {
        return 1.0f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_friend_limit;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after a previous one.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
