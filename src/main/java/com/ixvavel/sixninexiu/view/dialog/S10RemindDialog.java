/*
 * Shows a reminder text from the server, typically after a guess is refused, with a single button.
 * Tapping the button opens the phone-binding screen only when the text equals exactly
 * 请先去个人中心绑定手机号, and it closes the dialog for any text.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

/**
 * S10竞猜提醒
 */
public class S10RemindDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Server message; shown unchanged and compared exactly in onClick to decide whether the button
     * opens the binding screen.
     */
    private String remind;
    private RelativeLayout mRlRoot;
    private TextView mTvBind;
    private TextView tv_s10_remind_txt;

    private S10RemindDialog(@NonNull Context context, String remind) {
        super(context);
        this.mContext = context;
        this.remind = remind;
    }

    public static S10RemindDialog create(Context context, String remind) {
        return new S10RemindDialog(context, remind);
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_s9_bind_phone;
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Relies on initView having already found these views, or the calls throw a
        // NullPointerException.
        mRlRoot.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Finds the views and puts the remind text straight into the reminder label.
        super.initView();
        mRlRoot = findViewById(R.id.rl_root);
        mTvBind = findViewById(R.id.tv_bind);
        tv_s10_remind_txt = findViewById(R.id.tv_s10_remind_txt);
        // set txt
        tv_s10_remind_txt.setText(remind);
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bind:
                // 未绑定手机号时跳转绑定页面
                if (TextUtils.equals(remind, "请先去个人中心绑定手机号")) {
                    // The second argument is passed as 0 to the binding screen.
                    AccountBindPhoneActivity.Companion.startActivity(mContext, 0);
                }
                // Closes the dialog after the tap, whether or not the binding screen was opened.
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
