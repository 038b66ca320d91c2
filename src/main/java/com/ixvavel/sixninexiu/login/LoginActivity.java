/*
 * Signs a user in with account and password. login() checks the input locally, shows a loading
 * dialog and sends the request. Its callback then blocks an account with a pending close request,
 * reports an error, or finishes through onLoggedIn. The flags read in initViews decide in
 * onLoggedIn whether the main tabs are opened. Registering goes through RegisterActivity instead,
 * and its result also closes this screen.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;

/**
 * 账号密码登录. Extras: "from" (who opened it), "just_go_main" (open the main tabs after login),
 * "isfromliveroom" / "from_live_room" (opened from a live room: go back to it). The result is
 * RESULT_OK once a user is signed in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code of the register screen; onActivityResult reacts only to this code paired with
     * result 20.
     */
    private static final int REQUEST_REGISTER = 21;
    private EditText etUsername;
    private EditText etPassword;
    private Dialog loadingDialog;
    private boolean justGoMain;
    private boolean fromLiveRoom;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        justGoMain = intent.getBooleanExtra("just_go_main", false);
        // Either extra name marks a live-room caller; with it set, onLoggedIn never opens the main
        // tabs, even when just_go_main is set.
        fromLiveRoom = intent.getBooleanExtra("isfromliveroom", false)
                || intent.getBooleanExtra("from_live_room", false);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.login_title);
        etUsername = findViewById(R.id.et_login_username);
        etPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_login_register) {
            // RegisterActivity reads "type" (1: register) and "isfromLogin" (open the main tabs after it)
            Intent register = new Intent(this, RegisterActivity.class);
            register.putExtra("type", 1);
            register.putExtra("isfromLogin", true);
            startActivityForResult(register, REQUEST_REGISTER);
        }
    }

    private void login() {
        // The username is trimmed but the password is sent exactly as typed, so leading or
        // trailing spaces in it count.
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // 200 means the input passed; any other value is an error code that LoginError shows as a
        // toast, and no request is sent.
        int check = LoginInputValidator.checkUsernameAndPassword(username, password);
        if (check != 200) {
            LoginError.showErrorToast(this, check);
            return;
        }
        // Made on the first attempt and kept, so a retry shows the same dialog again instead of
        // creating another.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(this, getString(R.string.login_logining), true);
        }
        loadingDialog.show();
        LoginRequest.login(this, username, password, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object user) {
                // The dialog is closed first on every path, including the pending-close case that
                // returns early without signing in.
                dismissLoading();
                String applytime = ((UserBase) user).getApplytime();
                // A user who asked to close the account can't sign in until that is withdrawn.
                if (!TextUtils.isEmpty(applytime)) {
                    new NotLoginDialog(LoginActivity.this, applytime).show();
                    return;
                }
                ToastUtils.showToast(LoginActivity.this, "登录成功");
                BroadcastManager.getInstance().sendBroadcast("action_login_success", 1048581, null);
                onLoggedIn();
            }

            @Override
            public void error(int errorCode) {
                dismissLoading();
                // Error 5201 gets no toast here; every other code from the server is shown.
                if (errorCode != 5201) {
                    LoginError.showErrorToast(LoginActivity.this, errorCode);
                }
            }

            @Override
            public void neterror(int errorCode, String msg) {
                dismissLoading();
                LoginError.showErrorMessage(LoginActivity.this, errorCode, msg);
            }
        });
    }

    private void onLoggedIn() {
        // Set before finish so the caller, such as LoginEntryActivity, receives RESULT_OK.
        setResult(RESULT_OK);
        // The splash has finished by now: with no main tabs alive, the app opens them.
        if (!fromLiveRoom && (justGoMain || !NineShowApplication.sharedHelper.isMainTabAlive())) {
            Intent main = new Intent(this, MainTabActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
        // Closes the entry screen that may sit below this one, so neither login screen stays in
        // the back stack after a sign-in.
        NineShowApplication.getInstance().finishActivitiesOfClass(LoginEntryActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity answers 20 once the new account is signed in and the main tabs are open.
        if (requestCode == REQUEST_REGISTER && resultCode == 20) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void dismissLoading() {
        // Skipped while the activity is finishing, and also when there is no dialog or it is
        // already hidden.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
