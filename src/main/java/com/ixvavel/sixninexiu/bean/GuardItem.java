/*
 * Read-only Serializable record of one guard item, with gid, rid and uid all stored as Strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GuardItem implements Serializable {
    /**
     * anchor_isplay is a String, not a boolean, so callers compare its text.
     */
    private String anchor_isplay;
    private String anchor_nickname;
    /**
     * dueTime, guardType and is_fast_expiration are the only int fields; every other value,
     * including guard_status and room_type, is a String.
     */
    private int dueTime;
    private String gid;
    private int guardType;
    private String guard_status;
    /**
     * headframe and headimage are separate strings, each with its own getter.
     */
    private String headframe;
    private String headimage;
    private int is_fast_expiration;
    private String rid;
    private String room_type;
    private String uid;
    private String url;

    public String getAnchor_isplay() {
        return anchor_isplay;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public int getDueTime() {
        return dueTime;
    }

    public String getGid() {
        return gid;
    }

    public int getGuardType() {
        return guardType;
    }

    public String getGuard_status() {
        return guard_status;
    }

    public String getHeadframe() {
        return headframe;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getIs_fast_expiration() {
        return is_fast_expiration;
    }

    public String getRid() {
        return rid;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }
}
