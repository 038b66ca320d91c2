/*
 * Read-only record of one blacklist entry with a user's levels, ids, images, room details, status
 * and counts.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BlackItem implements Serializable {
    private int creditlevel;
    private String headimage;
    private int isanchor;
    private String nickName;
    private String phonehallposter;
    /**
     * rid is a String while uid is an int, so the two ids need different handling when matched.
     */
    private String rid;
    private int room_type;
    private int status;
    private String timeLength;
    private int uid;
    /**
     * usercount and timeLength are strings, not numbers; every int field reads 0 when never set.
     */
    private String usercount;
    private int wealthlevel;

    public int getCreditlevel() {
        return creditlevel;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getIsanchor() {
        return isanchor;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public String getRid() {
        return rid;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public int getUid() {
        return uid;
    }

    public String getUsercount() {
        return usercount;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }
}
