/*
 * Groups a list of FamilyHallInfo entries with a separate userFamily entry of the same type, each
 * returned as stored.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FamilyHallData implements Serializable {
    private List<FamilyHallInfo> familyList;
    private FamilyHallInfo userFamily;

    public List<FamilyHallInfo> getFamilyList() {
        return familyList;
    }

    public FamilyHallInfo getUserFamily() {
        return userFamily;
    }
}
