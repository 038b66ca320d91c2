package com.ixvavel.sixninexiu.common.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The ids that requests carry to tell this device apart: the IMEI where the phone permission
 * allows it, and a stable device id (ANDROID_ID, else a random id kept in the app's storage).
 */
public class DeviceIdentityProvider {
    private static final String PREFS_NAME = "device_identity";
    private static final String KEY_UUID = "uuid";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        // With no context this returns an empty string, never null.
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone permission and can throw SecurityException. tm may be
            // null where there is no telephony service.
            String imei = tm != null ? tm.getDeviceId() : null;
            // A null IMEI becomes an empty string, so callers never get null.
            return imei != null ? imei : "";
        } catch (SecurityException | UnsupportedOperationException e) {
            // No phone permission (or no telephony): there is no IMEI to give.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getUniqueID(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID can be null or empty, and that case is handled next.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or the one listed value, is not used as an id. The stored random id
        // is used instead.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without its dashes gives 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // Kept in app storage, so the id stays the same until the app's data is cleared.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Returns the same value as getUniqueID.
     */
    public String getDeviceId(Context context) {
        return getUniqueID(context);
    }
}
