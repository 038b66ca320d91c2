/*
 * Holds one anchor notification as a plain mutable record. Most fields are kept as text, except
 * the int message id and room type and a boolean check flag. Every field is a String, int or
 * boolean, so a whole instance can be written out and read back through Java serialization with no
 * extra work.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorNotification implements Serializable {
    private String audice;
    private String avatar;
    private String body;
    private String clicked;
    private String hostimage;
    private int messageId;
    private String name;
    private int room_type;
    private String roomid;
    private String roomtag;
    /**
     * Status, time and wealth are plain strings, so any numeric or time comparison must parse them
     * first.
     */
    private String status;
    private String time;
    private String uid;
    private String wealth;
    /**
     * Starts false on a new instance and changes only through setCheck.
     */
    private boolean check;

    public String getAudice() {
        return audice;
    }

    public void setAudice(String audice) {
        this.audice = audice;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * body, messageId and room_type have no setters, so after construction they hold their default
     * values (null or 0) unless the private fields are written directly, for example by
     * reflection.
     */
    public String getBody() {
        return body;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getHostimage() {
        return hostimage;
    }

    public void setHostimage(String hostimage) {
        this.hostimage = hostimage;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomtag() {
        return roomtag;
    }

    public void setRoomtag(String roomtag) {
        this.roomtag = roomtag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
