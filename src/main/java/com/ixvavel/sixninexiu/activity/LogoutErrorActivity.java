package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.login.LoginError;

/**
 * 注销失败: the account can't be closed yet; shows why (the server's code, "code") and goes back
 * to the settings.
 */
public class LogoutErrorActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_logout_error);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        // 0 when the extra is missing. LoginError turns the server's code into the text shown.
        int code = getIntent().getIntExtra("code", 0);
        TextView reason = findViewById(R.id.tv_logout_error_reason);
        reason.setText(LoginError.getErrorMessage(code));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Opens the settings page directly rather than returning to whatever page opened this
            // one.
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        });
    }
}
