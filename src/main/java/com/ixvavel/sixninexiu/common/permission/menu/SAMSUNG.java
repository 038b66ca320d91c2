/*
 * Delegates to Default, so these devices get the same app-details screen; a new Default is made on
 * each call because it holds no state.
 */
package com.ixvavel.sixninexiu.common.permission.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixvavel.sixninexiu.common.permission.menu.intent.MenuIntentProvider;

/**
 * Samsung: the app's page in the system settings.
 */
public class SAMSUNG implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {
        return new Default().getMenuIntent(context);
    }
}
