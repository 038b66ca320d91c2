/*
 * Holds one notification's title, body, image url, time, link url and clicked marker, all as
 * strings. Every field except body can be replaced through a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ActivityNotification implements Serializable {
    private String body;
    private String clicked;
    private String imageUrl;
    private String time;
    private String title;
    private String url;

    public String getBody() {
        return body;
    }

    public String getClicked() {
        return clicked;
    }

    /**
     * clicked is a String rather than a boolean, so the setter stores whatever marker the caller
     * passes.
     */
    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
