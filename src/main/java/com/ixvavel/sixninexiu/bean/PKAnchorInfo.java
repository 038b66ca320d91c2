/*
 * Describes an anchor entry used by PKData and PKRankBean, with a Domain, head image, nickname,
 * rid, uid and the os, roomId and streamId strings. Only nickname and totalprice can be changed
 * after filling. totalprice is a String here but an int in PKAnchorResult, and uid is an int here
 * but a long there, so values moving between the two need conversion.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKAnchorInfo implements Serializable {
    private Domain domain;
    private String headimage;
    private String nickname;
    private int rid;
    private String totalprice;
    private int uid;
    private String os;
    private String roomId;
    private String streamId;

    public Domain getDomain() {
        return domain;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRid() {
        return rid;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public int getUid() {
        return uid;
    }

    public String getOs() {
        return os;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamId() {
        return streamId;
    }
}
