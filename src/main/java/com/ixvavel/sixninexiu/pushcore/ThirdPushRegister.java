package com.ixvavel.sixninexiu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.ixvavel.sixninexiu.common.AppPrefs;

/**
 * Turns on the vendor push on devices that have it. Only vivo's is turned on from here, once per
 * install, and only on a vivo device; the vendor push service itself is not rebuilt here, so
 * turning it on just records that it was asked for (AppPrefs' vivo push flag).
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
        if (activity == null || !"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        if (!AppPrefs.getInstance().getVivoPushRegister()) {
            AppPrefs.getInstance().setVivoPushRegister(true);
        }
    }
}
