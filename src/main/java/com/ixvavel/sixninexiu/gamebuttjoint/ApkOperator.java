package com.ixvavel.sixninexiu.gamebuttjoint;

import android.content.Context;

import com.ixvavel.sixninexiu.game.UpdateService;

import java.io.File;

/**
 * Installs a downloaded game APK, first time or as an update, through the system installer.
 */
public class ApkOperator {

    private final Context context;

    public ApkOperator(Context context) {
        // Holds the application context, so an Activity passed in is not kept alive by this
        // object.
        this.context = context.getApplicationContext();
    }

    public void installApk(String packageName, String apkPath) {
        UpdateService.installApk(context, new File(apkPath));
    }

    /** An update installs over the game already there, the same way. */
    public void updataInstallApk(String packageName, String apkPath) {
        installApk(packageName, apkPath);
    }
}
