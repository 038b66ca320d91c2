/*
 * Public-field pair of an int tagId and a tagName string.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class HallTag implements Serializable {
    public int tagId;
    public String tagName;
}
