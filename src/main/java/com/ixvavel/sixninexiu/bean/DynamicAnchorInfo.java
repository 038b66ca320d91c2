/*
 * Result type whose data is a single AnchorInfo rather than a list.
 */
package com.ixvavel.sixninexiu.bean;

public class DynamicAnchorInfo extends BaseResultInfo {
    private AnchorInfo data;

    public AnchorInfo getData() {
        return data;
    }
}
