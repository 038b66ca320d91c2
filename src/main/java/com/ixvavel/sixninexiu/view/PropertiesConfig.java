/*
 * Stores string values by key in the app's private preferences file named properties, reached
 * through one shared instance; the preferences are looked up on each call through the
 * application's static context.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * Small named values kept across launches (in the app's "properties" preferences).
 */
public class PropertiesConfig {
    private static final PropertiesConfig INSTANCE = new PropertiesConfig();

    private PropertiesConfig() {
    }

    public static PropertiesConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return NineShowApplication.appContext.getSharedPreferences("properties", Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        // Returns null when the key was never set.
        return prefs().getString(key, null);
    }

    public void setProperty(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
