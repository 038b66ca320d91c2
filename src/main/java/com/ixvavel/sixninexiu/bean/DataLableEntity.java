/*
 * Holds one settable title string and nothing else.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DataLableEntity implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
