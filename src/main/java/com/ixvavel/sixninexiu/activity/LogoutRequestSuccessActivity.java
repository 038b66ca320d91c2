/*
 * Confirms the cancellation request, colours part of two fixed notices, then sends the user back
 * to the login entry. A 30-second CountDownTimer started in initDatas updates the countdown label
 * once a second. The timer's finish, the back key, the left title button and confirm all go
 * through startLogin. startLogin marks the session logged out, starts LoginEntryActivity in a
 * cleared task and cancels the timer.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;

/**
 * 注销申请成功
 */
public class LogoutRequestSuccessActivity extends BaseActivity {

    private TextView mTvCountdown, mTv1, mTv2;
    private CountDownTimer mCountDownTimer;
    /**
     * Grey used for the second notice; the first notice uses a darker colour parsed inline.
     */
    private int mColor = Color.parseColor("#666666");

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_logout_request_success);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
        mTvCountdown = findViewById(com.ixvavel.sixninexiu.R.id.tv_countdown);
        mTv1 = findViewById(com.ixvavel.sixninexiu.R.id.tv_1);
        mTv2 = findViewById(com.ixvavel.sixninexiu.R.id.tv_2);
        SpannableStringBuilder builder = new SpannableStringBuilder("您的注销申请已成功提交，请您在提交注销申请后15日内尽快联系乐播客服，进行身份核实，如何注销条件即可完成注销。未联系乐播客服，15日后我们将取消您的账号注销申请。（客服联系方式：QQ100000001）");
        // Offsets index into the literal with an exclusive end; rewording the text means
        // recounting them, or the wrong characters are coloured.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1A1A1A")), 12, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTv1.setText(builder);
        builder = new SpannableStringBuilder("自申请日起7日内，您可通过联系乐播客户申请撤销注销，未申请的用户，我们将在审核通过后完成账号注销，账号注销成功后将无法申请找回。");
        builder.setSpan(new ForegroundColorSpan(mColor), 0, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTv2.setText(builder);
    }

    @Override
    protected void initDatas() {
        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, e.g. 29,400 ms shows "29s". The zero
                // label is set explicitly in onFinish.
                mTvCountdown.setText(millisUntilFinished / 1000 + "s后自动关闭窗口");
            }

            @Override
            public void onFinish() {
                mTvCountdown.setText("0s后自动关闭窗口");
                startLogin();
            }
        }.start();
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginEntryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NineShowApplication.sharedHelper.setLoggedIn(false);
        startActivity(intent);
        // Cancelling stops further ticks when the user leaves before the 30 seconds are up, so
        // onFinish cannot start the login screen a second time.
        mCountDownTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn)
                .setOnClickListener(v -> startLogin());
    }

    @Override
    public void onBackPressed() {
        startLogin();
    }

    public void confirm(View view) {
        startLogin();
    }
}
