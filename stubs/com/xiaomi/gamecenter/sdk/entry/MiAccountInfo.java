// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. The game-centre session
// that MiCommplatform opens for the app's own account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
