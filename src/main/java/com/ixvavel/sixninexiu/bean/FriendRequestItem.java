/*
 * Serializable record of one friend request: srcuid, nickname, portrait, a list of addwords
 * strings, status and daylimit ints, and a label.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FriendRequestItem implements Serializable {
    private List<String> addwords;
    private int daylimit;
    private String label;
    private String nickname;
    private String portrait;
    private String srcuid;
    private int status;

    public List<String> getAddwords() {
        return addwords;
    }

    public int getDaylimit() {
        return daylimit;
    }

    public String getLabel() {
        return label;
    }

    /**
     * label is the only field with a setter, so it can change after the item is built while every
     * other field stays read-only.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSrcuid() {
        return srcuid;
    }

    public int getStatus() {
        return status;
    }
}
