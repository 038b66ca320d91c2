/*
 * Carries a user's uid, nickname, wealth level and a type code that its getter translates on read,
 * while the stored value stays as set.
 */
package com.ixvavel.sixninexiu.bean;

public class OldUserReturnBean {
    private String uid;
    private int type;
    private int wealthlevel;
    private String nickname;
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    // Maps the raw type 1/2/3 to 3/5/7 without changing the stored value
    public int getType() {
        if (type == 1) {
            return 3;
        } else if (type == 2) {
            return 5;
        } else if (type == 3) {
            return 7;
        }
        // Any other code passes through unchanged, e.g. 0 returns 0 and 4 returns 4.
        return type;
    }

    public void setType(int type) {
        // Stores the raw code; the translation happens only in getType.
        this.type = type;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }


    @Override
    public String toString() {
        // Prints the raw stored type, so a type of 2 logs as 2 even though getType returns 5.
        return "OldUserReturnBean{" +
                "uid='" + uid + '\'' +
                ", type=" + type +
                ", wealthlevel=" + wealthlevel +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
