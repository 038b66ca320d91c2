/*
 * Serializable record of eleven fields, all read-only except issubscribe, which setIssubscribe can
 * flip so a caller updates that flag in place without rebuilding the record.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ReadAnchorInfo implements Serializable {
    private int artistuid;
    private int creditlevel;
    private String headimage;
    private String nickname;
    private String opentime;
    private String publicnotice;
    private int rid;
    /**
     * Unlike rid and artistuid, which are ints, roomType is a String here, while RankInfo and
     * UserBean store roomType as an int.
     */
    private String roomType;
    private String seeDate;
    private String seeTime;
    private boolean issubscribe;

    public int getArtistuid() {
        return artistuid;
    }

    public int getCreditlevel() {
        return creditlevel;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public int getRid() {
        return rid;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getSeeDate() {
        return seeDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    /**
     * Named isIssubscribe, JavaBean boolean style for the field issubscribe.
     */
    public boolean isIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(boolean issubscribe) {
        this.issubscribe = issubscribe;
    }
}
