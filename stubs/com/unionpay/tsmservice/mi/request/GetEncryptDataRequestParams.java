// Stand-in for the UnionPay TSM service SDK (com.unionpay.tsmservice.mi), which this build cannot
// have: a plain stand-in with the members the app calls. There is no TSM (billing) service here:
// nothing is encrypted, every request answers empty, and nothing gets paid.
package com.unionpay.tsmservice.mi.request;

public class GetEncryptDataRequestParams {
    private String pan;
    private int type;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setType(int type) {
        this.type = type;
    }
}
