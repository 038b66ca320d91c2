package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * Sets the teens-mode password: four digits, entered twice. With type TYPE_TURN_ON the new
 * password also turns teens mode on; the other types (a forgotten password, the parents' page)
 * only replace the password.
 */
public class TeenagersPassActivity extends BaseActivity {

    public static final int TYPE_TURN_ON = 2;
    private static final String KEY_TYPE = "type";

    private EditText passwordInput;
    private EditText againInput;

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
        ((TextView) findViewById(R.id.title)).setText("设置青少年模式密码");
        passwordInput = findViewById(R.id.et_teens_password);
        againInput = findViewById(R.id.et_teens_password_again);
        findViewById(R.id.tv_teens_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String password = passwordInput.getText().toString();
        if (password.length() != 4 || !TextUtils.isDigitsOnly(password)) {
            ToastUtils.showToast(this, "请输入4位数字密码");
            return;
        }
        if (!TextUtils.equals(password, againInput.getText().toString())) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
            return;
        }
        AppSwitchHelper.INSTANCE.setTeensPassword(password);
        if (getIntent().getIntExtra(KEY_TYPE, 0) == TYPE_TURN_ON) {
            AppSwitchHelper.INSTANCE.setTeensModeOnSetting(true);
            BroadcastManager.getInstance().sendBroadcast(BroadcastActions.TEENAGERS_STATE);
            ToastUtils.showToast(this, "青少年模式已开启");
        } else {
            ToastUtils.showToast(this, "密码已修改");
        }
        finish();
    }
}
