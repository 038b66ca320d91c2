package com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the floating voice-call window needs.
 */
public class VoiceCallWindowUtils {
    private static final VoiceCallWindowUtils INSTANCE = new VoiceCallWindowUtils();

    public static VoiceCallWindowUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the floating window may be shown (always before Android 6). */
    public boolean applyOrShowFloatWindow(Context context) {
        // Before API 23 the permission is granted at install, and canDrawOverlays exists only from
        // API 23. This method only checks and never asks.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants the permission to this app. */
    public void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Needed when context is not an Activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
