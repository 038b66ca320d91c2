/*
 * Targets a fixed settings activity by package and class name, with this app's package name in the
 * packageName extra; the $ in the class name marks a nested class, and a missing activity gives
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
 * LG: the settings' permission screen.
 */
public class LG implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
        return intent;
    }
}
