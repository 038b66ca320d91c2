/*
 * Serializable, read-only pair of an int status and a time string.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TimePeriod implements Serializable {
    private int status;
    private String time;

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
