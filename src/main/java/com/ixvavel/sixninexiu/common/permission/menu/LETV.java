/*
 * Points an explicit intent at a fixed activity of another app and puts this app's package name in
 * the packageName extra; when that activity is not installed, starting the intent throws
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
 * LeTV: the security app's permission screen.
 */
public class LETV implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
        return intent;
    }
}
