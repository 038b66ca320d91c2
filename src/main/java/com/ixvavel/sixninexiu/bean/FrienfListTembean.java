/*
 * Serializable record of a headimage, a nickname and a nested AnchorDanBean.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FrienfListTembean implements Serializable {
    private AnchorDanBean anchorDan;
    private String headimage;
    private String nickname;

    public AnchorDanBean getAnchorDan() {
        return anchorDan;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Holds dan and grade as two read-only Strings; getAnchorDan returns the field as stored, so
     * callers check it for null before reading them.
     */
    public static class AnchorDanBean implements Serializable {
        private String dan;
        private String grade;

        public String getDan() {
            return dan;
        }

        public String getGrade() {
            return grade;
        }
    }
}
