package com.ixvavel.sixninexiu.thirdfunc.sdk;

import com.iflytek.cloud.SpeechUtility;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;

/**
 * Starts the outside SDKs behind the thirdfunc features once the splash screen has settled the
 * permissions: the speech service that voice input uses and the voice engine that mic connect
 * joins. Later calls do nothing.
 */
public class ThirdSdkManager {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized || NineShowApplication.appContext == null) {
            return;
        }
        initialized = true;
        SpeechUtility.createUtility(NineShowApplication.appContext, "appid=YOUR_IFLYTEK_APP_ID");
        AgoraManager.getInstance().initEngine();
    }
}
