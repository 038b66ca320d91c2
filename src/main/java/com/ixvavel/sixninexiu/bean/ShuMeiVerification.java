/*
 * Result type whose data field holds another instance of the same class, so the isOpen value can
 * sit on a nested inner object.
 */
package com.ixvavel.sixninexiu.bean;

public class ShuMeiVerification extends BaseResultInfo {
    public ShuMeiVerification data;
    public int isOpen;

    public ShuMeiVerification getData() {
        return data;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setData(ShuMeiVerification data) {
        this.data = data;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
