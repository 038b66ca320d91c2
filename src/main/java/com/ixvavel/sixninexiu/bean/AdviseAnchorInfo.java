/*
 * A read-only record of one suggested anchor: artist and user ids, two avatar urls, a poster, room
 * id and room type, status and viewer count. status and room_type stay strings, while usercount is
 * an int that defaults to 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AdviseAnchorInfo implements Serializable {
    private String artist_id;
    private String headimage;
    private String headimage120;
    private String phonehallposter;
    private String rid;
    private String room_type;
    private String status;
    private String uid;
    private int usercount;

    public String getArtist_id() {
        return artist_id;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public String getRid() {
        return rid;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public int getUsercount() {
        return usercount;
    }
}
