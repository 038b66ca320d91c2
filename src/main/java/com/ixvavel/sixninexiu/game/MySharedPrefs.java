/*
 * Thin wrappers over one private SharedPreferences file per fileName: write stores a string, read
 * returns it or an empty string when the key is absent, and removeGameValue clears every key in
 * that file.
 */
package com.ixvavel.sixninexiu.game;

import android.content.Context;

/**
 * Small values kept per user: one preferences file named after the user id.
 */
public class MySharedPrefs {

    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void removeGameValue(Context context, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
