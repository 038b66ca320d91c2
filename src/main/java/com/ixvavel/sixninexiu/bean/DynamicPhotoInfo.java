/*
 * One photo or video item in a post: a thumbnail url with int height and width, a video flag, and
 * a video url and id. Every field except the two sizes has a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicPhotoInfo implements Serializable {
    private String photothumburl;
    /**
     * thumbh and thumbw have no setters and read 0 when never set, so a width-to-height ratio
     * built from them needs a zero check.
     */
    private int thumbh;
    private int thumbw;
    /**
     * video starts false; getVideo and isVideo both return it, so either name reads the same
     * value.
     */
    private boolean video;
    private String videoUrl;
    private String videoid;

    public String getPhotothumburl() {
        return photothumburl;
    }

    public void setPhotothumburl(String photothumburl) {
        this.photothumburl = photothumburl;
    }

    public int getThumbh() {
        return thumbh;
    }

    public int getThumbw() {
        return thumbw;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
