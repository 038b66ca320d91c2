/*
 * Read-only Serializable row of a family list. Every field is a String, including anchornum and
 * membernum, which are ints in Family. Any numeric use of them needs parsing first, and that
 * parsing can fail on non-numeric text.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyHallInfo implements Serializable {
    private String anchornum;
    private String fbackground;
    private String fbadge;
    private String fname;
    private String fnotic;
    private String membernum;
    private String nickname;
    private String fid;

    public String getAnchornum() {
        return anchornum;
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

    public String getFnotic() {
        return fnotic;
    }

    public String getMembernum() {
        return membernum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFid() {
        return fid;
    }
}
