package com.ixvavel.sixninexiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.TeensModelVerActivity;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;

/**
 * The teens-mode alarms: when the day's 40 minutes are used up ("action_teens_model_timer", show
 * type 0) or the night period begins ("action_childrenmodle_night", show type 1), the password
 * screen opens while teens mode is on.
 */
public class SystemInfoReceivers extends BroadcastReceiver {

    public static final String ACTION_TEENS_TIMER = "action_teens_model_timer";
    public static final String ACTION_TEENS_NIGHT = "action_childrenmodle_night";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An alarm that fires while teens mode is off opens nothing.
        if (intent == null || !AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            return;
        }
        if (ACTION_TEENS_TIMER.equals(intent.getAction())) {
            // Show type 0 means the day's time is used up.
            TeensModelVerActivity.startFlags(context, false, 0);
        } else if (ACTION_TEENS_NIGHT.equals(intent.getAction())) {
            TeensModelVerActivity.startFlags(context, false, 1);
            // The night alarm is scheduled again each time it fires. The timer alarm is not.
            AppSwitchHelper.INSTANCE.scheduleNightAlarm(context);
        }
    }
}
