/*
 * Mutable Serializable state of three int values and a grade string. Each has a getter and a
 * setter, so callers can read and change them in place.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyAuditDialogBean implements Serializable {
    private int dotStatus;
    private int fontStatus;
    private int isClick;
    /**
     * setGrade is the name of this String field, not a setter; its own accessors are getSetGrade
     * and setSetGrade.
     */
    private String setGrade;

    public int getDotStatus() {
        return dotStatus;
    }

    public void setDotStatus(int dotStatus) {
        this.dotStatus = dotStatus;
    }

    public int getFontStatus() {
        return fontStatus;
    }

    public void setFontStatus(int fontStatus) {
        this.fontStatus = fontStatus;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public String getSetGrade() {
        return setGrade;
    }

    public void setSetGrade(String setGrade) {
        this.setGrade = setGrade;
    }
}
