/*
 * Offers the ways to sign in and routes each one to its screen. Account login and registration are
 * started for a result, and the account login passes this screen's extras through. Third-party and
 * guest sign-in are started without a result, and a forgotten password goes to the phone-binding
 * screen. onActivityResult closes this screen after a login or registration succeeds, handing a
 * login's result and data back to whoever opened it.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.ThirdLoginHandlerActivity;

/**
 * 登录入口: the ways to sign in. Account login opens LoginActivity with this screen's extras;
 * QQ, WeChat, Weibo and Baidu go through ThirdLoginHandlerActivity ("third_type": 1 QQ, 2 WeChat,
 * 5 Weibo, 3 Baidu). The result of a sign-in is handed back to the caller.
 */
public class LoginEntryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes of the two screens whose results this one waits for; the third-party handler
     * is started without one, so nothing comes back from it here.
     */
    private static final int REQUEST_LOGIN = 20;
    private static final int REQUEST_REGISTER = 21;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login_entry);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText(R.string.login_title);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.btn_login_account).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sina).setOnClickListener(this);
        findViewById(R.id.iv_login_baidu).setOnClickListener(this);
        findViewById(R.id.tv_login_guest).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.btn_login_account) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Copies every extra (from, just_go_main, the live-room flags), so LoginActivity
            // decides where to go after login as if the caller had opened it directly.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivityForResult(intent, REQUEST_LOGIN);
        } else if (id == R.id.tv_login_register) {
            // RegisterActivity reads "type" (1: register) and "isfromLogin" (open the main tabs after it)
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isfromLogin", true);
            startActivityForResult(intent, REQUEST_REGISTER);
        } else if (id == R.id.iv_login_qq) {
            thirdLogin(1);
        } else if (id == R.id.iv_login_wx) {
            thirdLogin(2);
        } else if (id == R.id.iv_login_sina) {
            thirdLogin(5);
        } else if (id == R.id.iv_login_baidu) {
            thirdLogin(3);
        } else if (id == R.id.tv_login_guest) {
            // The guest button goes through the same handler as the third-party services, with
            // type 6.
            thirdLogin(6);
        } else if (id == R.id.tv_login_forget) {
            AccountBindPhoneActivity.Companion.startActivity(this, AccountBindPhoneActivity.TYPE_FORGET_PWD);
        }
    }

    private void thirdLogin(int type) {
        Intent intent = new Intent(this, ThirdLoginHandlerActivity.class);
        intent.putExtra("third_type", type);
        // Only "from" is passed on, with -1 when the caller gave none; this screen's other extras
        // don't reach the handler.
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result is forwarded with its data unchanged; a register result of 20 closes this
        // screen without setting a result, so the caller gets the default.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_REGISTER && resultCode == 20) {
            // 20: the new account is signed in and the main tabs are open
            finish();
        }
    }
}
