/*
 * Mutable, serializable share payload of content, image, title and url strings plus an int
 * playType, each with a plain getter and setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String content;
    private String image;
    private String title;
    private String url;
    /**
     * The only non-string field; it defaults to 0 when never set, so 0 cannot be told apart from
     * an unset value.
     */
    private int playType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
