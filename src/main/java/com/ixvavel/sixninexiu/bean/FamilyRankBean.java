/*
 * Result type carrying a flat ArrayList of Family entries as data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class FamilyRankBean extends BaseResultInfo {
    private ArrayList<Family> data;

    public ArrayList<Family> getData() {
        return data;
    }
}
