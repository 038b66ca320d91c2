/*
 * Serializable record of one sign-in cell: award count, name and type, a day id and a state are
 * read-only, while awardResId is the one field callers can set.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SignCellInfo implements Serializable {
    /**
     * Starts at 0 and keeps that value until setAwardResId is called.
     */
    private int awardResId;
    private int signAwardCount;
    private String signAwardName;
    private int signAwardType;
    private String signDayId;
    private int signState;

    public int getAwardResId() {
        return awardResId;
    }

    /** The award's icon, chosen by the screen from the award type. */
    public void setAwardResId(int awardResId) {
        this.awardResId = awardResId;
    }

    public int getSignAwardCount() {
        return signAwardCount;
    }

    public String getSignAwardName() {
        return signAwardName;
    }

    public int getSignAwardType() {
        return signAwardType;
    }

    public String getSignDayId() {
        return signDayId;
    }

    public int getSignState() {
        return signState;
    }
}
