/*
 * Serializable, read-only record of endtime as a long, nickname and totalprice as strings, and uid
 * and wealth_level as ints.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SuperFans implements Serializable {
    private long endtime;
    private String nickname;
    /**
     * Kept as text, so adding prices needs parsing first.
     */
    private String totalprice;
    private int uid;
    private int wealth_level;

    public long getEndtime() {
        return endtime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public int getUid() {
        return uid;
    }

    public int getWealth_level() {
        return wealth_level;
    }
}
