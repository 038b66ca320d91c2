/*
 * Result type that adds a list of AnchorInfo entries to the inherited code and message.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class AnchorPositionInfo extends BaseResultInfo {
    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() {
        return data;
    }
}
