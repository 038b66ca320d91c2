/*
 * Builds the system's app-details settings intent for this app, as a package: URI made from the
 * context's package name; it names no component, so the system chooses the screen that handles the
 * action.
 */
package com.ixvavel.sixninexiu.common.permission.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixvavel.sixninexiu.common.permission.menu.intent.MenuIntentProvider;

/**
 * Any other device: the app's page in the system settings.
 */
public class Default implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
