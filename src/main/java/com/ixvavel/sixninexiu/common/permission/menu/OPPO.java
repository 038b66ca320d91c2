/*
 * Returns an explicit intent for a fixed permission activity of another app, passing this app's
 * package name as the packageName extra; starting it where that activity is absent throws
 * ActivityNotFoundException.
 */
package com.ixvavel.sixninexiu.common.permission.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixvavel.sixninexiu.common.permission.menu.intent.MenuIntentProvider;

/**
 * OPPO: the security centre's permission screen.
 */
public class OPPO implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
        return intent;
    }
}
