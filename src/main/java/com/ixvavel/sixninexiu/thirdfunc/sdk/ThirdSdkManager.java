package com.ixvavel.sixninexiu.thirdfunc.sdk;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.tencentim.TxImUikitWrapper;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;

/**
 * Starts the outside SDKs once the splash screen has settled the permissions: the voice engine
 * that mic connect joins and the IM (MainTabActivity creates the speech service). Later calls do
 * nothing.
 */
public class ThirdSdkManager {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized || NineShowApplication.appContext == null) {
            return;
        }
        initialized = true;
        AgoraManager.getInstance().initEngine();
        TxImUikitWrapper.getInstance().init();
    }
}
