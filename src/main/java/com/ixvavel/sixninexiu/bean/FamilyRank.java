/*
 * Result type whose data, a FamilyRankData, can be read and also replaced through setData.
 */
package com.ixvavel.sixninexiu.bean;

public class FamilyRank extends BaseResultInfo {
    private FamilyRankData data;

    public FamilyRankData getData() {
        return data;
    }

    public void setData(FamilyRankData data) {
        this.data = data;
    }
}
