/*
 * Describes one photo by id, type and thumbnail address. It also has a select flag that starts
 * false and is the only field callers can change.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorPhotoInfo implements Serializable {
    private long id;
    private int photoType;
    private String photothumburl;
    private boolean select;

    public long getId() {
        return id;
    }

    public int getPhotoType() {
        return photoType;
    }

    public String getPhotothumburl() {
        return photothumburl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
