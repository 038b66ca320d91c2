// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which this build cannot have: a
// plain stand-in with the members the app calls. There is no ad service here: every ad request
// answers with an error (no ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager manager;

    /**
     * The config is ignored here; Pangle applies it.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
