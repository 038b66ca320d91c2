/*
 * Writes the net tool's messages to Android's log under one fixed tag; the public debugEnabled
 * flag is read on every debug call, so it can be switched at runtime.
 */
package cn.com.evteria.basetool.log;

import android.util.Log;

/**
 * The net tool's log: info always, debug only while debugEnabled is set.
 */
public final class Logger {

    private static final String TAG = "SDK-BaseTool";

    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void info(String message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    /**
     * The tag argument becomes a prefix of the message text; the log tag itself stays TAG.
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(TAG, tag + " " + message);
        }
    }
}
