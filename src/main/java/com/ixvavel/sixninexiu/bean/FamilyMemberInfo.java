/*
 * Serializable row for one family member: uid, nickname, headimage, an int wealth and a String
 * mtype.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyMemberInfo implements Serializable {
    private String headimage;
    private String mtype;
    private String nickname;
    private String uid;
    private int wealth;
    /**
     * FamilyMemberResult.DataBean.handlerResult sets this from the family's honor list, and only
     * when mtype parses to a number within that list's range; otherwise it keeps whatever value it
     * already had.
     */
    private String mTypeName;

    public String getHeadimage() {
        return headimage;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getWealth() {
        return wealth;
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }
}
