// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk: sign-in and payment), which
// this build cannot have: a plain stand-in with the members the app calls. It signs nobody in and
// takes no payment: every login and payment answers failed (unpaid).
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiBuyInfo implements Serializable {
    private String cpOrderId;
    private String cpUserInfo;
    private int feeValue;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public int getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }
}
