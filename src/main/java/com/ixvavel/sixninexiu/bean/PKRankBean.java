/*
 * Holds an equip list and a processbar entry of PKAnchorInfo; both are set through setters and
 * have no getters here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PKRankBean implements Serializable {
    private ArrayList<PKAnchorInfo> equip;
    private PKAnchorInfo processbar;

    public void setEquip(ArrayList<PKAnchorInfo> equip) {
        this.equip = equip;
    }

    public void setProcessbar(PKAnchorInfo processbar) {
        this.processbar = processbar;
    }
}
