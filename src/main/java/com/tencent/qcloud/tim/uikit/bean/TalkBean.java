/*
 * A serializable pair of an id and its talk text, read and written through plain getters and
 * setters.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

public class TalkBean implements Serializable {
    private String id;
    private String talk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }
}
