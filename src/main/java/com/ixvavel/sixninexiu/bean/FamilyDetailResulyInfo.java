/*
 * Result type whose data is a single raw String, not a parsed object.
 */
package com.ixvavel.sixninexiu.bean;

public class FamilyDetailResulyInfo extends BaseResultInfo {
    private String data;

    public String getData() {
        return data;
    }
}
