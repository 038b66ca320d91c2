package com.tencent.qcloud.tim.uikit.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The UIKit's toasts, shown with the application context.
 */
public class ToastUtil {

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG, false);
    }

    /** A short toast in the middle of the screen. */
    public static void MakeToastCenter(String message) {
        show(message, Toast.LENGTH_SHORT, true);
    }

    /** A short toast in the middle of the screen (the call screens' dark style). */
    public static void MakeToastCenterBlack(String message) {
        show(message, Toast.LENGTH_SHORT, true);
    }

    private static void show(String message, int duration, boolean center) {
        // Before the app context is set, or for a null message, nothing is shown.
        if (TUIKit.getAppContext() == null || message == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so these are called from the main thread.
        Toast toast = Toast.makeText(TUIKit.getAppContext(), message, duration);
        if (center) {
            // Gravity has to be set before show(); offsets 0, 0 keep the toast in the exact
            // centre.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
