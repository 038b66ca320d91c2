package com.ixvavel.sixninexiu.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The share sheet's dialog; its callers give it the content view and window size.
 */
public class ShareAlerDialog extends AlertDialog {
    public ShareAlerDialog(Context context, int theme) {
        // theme is the style resource the dialog's window is built with.
        super(context, theme);
    }
}
