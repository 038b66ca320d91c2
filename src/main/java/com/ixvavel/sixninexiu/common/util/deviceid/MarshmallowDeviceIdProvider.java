package com.ixvavel.sixninexiu.common.util.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * From Android 6 on, where reading the IMEI needs a runtime permission: the Android id.
 */
public class MarshmallowDeviceIdProvider implements DeviceIdProvider {
    @SuppressLint("HardwareIds")
    @Override
    public String getDeviceId(Context context) {
        // No permission is needed here. The value can be null, and callers must allow for that.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
