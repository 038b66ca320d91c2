/*
 * Checks the trimmed text, then builds a form holding the text, the entry context and, when a user
 * is logged in, that user's uid and token, and posts it. The code in the JSON reply decides
 * between thanking the user and closing, or showing the server's message. Network failures only
 * show a toast and keep the page open, so the text can be sent again.
 */
package com.ixvavel.sixninexiu.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 问题反馈: the user describes a problem and sends it to the app's server. Extras: "intoType"
 * (0 from settings, 1 from a live room), and from a live room "roomId" and "chatIp", sent along
 * so that the problem can be traced.
 */
public class FeedbackActivity extends BaseActivity {
    private static final String URL_FEEDBACK = "https://api.liveshow.example/homepage/addFeedback";
    /**
     * Counted in Java chars after trimming, so 200 Chinese characters pass and 201 are refused.
     */
    private static final int MAX_LENGTH = 200;

    private EditText etContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("问题反馈");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        etContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming first means text made only of spaces counts as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请描述您遇到的问题");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            ToastUtils.showToast(this, "反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("content", content);
        // Falls back to 0, the settings entry, when the extra is missing.
        params.put("intoType", getIntent().getIntExtra("intoType", 0));
        // rid and chatIp are added together, and the presence of roomId alone decides whether
        // either is sent.
        if (getIntent().hasExtra("roomId")) {
            params.put("rid", getIntent().getStringExtra("roomId"));
            params.put("chatIp", getIntent().getStringExtra("chatIp"));
        }
        if (NineShowApplication.currentUser != null) {
            params.put("uid", NineShowApplication.currentUser.getUid());
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient.getInstance().post(URL_FEEDBACK, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(FeedbackActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A reply that isn't JSON lands in the catch with code 0 and no message, so it is
                // shown as a plain failure.
                int code = 0;
                String message = null;
                try {
                    JSONObject json = new JSONObject(responseString);
                    code = json.optInt("code");
                    message = json.optString("message", null);
                } catch (Exception e) {
                    code = 0;
                }
                // Only 200 counts as accepted; for example, a reply with code 500 and a message
                // keeps the page open and shows that message.
                if (code == 200) {
                    ToastUtils.showToast(FeedbackActivity.this, "感谢您的反馈");
                    finish();
                } else {
                    ToastUtils.showToast(FeedbackActivity.this, message != null ? message : "提交失败");
                }
            }
        });
    }
}
