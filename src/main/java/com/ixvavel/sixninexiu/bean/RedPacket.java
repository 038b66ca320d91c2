/*
 * Mutable, serializable holder of redbag_count, redbag_downtime, redbag_key and redbag_status,
 * each stored as given by its setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class RedPacket implements Serializable {
    private int redbag_count;
    /**
     * An int, so its unit and any countdown against it are up to callers; the class never
     * decrements it.
     */
    private int redbag_downtime;
    private String redbag_key;
    private int redbag_status;

    public int getRedbag_count() {
        return redbag_count;
    }

    public void setRedbag_count(int redbag_count) {
        this.redbag_count = redbag_count;
    }

    public int getRedbag_downtime() {
        return redbag_downtime;
    }

    public void setRedbag_downtime(int redbag_downtime) {
        this.redbag_downtime = redbag_downtime;
    }

    public String getRedbag_key() {
        return redbag_key;
    }

    public void setRedbag_key(String redbag_key) {
        this.redbag_key = redbag_key;
    }

    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }
}
