package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class NobelInfo implements Serializable {
    public String data;
}
