/*
 * One layout serves all three types. start puts the type into the "type" extra, initViews hides or
 * reshapes fields for that type, and save checks the entries and branches on the same type. Only
 * the TYPE_TURN_ON path changes teens-mode state: it stores the password, switches the setting on,
 * schedules the usage timer, broadcasts TEENAGERS_STATE and closes. The other two paths wait for
 * the server's answer to checkPassword before acting.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;

/**
 * The teens-mode password page, by type: TYPE_TURN_ON sets a four-digit password (entered twice)
 * and turns teens mode on, which starts its daily time limit; TYPE_FORGET resets a forgotten
 * password after the account's login password is checked; TYPE_PARENTS switches parents mode on
 * or off after the account's login password is checked.
 */
public class TeenagersPassActivity extends BaseActivity {

    public static final int TYPE_FORGET = 0;
    public static final int TYPE_PARENTS = 1;
    public static final int TYPE_TURN_ON = 2;
    private static final String KEY_TYPE = "type";

    private EditText passwordInput;
    private EditText againInput;
    private EditText accountInput;
    private int type;

    public static void start(Context context, boolean finish, int type) {
        Intent intent = new Intent(context, TeenagersPassActivity.class);
        intent.putExtra(KEY_TYPE, type);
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
        // A missing extra reads as 0, which is TYPE_FORGET.
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        passwordInput = findViewById(R.id.et_teens_password);
        againInput = findViewById(R.id.et_teens_password_again);
        accountInput = findViewById(R.id.et_account_password);
        TextView title = findViewById(R.id.title);
        // Parents mode reuses the first field for the account's login password. The empty filter
        // array drops any InputFilter the field had, and the masked text input type lets letters
        // be typed. The second field is hidden because no confirmation is asked.
        if (type == TYPE_PARENTS) {
            title.setText("家长模式");
            // only the account's login password is asked
            passwordInput.setHint("请输入账号登录密码");
            passwordInput.setFilters(new InputFilter[0]);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            againInput.setVisibility(View.GONE);
        } else {
            title.setText(type == TYPE_FORGET ? "重置青少年模式密码" : "设置青少年模式密码");
            // The account field is shown only for TYPE_FORGET, where it holds the login password
            // that allows the reset. TYPE_TURN_ON uses just the two teens-password fields.
            accountInput.setVisibility(type == TYPE_FORGET ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_teens_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String password = passwordInput.getText().toString();
        if (type == TYPE_PARENTS) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(this, "请输入账号登录密码");
                return;
            }
            // Only the answer "200" goes on to switchParentsMode, and the page closes when that
            // call returns. Any other answer just empties the field, with no toast.
            RemoteApi.getInstance().checkPassword(password, data -> {
                if ("200".equals(data)) {
                    RemoteApi.getInstance().switchParentsMode(result -> finish());
                } else {
                    passwordInput.setText("");
                }
            });
            return;
        }
        // Both remaining types need exactly four digits: "0123" passes, while "123" or "12a4" are
        // refused. The two entries must also match.
        if (password.length() != 4 || !TextUtils.isDigitsOnly(password)) {
            ToastUtils.showToast(this, "请输入4位数字密码");
            return;
        }
        if (!TextUtils.equals(password, againInput.getText().toString())) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
            return;
        }
        if (type == TYPE_FORGET) {
            String account = accountInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showToast(this, "请输入账号登录密码");
                return;
            }
            // Here the login password is checked, not the new one. The new teens password is
            // stored only after "200" comes back, and the on/off state of teens mode is left as it
            // was.
            RemoteApi.getInstance().checkPassword(account, data -> {
                if ("200".equals(data)) {
                    AppSwitchHelper.INSTANCE.setTeensPassword(password);
                    ToastUtils.showToast(this, "密码已重置");
                    finish();
                } else {
                    accountInput.setText("");
                }
            });
            return;
        }
        // TYPE_TURN_ON stores the password before switching the mode on, so a later
        // TeenagersVerActivity check compares against it. The timer starts the daily limit, and
        // TEENAGERS_STATE lets other pages react.
        AppSwitchHelper.INSTANCE.setTeensPassword(password);
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(true);
        AppSwitchHelper.INSTANCE.scheduleUsageTimer(this);
        BroadcastManager.getInstance().sendBroadcast(BroadcastActions.TEENAGERS_STATE);
        ToastUtils.showToast(this, "青少年模式已开启");
        finish();
    }
}
