/*
 * Runs two requests in order. The first sends a verification code to an 11-character phone number
 * and, on success, starts a 60-second countdown on the send button. The second sends that number
 * and the code to file the cancellation, and on success moves to LogoutRequestSuccessActivity.
 * Both replies go through parse, so only a JSON code of 200 counts as success. The send button's
 * enabled state is shared between the request callbacks and the timer, and onDestroy cancels the
 * timer.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.TokenCheckResponseHandler;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 注销账号, 身份验证: a code is sent to the phone number that the cancellation is filed under, and
 * the number with its code files the request; once it is taken, LogoutRequestSuccessActivity
 * follows.
 */
public class SendCodeActivity extends BaseActivity {

    private static final String SEND_CODE_URL = "https://api.liveshow.example/user/account/clearSendCode";
    private static final String CLEAR_URL = "https://api.liveshow.example/user/account/clearApply";

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_send_code);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        // The number is filled in from the logged-in user when one is known; the user can still
        // edit it.
        if (NineShowApplication.currentUser != null && !TextUtils.isEmpty(NineShowApplication.currentUser.getPhone())) {
            mEtPhone.setText(NineShowApplication.currentUser.getPhone());
        }
        mTvSendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> apply());
    }

    private void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        // The only check is the length, so any 11 characters pass here and the server judges the
        // rest.
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("mobile", phone);
        // Disabled before the request so repeated taps can't ask for several codes. It is turned
        // back on by a refusal, a network failure or the end of the countdown.
        mTvSendCode.setEnabled(false);
        HttpClient.getInstance().request(SEND_CODE_URL, params, new TokenCheckResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                JSONObject obj = parse(responseString);
                // On success the button stays disabled and the countdown takes over its text and
                // state.
                if (obj.optInt("code") == 200) {
                    ToastUtils.show("获取手机验证码成功!");
                    startCountDown();
                } else {
                    mTvSendCode.setEnabled(true);
                    // optString's fallback is used when the reply has no message, including when
                    // parse gave an empty object.
                    ToastUtils.show(obj.optString("message", "获取验证码失败"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                mTvSendCode.setEnabled(true);
                ToastUtils.show("网络出错！");
            }
        });
    }

    /** The button stays off for 60 seconds after a code is sent. */
    private void startCountDown() {
        // Runs 60 000 ms with a tick every 1 000 ms, so the label counts down in whole seconds.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder; for example, 42 500 ms left shows
                // "重新发送(42)".
                mTvSendCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText(R.string.get_vercation);
                mTvSendCode.setEnabled(true);
            }
        }.start();
    }

    private void apply() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Both fields are checked before anything is sent; unlike sendCode, this button is not
        // disabled during the request.
        if (phone.length() != 11 || TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入手机号和验证码");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("mobile", phone);
        params.put("code", code);
        HttpClient.getInstance().request(CLEAR_URL, params, new TokenCheckResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                JSONObject obj = parse(responseString);
                // Only a code of 200 moves on; the success page replaces this one, so going back
                // does not return to the code form.
                if (obj.optInt("code") == 200) {
                    startActivity(new Intent(SendCodeActivity.this, LogoutRequestSuccessActivity.class));
                    finish();
                } else {
                    ToastUtils.show(obj.optString("message", "提交失败，请重试"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.show("网络出错！");
            }
        });
    }

    /** An unreadable reply reads as an empty object, so its code is 0. */
    private static JSONObject parse(String responseString) {
        try {
            return new JSONObject(responseString);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Cancelling stops further ticks from writing to the button's text after the page is
            // gone.
            mCountDownTimer.cancel();
        }
    }
}
