/*
 * Mutable, serializable share record with the same three strings as ShareAdvertise plus a
 * thumbUrl, each stored as given by its setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SharePhoneLive implements Serializable {
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    /**
     * The extra field over ShareAdvertise; it stays null unless setThumbUrl or an outside filler
     * assigns it.
     */
    private String thumbUrl;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
