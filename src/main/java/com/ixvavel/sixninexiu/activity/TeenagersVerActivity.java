/*
 * start packs showType, loginType and fromType into extras. initViews reuses the teens-password
 * layout with only its first field left visible. verify compares the entry locally with
 * AppSwitchHelper's stored password; on a match it copies the three ints into a bundle for the
 * broadcast and finishes. On a mismatch it empties the field and stays open. No server call is
 * made.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * Asks for the teens-mode password before an action that teens mode guards (log out, third-party
 * log in, leaving teens mode). The right password sends the "action_teenagers_is_login" broadcast
 * with the caller's showType, loginType and fromType, and closes.
 */
public class TeenagersVerActivity extends BaseActivity {

    private static final String KEY_SHOW_TYPE = "showType";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_FROM_TYPE = "fromType";

    private EditText passwordInput;

    /**
     * Used when only the showType matters, as TeenagersAcitvity does for leaving teens mode.
     * loginType and fromType are sent as 0.
     */
    public static void start(Context context, boolean finish, int showType) {
        start(context, finish, showType, 0, 0);
    }

    public static void start(Context context, boolean finish, int showType, int loginType, int fromType) {
        Intent intent = new Intent(context, TeenagersVerActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, showType);
        intent.putExtra(KEY_LOGIN_TYPE, loginType);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teenagers_password);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("验证青少年模式密码");
        passwordInput = findViewById(R.id.et_teens_password);
        // These two fields belong to TeenagersPassActivity's use of the shared layout, so they are
        // hidden here.
        findViewById(R.id.et_teens_password_again).setVisibility(View.GONE);
        findViewById(R.id.et_account_password).setVisibility(View.GONE);
        findViewById(R.id.tv_teens_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void verify() {
        String password = passwordInput.getText().toString();
        // An empty entry is refused before the comparison, so no broadcast goes out without a
        // typed password.
        if (TextUtils.isEmpty(password) || !TextUtils.equals(password, AppSwitchHelper.INSTANCE.getTeensPassword())) {
            ToastUtils.showToast(this, "密码错误，请重新输入！");
            passwordInput.setText("");
            return;
        }
        // The three ints are passed back unchanged so each listener can tell which guarded action
        // this answer is for. Missing extras become 0.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHOW_TYPE, getIntent().getIntExtra(KEY_SHOW_TYPE, 0));
        bundle.putInt(KEY_LOGIN_TYPE, getIntent().getIntExtra(KEY_LOGIN_TYPE, 0));
        bundle.putInt(KEY_FROM_TYPE, getIntent().getIntExtra(KEY_FROM_TYPE, 0));
        BroadcastManager.getInstance().sendBroadcast(BroadcastActions.TEENAGERS_IS_LOGIN, bundle);
        finish();
    }
}
