/*
 * Describes a label with an id, image URL, name, an isvideo int and an add flag. Only id, name and
 * add can be changed after filling, and add stays false until setAdd is called.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private String id;
    private String imageurl;
    private int isvideo;
    private String name;
    private boolean add;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
