/*
 * Serializable record of one family entry: names, images, an int level, the anchornum and
 * membernum counts, a uid and an identity string. Avatar, level, nickname and identity can be
 * changed after creation. The other fields have getters only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Family implements Serializable {
    private int anchornum;
    private String avatar;
    private String fbackground;
    private String fbadge;
    private String fname;
    private int level;
    private int membernum;
    private String nickname;
    private int uid;
    /**
     * identity has a setter but no getter, so nothing in this class reads it back.
     */
    private String identity;

    public int getAnchornum() {
        return anchornum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFbackground() {
        return fbackground;
    }

    public String getFbadge() {
        return fbadge;
    }

    public String getFname() {
        return fname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMembernum() {
        return membernum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
