// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. It signs nobody in and
// takes no payment: every login and payment answers failed (unpaid).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
