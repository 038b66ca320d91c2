package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class GrapHatInfoBean implements Serializable {
    private int downMaxMicNum;
    private int upMaxMicNum;

    public int getDownMaxMicNum() {
        return downMaxMicNum;
    }

    public int getUpMaxMicNum() {
        return upMaxMicNum;
    }
}
