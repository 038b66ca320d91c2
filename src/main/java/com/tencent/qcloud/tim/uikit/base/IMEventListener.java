package com.tencent.qcloud.tim.uikit.base;

/**
 * Connection and session events of the IM SDK, handed to the listeners added through
 * TUIKit.addIMEventListener. Every event does nothing unless overridden.
 */
public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    /**
     * code and desc are passed on as the IM SDK reports them when the connection is lost.
     */
    public void onDisconnected(int code, String desc) {
    }
}
