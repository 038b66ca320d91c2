/*
 * A BaseResultInfo response carrying a single Dynamic object as its data.
 */
package com.ixvavel.sixninexiu.bean;

public class AnchorDynamicDetailResult extends BaseResultInfo {
    private Dynamic data;

    public Dynamic getData() {
        return data;
    }
}
