package support.logging.core;

import android.util.Log;

/**
 * The logging module's printer: messages go to the Android log under one tag.
 */
public final class LogPrinter {

    private static final String TAG = "LogPrinter";

    private LogPrinter() {
    }

    public static void error(String message) {
        // String.valueOf turns a null message into the text null for Log.e.
        Log.e(TAG, String.valueOf(message));
    }
}
