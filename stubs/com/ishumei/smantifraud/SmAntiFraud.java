// Stand-in for the ShuMei anti-fraud SDK (a device-fingerprint service), which this build cannot
// have: a plain stand-in with the members the app calls. Its device id is a random id made on this
// device at the first create() and kept in the app's preferences.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {

    private static String deviceId = "";

    /** The SDK's options. */
    public static class SmOption {
        String organization;

        /** Sets the organisation (app key) the device is registered for. */
        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        SharedPreferences sp = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
