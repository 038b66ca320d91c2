/*
 * Mutable, serializable pair of a string id and a long time, both set and read through plain
 * accessors with no checks.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ServiceHelpBean implements Serializable {
    private String id;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
