/*
 * Read-only level snapshot: the current and next level as ints, a double rate, and the gap to the
 * next level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class CreditLevel implements Serializable {
    /**
     * diffNextCredit is a String, so arithmetic on it needs parsing first.
     */
    private String diffNextCredit;
    private int livelevel;
    private double livelevelrate;
    private int nextLivelevel;

    public String getDiffNextCredit() {
        return diffNextCredit;
    }

    public int getLivelevel() {
        return livelevel;
    }

    public double getLivelevelrate() {
        return livelevelrate;
    }

    public int getNextLivelevel() {
        return nextLivelevel;
    }
}
