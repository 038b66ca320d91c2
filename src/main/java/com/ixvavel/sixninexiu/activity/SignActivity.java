package com.ixvavel.sixninexiu.activity;

import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixvavel.sixninexiu.common.util.SignManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * 每日签到: signs the user in for today through SignManager. The result is RESULT_OK once signed.
 */
public class SignActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("每日签到");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        final TextView signButton = findViewById(R.id.tv_sign_in);
        signButton.setOnClickListener(v -> {
            signButton.setEnabled(false);
            SignManager.getInstance().signIn(new SignManager.SignStringCallback() {
                @Override
                public void onSuccess(String result) {
                    // The body carries the outcome: code 200 is signed, anything else is refused.
                    int code = 0;
                    String message = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        code = json.optInt("code");
                        message = json.optString("message", null);
                    } catch (JSONException | NullPointerException e) {
                        code = 0;
                    }
                    if (code == 200) {
                        ToastUtils.showToast(SignActivity.this, "签到成功");
                        signButton.setText("已签到");
                        setResult(RESULT_OK);
                    } else {
                        signButton.setEnabled(true);
                        ToastUtils.showToast(SignActivity.this, message != null ? message : "签到失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure() {
                    signButton.setEnabled(true);
                    ToastUtils.showToast(SignActivity.this, "签到失败，请稍后再试");
                }
            });
        });
    }
}
