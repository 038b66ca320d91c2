package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SignDataNew implements Serializable {
    public String date;
    private int signStatus;

    public int getSignStatus() {
        return signStatus;
    }
}
