/*
 * Before Android 6.0, if the com.iqoo.secure app can be launched, it is started directly and null
 * is returned. Otherwise a settings Intent is returned for the caller to start.
 */
package com.ixvavel.sixninexiu.common.permission.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvavel.sixninexiu.common.permission.menu.intent.MenuIntentProvider;

public class VIVO implements MenuIntentProvider {
    @Override
    public Intent getMenuIntent(Context context) {

        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (appIntent != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context.startActivity(appIntent);
            return null;
        }

        Intent intent = new Intent();
        // NEW_TASK lets the Intent start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.SETTINGS");

        return intent;
    }
}
