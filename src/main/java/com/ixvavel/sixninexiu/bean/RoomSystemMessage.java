/*
 * Serializable, read-only record of an id, title and url, all strings with getters and no setters
 * or constructor arguments.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class RoomSystemMessage implements Serializable {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
