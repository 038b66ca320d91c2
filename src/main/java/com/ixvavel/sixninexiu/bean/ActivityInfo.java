/*
 * A read-only record of one activity: image, name, an int state, time and link. With only getters,
 * the values come from how the object is built or deserialized.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
    private String act_img;
    private String act_name;
    private int state;
    private String time;
    private String link;

    public String getAct_img() {
        return act_img;
    }

    public String getAct_name() {
        return act_name;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }
}
