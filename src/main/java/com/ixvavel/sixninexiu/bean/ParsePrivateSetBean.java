/*
 * Mutable, serializable record of title, index, option, optioname and value, each read and written
 * through plain getters and setters that store whatever they receive. Its fields match
 * PrivateSetBean.DataBean's title joined with one ItemBean's four fields, so one instance can hold
 * a single item together with its group title.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ParsePrivateSetBean implements Serializable {
    private String title;
    private int index;
    private String option;
    private String optioname;
    private int value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptioname() {
        return optioname;
    }

    public void setOptioname(String optioname) {
        this.optioname = optioname;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any int is stored as given; no range is enforced here.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
