/*
 * Shows whether teens mode is on and sends the switch button to one of two pages. When the mode is
 * on, the button opens TeenagersVerActivity with showType 5. When it is off, it opens
 * TeenagersPassActivity with TYPE_TURN_ON. Turning the mode off happens in onReceive, once the
 * password check sends its broadcast back with that same showType. Turning it on is done by the
 * password page, and onResume then redraws the texts from AppSwitchHelper.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;

/**
 * The teens-mode page: tells whether teens mode is on and turns it on (by setting a password)
 * or off (after the password is checked).
 */
public class TeenagersAcitvity extends BaseActivity {

    /** The showType with which TeenagersVerActivity confirms leaving teens mode. */
    private static final int SHOW_TYPE_TURN_OFF = 5;

    private TextView statusText;
    private TextView switchButton;

    /**
     * finish closes the calling page after the launch and has no effect for a non-Activity
     * context. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity at all.
     */
    public static void start(Context context, boolean finish) {
        Intent intent = new Intent(context, TeenagersAcitvity.class);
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
        setContentView(R.layout.activity_teenagers);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("青少年模式");
        statusText = findViewById(R.id.tv_teens_status);
        switchButton = findViewById(R.id.tv_teens_switch);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving teens mode first needs the teens password, and its answer comes back
                // through onReceive. Entering it goes straight to setting a new password.
                if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                    TeenagersVerActivity.start(TeenagersAcitvity.this, false, SHOW_TYPE_TURN_OFF);
                } else {
                    TeenagersPassActivity.start(TeenagersAcitvity.this, false, TeenagersPassActivity.TYPE_TURN_ON);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here picks up a change made while TeenagersPassActivity was in front, because
        // that page turns the mode on and finishes without telling this one.
        refresh();
    }

    private void refresh() {
        boolean on = AppSwitchHelper.INSTANCE.isTeensModeOn();
        statusText.setText(on ? "青少年模式已开启" : "青少年模式未开启");
        switchButton.setText(on ? "关闭青少年模式" : "开启青少年模式");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // TeenagersVerActivity sends this action after a right password, and onReceive below acts
        // on it.
        filter.addAction(BroadcastActions.TEENAGERS_IS_LOGIN);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // The same action also answers other guarded actions, so only showType 5, the value this
        // page passed in, turns the mode off. A null bundle is ignored.
        if (TextUtils.equals(action, BroadcastActions.TEENAGERS_IS_LOGIN) && data != null
                && data.getInt("showType") == SHOW_TYPE_TURN_OFF) {
            // Clears both the setting and the enabled flag, stops the usage timer, tells other
            // pages through TEENAGERS_STATE, and then redraws this page.
            AppSwitchHelper.INSTANCE.setTeensModeOnSetting(false);
            AppSwitchHelper.INSTANCE.setTeensModeEnabled(false);
            AppSwitchHelper.INSTANCE.cancelUsageTimer(this);
            BroadcastManager.getInstance().sendBroadcast(BroadcastActions.TEENAGERS_STATE);
            refresh();
        }
    }
}
