// Stand-in for the Tencent IM SDK (com.tencent.imsdk): told when the service ends the session of
// the logged-in user (TIMManager.forceOffline, TIMManager.expireUserSig).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
