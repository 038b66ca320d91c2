/*
 * Serializable bundle of anchor, user and room data built in one of three ways: empty, fully with
 * six arguments, or as a room plus pkUid. Only anchorInfo and userBase can be replaced later
 * through setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private AnchorInfo anchorInfo;
    private int anchorOrUser;
    private int pkUid;
    private RoomInfo roomInfo;
    private int roomType;
    private int type;
    private UserBase userBase;

    public UserBean() {
    }

    /**
     * Leaves pkUid at 0; the two-argument form is the one that sets it.
     */
    public UserBean(AnchorInfo anchorInfo, UserBase userBase, RoomInfo roomInfo, int roomType, int anchorOrUser, int type) {
        this.anchorInfo = anchorInfo;
        this.userBase = userBase;
        this.roomInfo = roomInfo;
        this.roomType = roomType;
        this.anchorOrUser = anchorOrUser;
        this.type = type;
    }

    /**
     * Fills only roomInfo and pkUid; anchorInfo and userBase stay null and the int fields stay 0.
     */
    public UserBean(RoomInfo roomInfo, int pkUid) {
        this.roomInfo = roomInfo;
        this.pkUid = pkUid;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(AnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public int getAnchorOrUser() {
        return anchorOrUser;
    }

    public int getPkUid() {
        return pkUid;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getType() {
        return type;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }
}
