/*
 * Immutable, serializable pair of a path string and an int position, both fixed at construction
 * and exposed only through getters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {
    private String path;
    private int position;

    public PhotoBean(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
