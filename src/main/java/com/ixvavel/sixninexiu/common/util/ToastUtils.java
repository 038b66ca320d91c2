/*
 * Shows toasts on the main thread. Each new toast cancels the one before it, so the latest message
 * appears at once instead of waiting in a queue.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * Shows the app's toasts. Every method posts to the main thread, so callers may use it from the
 * network callbacks; an empty message shows nothing. The context-free forms use the application
 * context.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The toast now shown. It is read and replaced only inside the main-thread runnable.
     */
    private static Toast current;

    private ToastUtils() {
    }

    public static void showToast(Context context, CharSequence message, int duration, int gravity) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Uses the application context, so no Activity is held by the toast. A null context falls
        // back to the app's global context, and if that is also null nothing is shown.
        final Context appContext = context != null ? context.getApplicationContext() : NineShowApplication.appContext;
        if (appContext == null) {
            return;
        }
        Runnable show = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(appContext, message, duration);
            // A gravity of 0 keeps the system's default position.
            if (gravity != 0) {
                current.setGravity(gravity, 0, 0);
            }
            current.show();
        };
        // On the main thread the toast shows at once. From any other thread it is posted, and so
        // shows after the calls already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT, 0);
    }

    public static void show(CharSequence message) {
        show(null, message);
    }

    public static void showRes(int resId) {
        if (NineShowApplication.appContext != null) {
            show(NineShowApplication.appContext.getString(resId));
        }
    }

    public static void showWithDuration(Context context, CharSequence message, int duration) {
        showToast(context, message, duration, 0);
    }

    public static void showLong(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG, 0);
    }

    public static void showCenter(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenterToast(CharSequence message) {
        showCenter(null, message);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(CharSequence message) {
        show(message);
    }
}
