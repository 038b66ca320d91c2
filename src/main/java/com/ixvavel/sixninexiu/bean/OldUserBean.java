package com.ixvavel.sixninexiu.bean;

public class OldUserBean extends BaseResultInfo {
    private String data;

    public String getData() {
        return data;
    }
}
