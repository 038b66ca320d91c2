/*
 * Holds day, paycoin, status and succnum, all as Strings with getters only, so counts and amounts
 * need parsing before use.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PKBlackHouse implements Serializable {
    private String day;
    private String paycoin;
    private String status;
    private String succnum;

    public String getDay() {
        return day;
    }

    public String getPaycoin() {
        return paycoin;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccnum() {
        return succnum;
    }
}
