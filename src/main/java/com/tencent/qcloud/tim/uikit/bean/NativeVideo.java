/*
 * Carries one video's data as a serializable bean of plain fields, read and written through
 * getters and setters with no checks or derived values. Most values, including videoIndex,
 * topicid, w and h, are kept as Strings, while status is an int, videoid a long and coverTime a
 * float. Any setter accepts null or any number, so callers own validation.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

public class NativeVideo implements Serializable {

    /**
     * The only constructor takes no arguments, so every String starts null and status, videoid and
     * coverTime start at 0.
     */
    public NativeVideo() {

    }

    private String videoIndex;

    private String title;
    private String url;
    private String image;
    private String topicid;
    private String content;
    private String w;
    private String h;
    private String importVideo;
    /**
     * Two separate path fields; neither setter relates one to the other or to url, so each must be
     * set on its own.
     */
    private String nativeRecordPath;
    private String nativeEncordPath;
    /**
     * No allowed values are defined for status in this class; any int is stored as given.
     */
    private int status;
    private long videoid;

    private float coverTime;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(float coverTime) {
        this.coverTime = coverTime;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImportVideo() {
        return importVideo;
    }

    public void setImportVideo(String importVideo) {
        this.importVideo = importVideo;
    }

    public String getNativeEncordPath() {
        return nativeEncordPath;
    }

    public void setNativeEncordPath(String nativeEncordPath) {
        this.nativeEncordPath = nativeEncordPath;
    }

    public String getNativeRecordPath() {
        return nativeRecordPath;
    }

    public void setNativeRecordPath(String nativeRecordPath) {
        this.nativeRecordPath = nativeRecordPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(String videoIndex) {
        this.videoIndex = videoIndex;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }
}
