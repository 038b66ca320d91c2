/*
 * Mutable record of a ban with reason, number, nickname, int type, uid and unblock time. Each
 * field has a getter and a setter, and no value is checked or validated.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BanUniversalBean implements Serializable {
    private String banReason;
    private String beatyNumber;
    private String nickName;
    /**
     * type is the only numeric field and reads 0 when never set; nothing here limits its range.
     */
    private int type;
    private String uid;
    /**
     * unBlockTime is kept as text, so any time comparison must parse it first.
     */
    private String unBlockTime;

    public String getBanReason() {
        return banReason;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public String getBeatyNumber() {
        return beatyNumber;
    }

    public void setBeatyNumber(String beatyNumber) {
        this.beatyNumber = beatyNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnBlockTime() {
        return unBlockTime;
    }

    public void setUnBlockTime(String unBlockTime) {
        this.unBlockTime = unBlockTime;
    }
}
