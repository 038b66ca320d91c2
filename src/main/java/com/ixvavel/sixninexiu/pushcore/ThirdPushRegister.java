package com.ixvavel.sixninexiu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.ixvavel.sixninexiu.common.AppPrefs;
import com.vivo.push.PushClient;

/**
 * Turns on the vendor push on devices that have it. Only vivo's is turned on from here, once per
 * install, and only on a vivo device: the vivo push client is started and asked to turn push on;
 * once it has, AppPrefs' vivo push flag records it.
 */
public class ThirdPushRegister {

    private static ThirdPushRegister instance;

    public static synchronized ThirdPushRegister getInstance() {
        if (instance == null) {
            instance = new ThirdPushRegister();
        }
        return instance;
    }

    public void turnOnVivoPush(Activity activity) {
        // Only vivo devices are handled. Other vendors' push is not turned on here.
        if (activity == null || !"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        // Once the flag is set, this method does nothing on later calls.
        if (!AppPrefs.getInstance().getVivoPushRegister()) {
            PushClient client = PushClient.getInstance(activity.getApplicationContext());
            client.initialize();
            client.turnOnPush(state -> {
                // 0 is success. On any other state the flag stays unset, so the next call tries
                // again.
                if (state == 0) {
                    AppPrefs.getInstance().setVivoPushRegister(true);
                }
            });
        }
    }
}
