/*
 * Serializable record of one mic seat's occupant: micUid, micNickname, micRid and isFollow, each
 * with a getter and a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VoiceMicInfo implements Serializable {
    /**
     * isFollow is an int, not a boolean, and micUid is a long while micRid is an int, so the two
     * ids are not interchangeable.
     */
    private int isFollow;
    private String micNickname;
    private int micRid;
    private long micUid;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getMicNickname() {
        return micNickname;
    }

    public void setMicNickname(String micNickname) {
        this.micNickname = micNickname;
    }

    public int getMicRid() {
        return micRid;
    }

    public void setMicRid(int micRid) {
        this.micRid = micRid;
    }

    public long getMicUid() {
        return micUid;
    }

    public void setMicUid(long micUid) {
        this.micUid = micUid;
    }
}
