/*
 * Read-only Serializable record of three strings, day, desc and name; day is text, not a number.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class HeadBoxBean implements Serializable {
    private String day;
    private String desc;
    private String name;

    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
