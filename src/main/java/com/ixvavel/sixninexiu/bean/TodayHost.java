/*
 * Mutable, serializable grouping of two single AnchorInfo slots, left and right, plus an ArrayList
 * of further AnchorInfo entries, all set and read through plain accessors.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TodayHost implements Serializable {
    private AnchorInfo anchorInfoLeft;
    private AnchorInfo anchorInfoRight;
    private ArrayList<AnchorInfo> todayHostList;

    public AnchorInfo getAnchorInfoLeft() {
        return anchorInfoLeft;
    }

    public void setAnchorInfoLeft(AnchorInfo anchorInfoLeft) {
        this.anchorInfoLeft = anchorInfoLeft;
    }

    public AnchorInfo getAnchorInfoRight() {
        return anchorInfoRight;
    }

    public void setAnchorInfoRight(AnchorInfo anchorInfoRight) {
        this.anchorInfoRight = anchorInfoRight;
    }

    public ArrayList<AnchorInfo> getTodayHostList() {
        return todayHostList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getTodayHostList.
     */
    public void setTodayHostList(ArrayList<AnchorInfo> todayHostList) {
        this.todayHostList = todayHostList;
    }
}
