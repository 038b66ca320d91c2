/*
 * Pairs a badge id, which can be replaced, with a read-only image url.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class Badge implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }
}
