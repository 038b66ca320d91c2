/*
 * Holds only a badge id, which can be set but has no getter in this class.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BadgeNewBean implements Serializable {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
