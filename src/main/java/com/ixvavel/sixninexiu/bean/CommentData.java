/*
 * Record of one comment with its id, text, times, author and target details. Content, curtime,
 * head image, both nicknames, toguardgid, touid and uid can be changed; addtime, commentid,
 * guardgid, isowner and toisowner are read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CommentData implements Serializable {
    /**
     * addtime is a String while curtime is a long, so the two times come in different forms and
     * cannot be compared directly.
     */
    private String addtime;
    private int commentid;
    private String content;
    private long curtime;
    /**
     * guardgid is read-only but toguardgid has a setter, so only the target's value can be changed
     * after construction.
     */
    private int guardgid;
    private String headimage;
    private int isowner;
    private String nickname;
    private int toguardgid;
    private int toisowner;
    private String tonickname;
    /**
     * touid and uid are longs, so ids beyond the int range fit without overflow.
     */
    private long touid;
    private long uid;

    public String getAddtime() {
        return addtime;
    }

    public int getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCurtime() {
        return curtime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

    public int getGuardgid() {
        return guardgid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getIsowner() {
        return isowner;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getToguardgid() {
        return toguardgid;
    }

    public void setToguardgid(int toguardgid) {
        this.toguardgid = toguardgid;
    }

    public int getToisowner() {
        return toisowner;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public long getTouid() {
        return touid;
    }

    public void setTouid(long touid) {
        this.touid = touid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
