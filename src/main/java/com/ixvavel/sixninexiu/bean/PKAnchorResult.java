/*
 * Holds one anchor's outcome, with counts of wins and failures, a result int, a total price, rid
 * and a long uid. Only failnum and is_bhouse have setters, so they are the fields code can adjust
 * after filling. Every count defaults to 0 when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKAnchorResult implements Serializable {
    private int failnum;
    private int gameFailNum;
    private String headimage;
    private int is_bhouse;
    private int mvpFailNum;
    private String nickname;
    private int result;
    private int rid;
    private int succnum;
    private int totalprice;
    private long uid;

    public int getFailnum() {
        return failnum;
    }

    public void setFailnum(int failnum) {
        this.failnum = failnum;
    }

    public int getGameFailNum() {
        return gameFailNum;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getIs_bhouse() {
        return is_bhouse;
    }

    public void setIs_bhouse(int is_bhouse) {
        this.is_bhouse = is_bhouse;
    }

    public int getMvpFailNum() {
        return mvpFailNum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getResult() {
        return result;
    }

    public int getRid() {
        return rid;
    }

    public int getSuccnum() {
        return succnum;
    }

    /**
     * totalprice is an int here, so totals are bounded by int range, unlike the String held in
     * PKAnchorInfo.
     */
    public int getTotalprice() {
        return totalprice;
    }

    public long getUid() {
        return uid;
    }
}
