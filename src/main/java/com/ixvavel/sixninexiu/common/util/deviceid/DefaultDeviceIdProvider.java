/*
 * Returns a device id by delegating to a provider chosen by the running SDK level, creating a new
 * provider on each call.
 */
package com.ixvavel.sixninexiu.common.util.deviceid;

import android.content.Context;
import android.os.Build;

/**
 * Picks the provider that matches the running SDK level.
 */
public class DefaultDeviceIdProvider implements DeviceIdProvider{
    @Override
    public String getDeviceId(Context context) {
        // API levels below 23 use the legacy provider; 23 and above use the Marshmallow one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyDeviceIdProvider().getDeviceId(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new MarshmallowDeviceIdProvider().getDeviceId(context);
        } else {
            return null;
        }
    }
}
