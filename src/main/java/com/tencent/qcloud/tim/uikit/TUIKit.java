package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * The UIKit's entry point; the work is done by TUIKitImpl.
 */
public class TUIKit {

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        TUIKitImpl.init(context, sdkAppID, configs);
    }

    /**
     * The login goes through the IM SDK, so init must have run first.
     */
    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TUIKitImpl.login(userid, usersig, callback);
    }

    public static void addIMEventListener(IMEventListener listener) {
        TUIKitImpl.addIMEventListener(listener);
    }

    public static Context getAppContext() {
        return TUIKitImpl.getAppContext();
    }

    /**
     * Lets the application hand its context over before init, so that the helpers that need one
     * work from the start.
     */
    public static void setsAppContext(Context context) {
        TUIKitImpl.setAppContext(context);
    }

    public static TUIKitConfigs getConfigs() {
        // Comes from TUIKitConfigs itself, not from TUIKitImpl.
        return TUIKitConfigs.getConfigs();
    }

    public static AudioManager getAudioManager() {
        // Before init or setsAppContext, getAppContext returns null, and this call then throws.
        return (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
