/*
 * Mutable, serializable row of ten fields, each with a matching getter and setter that store the
 * value as given. Nine fields are strings and roomType is an int, so score and follow are text and
 * sorting or counting on them needs parsing first.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class RankInfo implements Serializable {
    /**
     * A String, not a boolean; the setter stores whatever text it receives.
     */
    private String follow;
    private String headframe;
    private String headimage120;
    private String identity;
    private String nickname;
    private String rid;
    /**
     * The only numeric field; setRoomType accepts any int.
     */
    private int roomType;
    /**
     * Kept as a String, so comparing two scores with compareTo orders them by text: "9" sorts
     * after "10".
     */
    private String score;
    private String status;
    private String uid;

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
