/*
 * Read-only Serializable record that ties family_id to six strings, l1 through l6, and a now
 * value, plus an isModify flag.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FamilyHonor implements Serializable {
    private String family_id;
    private String l1;
    private String l2;
    private String l3;
    private String l4;
    private String l5;
    private String l6;
    private String now;
    /**
     * The getter for this boolean is named isModify(), bean style, not getIsModify().
     */
    private boolean isModify;

    public String getFamily_id() {
        return family_id;
    }

    public String getL1() {
        return l1;
    }

    public String getL2() {
        return l2;
    }

    public String getL3() {
        return l3;
    }

    public String getL4() {
        return l4;
    }

    public String getL5() {
        return l5;
    }

    public String getL6() {
        return l6;
    }

    public String getNow() {
        return now;
    }

    public boolean isModify() {
        return isModify;
    }
}
