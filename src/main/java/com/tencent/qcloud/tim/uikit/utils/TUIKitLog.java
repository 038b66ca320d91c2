package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * The UIKit's log, tagged with a common prefix.
 */
public class TUIKitLog {
    /**
     * Every tag gets this prefix, e.g. "Chat" logs as "TUIKit-Chat"; one logcat filter on the
     * prefix catches all of them.
     */
    private static final String PREFIX = "TUIKit-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
