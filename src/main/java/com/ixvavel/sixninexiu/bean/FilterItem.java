package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FilterItem implements Serializable {
    public String drawableID;
    public String name;
}
