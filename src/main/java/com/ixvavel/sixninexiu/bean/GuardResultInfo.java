/*
 * Result type whose data is a list of GuardEntity records.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class GuardResultInfo extends BaseResultInfo {
    private List<GuardEntity> data;

    public List<GuardEntity> getData() {
        return data;
    }
}
