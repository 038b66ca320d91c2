/*
 * Serializable record of desc, name, sortby, status and sur_time, all read-only, plus a url that
 * setUrl can replace.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class TaskBadge implements Serializable {
    private String desc;
    private String name;
    /**
     * A String, so ordering badges by it compares text, where "10" sorts before "2".
     */
    private String sortby;
    private int status;
    private String sur_time;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getSortby() {
        return sortby;
    }

    public int getStatus() {
        return status;
    }

    public String getSur_time() {
        return sur_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
