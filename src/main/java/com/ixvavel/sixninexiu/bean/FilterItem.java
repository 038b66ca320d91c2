/*
 * Public-field pair of a drawableID int and a name string.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FilterItem implements Serializable {
    public int drawableID;
    public String name;
}
