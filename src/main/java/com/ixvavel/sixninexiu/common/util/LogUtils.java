/*
 * Thin static wrapper over the Logger library: initLogger registers a pretty-format adapter tagged
 * NineShow, and the log methods forward format strings and arguments to the matching Logger level.
 * What reaches output depends on the registered adapters, and the one registered here declines
 * every priority.
 */
package com.ixvavel.sixninexiu.common.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.Printer;

public class LogUtils {


    public static final String APP_TAG = "NineShow";

    public static final String PROTOCOL_HTTP = "HTTP";
    public static String logPrefix = "";

    private LogUtils() {
    }

    public static void initLogger() {
        // Shows thread info and two stack lines with a method offset of seven; a null strategy
        // leaves the builder's default in place.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(2).methodOffset(7).logStrategy((LogStrategy) null).tag(APP_TAG).build();
        // 日志适配器始终不输出日志
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }

        });
    }

    /**
     * Logger.t sets the tag for the following log call only and returns the printer.
     */
    public static Printer getLogger(String tag) {
        return Logger.t(tag);
    }

    public static void logInfo(String format, Object... args) {
        Logger.i(format, args);
    }

    public static void logDebug(String format, Object... args) {
        Logger.d(format, args);
    }


    /**
     * Accepts arguments but logs nothing.
     */
    public static void logTrace(String format, Object... args) {
    }

    public static void logWarn(String format, Object... args) {
        Logger.w(format, args);
    }

    public static void logError(String format, Object... args) {
        Logger.e(format, args);
    }

    public static void logVerbose(String format, Object... args) {
        Logger.v(format, args);
    }

    public static void logMessage(String o) {
        Logger.i(o);
    }

    public static void logObjects(Object... objects) {
        // The cast makes the call pick the Object overload, so the array is logged as one object
        // instead of being taken as format arguments.
        Logger.d((Object) objects);
        return;
    }

    public static void logFormatted(String format, Object... args) {
        // The null throwable selects the throwable-taking error overload without attaching a
        // cause.
        Logger.e(null, format, args);
    }

    public static void logException(Throwable throwable, String format, Object... args) {
        Logger.e(throwable, format, args);
    }

    public static void logText(String message) {
        Logger.d(message);
    }
}
