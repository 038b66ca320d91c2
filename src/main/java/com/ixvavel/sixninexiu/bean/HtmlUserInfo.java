/*
 * Mostly write-only Serializable record of session and device details. Every field except rid has
 * only a setter, and rid alone can be read back, through getRid.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class HtmlUserInfo implements Serializable {
    /**
     * rid, uid and wealth are longs while anchorUid is an int, so an anchor id beyond the int
     * range cannot be stored here.
     */
    private long rid;
    private int anchorUid;
    private String credit;
    private String imei;
    private String nickName;
    private int os;
    /**
     * roomID is a String while rid is a long; the class does not keep the two in step.
     */
    private String roomID;
    private int status;
    /**
     * token, imei and shuMeiDeviceId are stored exactly as given; no setter checks or changes
     * them.
     */
    private String token;
    private long uid;
    private long wealth;
    private String shuMeiDeviceId;
    private int versionCode;
    private String versionName;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setAnchorUid(int anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public void setShuMeiDeviceId(String shuMeiDeviceId) {
        this.shuMeiDeviceId = shuMeiDeviceId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
