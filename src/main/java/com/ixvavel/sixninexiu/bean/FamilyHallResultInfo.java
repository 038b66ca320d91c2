package com.ixvavel.sixninexiu.bean;

/**
 * Adds only a FamilyHallData payload to BaseResultInfo.
 */
public class FamilyHallResultInfo extends BaseResultInfo {
    private FamilyHallData data;

    public FamilyHallData getData() {
        return data;
    }
}
