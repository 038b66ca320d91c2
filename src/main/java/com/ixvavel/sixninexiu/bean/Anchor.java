/*
 * Holds an anchor's image, nickname and uid, each of which can be read and written. It also stores
 * credit, play state, room id and room type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Anchor implements Serializable {
    private String hostImage;
    private String nickName;
    private String uid;
    private String credit;
    private String isPlay;
    private String roomId;
    private int roomType;

    public String getHostImage() {
        return hostImage;
    }

    public void setHostImage(String hostImage) {
        this.hostImage = hostImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * credit, isPlay, roomId and roomType have setters only, so nothing in this class reads them
     * back. roomType is an int, while the others are strings.
     */
    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
