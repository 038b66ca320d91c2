/*
 * BaseResultInfo subclass whose payload is a single AnchorInfo, returned by getData.
 */
package com.ixvavel.sixninexiu.bean;

public class RandomAnchorResultInfo extends BaseResultInfo {
    private AnchorInfo data;

    public AnchorInfo getData() {
        return data;
    }
}
