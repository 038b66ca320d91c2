package com.ixvavel.sixninexiu.bean;

public class AnchorDynamicDetailResult extends BaseResultInfo {
    private String data;

    public String getData() {
        return data;
    }
}
