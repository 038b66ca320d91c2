// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which this build cannot have: a
// plain stand-in with the members the app calls. There is no ad service here: every ad request
// answers with an error (no ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /**
     * Asks for nothing here, unlike Pangle.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
