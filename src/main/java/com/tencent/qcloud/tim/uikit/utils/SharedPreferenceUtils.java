/*
 * Stores UIKit settings as strings and booleans in one private SharedPreferences file. The file is
 * opened through TUIKit.getAppContext, which must be available before any call here.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The UIKit's preferences, in one file of the application context.
 */
public class SharedPreferenceUtils {
    private static final String FILE = "tuikit_preferences";

    /** Key of the "play voice through the earpiece" setting. */
    public static final String isEarpiece = "is_earpiece";

    public static void putStringData(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringData(String key) {
        // A missing key reads as an empty string, not null.
        return prefs().getString(key, "");
    }

    public static void writeBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    private static SharedPreferences prefs() {
        // Looked up on each call; Android caches the SharedPreferences instance per file name.
        return TUIKit.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
