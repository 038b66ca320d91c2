/*
 * Serializable, read-only record of headimage, nickname, score and uid, all kept as strings; score
 * is text, so callers must parse it before any numeric comparison.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PkUserThmeBean implements Serializable {
    private String headimage;
    private String nickname;
    private String score;
    private String uid;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }
}
