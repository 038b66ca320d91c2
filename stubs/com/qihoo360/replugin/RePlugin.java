// Stand-in for the RePlugin plug-in host (com.qihoo360.replugin), which this build cannot have: a
// plain stand-in with the members the app calls. No plug-in is installed, so none is found or
// started (the app then offers the plug-in download).
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.replugin.model.PluginInfo;

public class RePlugin {

    public static PluginInfo getPluginInfo(String name) {
        return null;
    }

    public static boolean startActivity(Context context, Intent intent) {
        return false;
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        return false;
    }
}
