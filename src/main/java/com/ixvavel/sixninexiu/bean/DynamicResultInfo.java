/*
 * Result type that adds a list of Dynamic entries, as data, to BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class DynamicResultInfo extends BaseResultInfo {
    private List<Dynamic> data;

    public List<Dynamic> getData() {
        return data;
    }
}
