package com.ixvavel.sixninexiu.common.util;

import h.k.a.a;
import h.k.a.h_2;
import h.k.a.j_2;
import h.k.a.l_2;
import h.k.a.m;

/**
 * Static-only facade over the logger; the private constructor below prevents instances.
 */
public class LogUtils {


    public static final String APP_TAG = "NineShow";

    public static final String PROTOCOL_HTTP = "HTTP";
    public static String logPrefix = "";

    private LogUtils() {
    }

    public static void initLogger() {
        // Builds one format strategy tagged with APP_TAG, then hands it to the adapter registered
        // below.
        l_2 formatStrategy = l_2.a().a(true).a(2).b(7).a((h_2) null).a(APP_TAG).a();
        // 日志适配器始终不输出日志
        j_2.a(new a(formatStrategy) {
            @Override
            public boolean a(int priority, String tag) {
                return false;
            }

        });
    }

    public static m getLogger(String tag) {
        return j_2.b(tag);
    }

    public static void logInfo(String format, Object... args) {
        j_2.c(format, args);
    }

    public static void logDebug(String format, Object... args) {
        j_2.d(format, args);
    }


    /**
     * The body is empty, so trace calls drop their arguments without formatting them.
     */
    public static void logTrace(String format, Object... args) {
    }

    public static void logWarn(String format, Object... args) {
        j_2.e(format, args);
    }

    public static void logError(String format, Object... args) {
        j_2.f(format, args);
    }

    public static void logVerbose(String format, Object... args) {
        j_2.a(format, args);
    }

    public static void logMessage(String o) {
        j_2.c(o);
    }

    public static void logObjects(Object... objects) {
        j_2.a(objects);
        return;
    }

    public static void logFormatted(String format, Object... args) {
        j_2.a(null, format, args);
    }

    public static void logException(Throwable throwable, String format, Object... args) {
        j_2.a(throwable, format, args);
    }

    public static void logText(String message) {
        j_2.a(message);
    }


}
