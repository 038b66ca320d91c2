package com.nextjoy.h5sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plain stand-in for the NextJoy H5 game-center SDK (com.nextjoy.h5sdk), a hosted service that
 * can't be had here. It keeps the login state the app reports and opens a game's page in the
 * browser instead of the SDK's own game view.
 */
public final class NJH5GameCenterSDK {

    private static final String TAG = "NJH5GameCenterSDK";
    private static final NJH5GameCenterSDK INSTANCE = new NJH5GameCenterSDK();

    private boolean loggedIn;

    private NJH5GameCenterSDK() {
    }

    public static NJH5GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void loginSuccess() {
        loggedIn = true;
    }

    public void logoutSuccess() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Opens the game at {@code url}; returns false when there is no page to open. */
    public boolean enterGameApi(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "no app can open " + url, e);
            return false;
        }
    }
}
