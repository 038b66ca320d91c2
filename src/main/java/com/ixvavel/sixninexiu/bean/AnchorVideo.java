/*
 * Read-only record of one video's image, title, counts and heat score, except for its id, which
 * can be replaced.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class AnchorVideo implements Serializable {
    private String imageurl;
    private String replynum;
    private double videoHot;
    private String video_title;
    private String viewnum;
    /**
     * The id is a boxed Integer, so it can be null, and unboxing it to int would then throw
     * NullPointerException.
     */
    private Integer id;

    public String getImageurl() {
        return imageurl;
    }

    public String getReplynum() {
        return replynum;
    }

    public double getVideoHot() {
        return videoHot;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getViewnum() {
        return viewnum;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
