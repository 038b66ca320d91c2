package com.tencent.qcloud.tim.uikit.config;

/**
 * General UIKit settings: the signature of the logged-in session.
 */
public class GeneralConfig {
    /**
     * Stays null until set; the value is kept exactly as given.
     */
    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public GeneralConfig setUserSig(String userSig) {
        this.userSig = userSig;
        return this;
    }
}
