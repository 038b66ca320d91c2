/*
 * Reads the phone's IMEI through TelephonyManager, before Android 6.
 */
package com.ixvavel.sixninexiu.common.util.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Before Android 6: the phone's IMEI, or null when it cannot be read.
 */
public class LegacyDeviceIdProvider implements DeviceIdProvider {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
