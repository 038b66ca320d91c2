/*
 * Shows a one-button alert with an icon, title and message for a payment's outcome.
 */
package com.ixvavel.sixninexiu.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * The alert a pay screen shows for a payment's outcome.
 */
public class PayAlertHelper {

    public static void show(Context context, String title, String message, int iconRes) {
        // No alert when there is no context or its activity is finishing, since the dialog would
        // have no live window to attach to.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showAlert(Context context, String title, String message, int iconRes) {
        show(context, title, message, iconRes);
    }
}
