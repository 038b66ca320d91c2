/*
 * Serializable holder pairing a list of PKAnchorResult entries with an mvpuid string; getPkresult
 * returns the stored list itself, not a copy.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class PKResult implements Serializable {
    private List<PKAnchorResult> pkresult;
    private String mvpuid;

    public List<PKAnchorResult> getPkresult() {
        return pkresult;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }
}
