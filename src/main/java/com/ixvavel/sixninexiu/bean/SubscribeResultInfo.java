/*
 * BaseResultInfo subclass holding SubscribeAnchorInfo rows plus a separate public count.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class SubscribeResultInfo extends BaseResultInfo {
    private List<SubscribeAnchorInfo> data;
    public int count;

    public List<SubscribeAnchorInfo> getData() {
        return data;
    }
}
