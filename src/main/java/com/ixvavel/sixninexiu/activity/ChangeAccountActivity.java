package com.ixvavel.sixninexiu.activity;

import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * 修改账号: an account made by one-key registration has no password of its own yet. This page
 * shows the account and leads to binding a phone, through which the password is set
 * (AccountBindPhoneActivity, type 3).
 */
public class ChangeAccountActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_account);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("修改账号");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        TextView account = findViewById(R.id.tv_current_account);
        // With no logged-in user, the account line keeps its layout text.
        if (NineShowApplication.currentUser != null) {
            account.setText(getString(R.string.change_account_current, NineShowApplication.currentUser.getAccountid()));
        }
        findViewById(R.id.btn_change_account).setOnClickListener(v -> {
            // Type 3 is the bind-phone mode that sets the password. This page closes so that going
            // back does not return to it.
            AccountBindPhoneActivity.Companion.startActivity(this, 3);
            finish();
        });
    }
}
