/*
 * Opens the quick-charge dialog over an activity and reports when it closes. showGuide stores the
 * callback before checking the activity, so the callback is replaced even when a finishing
 * activity gets no dialog. The dismiss listener reads the field only when it fires, so a later
 * setDismissCallback decides who is told.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;

/**
 * The first-charge guide: opens the quick-charge page and tells its owner when that page closes.
 */
public class ChargeGuideHelper {

    /** Told once the guide has closed. */
    public interface DismissCallback {
        void dialogDismiss();
    }

    private final Activity activity;
    private DismissCallback dismissCallback;

    public ChargeGuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void showGuide(DismissCallback callback) {
        setDismissCallback(callback);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ZhiFuFastCDialog.Companion.show(activity, new DialogCallback.OnDismissCallback() {
            @Override
            public void ondismissCallback() {
                // With no callback set, the close goes unreported.
                if (dismissCallback != null) {
                    dismissCallback.dialogDismiss();
                }
            }
        });
    }
}
