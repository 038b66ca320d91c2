package com.ixvavel.sixninexiu.view.floatingwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the floating window needs.
 */
public class OverlayPermissionHelper {

    public interface OnPermissionResult {
        void onResult();
    }

    /** Whether the floating window may be shown (always before Android 6). */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user allows the window; the result comes when the activity
     * is back in front (the caller checks the permission again then).
     */
    public static void requestPermission(final Activity activity, final OnPermissionResult result) {
        if (checkPermission(activity)) {
            // Already granted: the result comes at once and no settings page opens.
            result.onResult();
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Becomes true once this activity has paused, i.e. the settings page covered it; a
            // resume before that does not count.
            private boolean left;

            @Override
            public void onActivityPaused(Activity a) {
                left |= a == activity;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && left) {
                    // Unregistered first, so the result is delivered only once.
                    app.unregisterActivityLifecycleCallbacks(this);
                    result.onResult();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // If the activity is destroyed before it comes back, the callback is dropped
                    // and result is never called.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        // The package URI opens this app's own entry. The result callback does not say whether
        // permission was given.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}
