/*
 * Holds one video's descriptive data as private fields behind getters and setters, with no other
 * behavior. The data covers ids, titles and text, several URL and image strings, author name and
 * avatar, a status, a float coverTime and two local path strings. It implements Serializable, and
 * since each field is a String or a primitive, default Java serialization writes all of them
 * without extra code.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class NativeVideo implements Serializable {

    /**
     * A long, so ids beyond the int range fit; topicid below is kept as a String instead.
     */
    private long videoid;

    private String title;

    private String videoUrl;

    private String topicid;

    private String videoTitle;

    private String content;

    private String url;

    private String imageUrl;

    private String w;

    private String importVideo;

    private String image;

    private String h;

    private String nickName;

    private String authorHeadUrl;

    /**
     * Reads 0.0f until set; no unit or range is enforced here.
     */
    private float coverTime;

    /**
     * Reads 0 until set; any int is accepted.
     */
    private int status;

    /**
     * Both local path fields stay null until set, so check before opening a file with them.
     */
    private String nativeRecordPath;

    private String videoIndex;

    private String nativeEncordPath;

    /**
     * Getters come first in ASCII name order and the setters follow in the same order, e.g.
     * getVideoUrl before getVideoid because uppercase sorts before lowercase; keep a new property
     * in both runs.
     */
    public String getAuthorHeadUrl() {
        return authorHeadUrl;
    }



    public String getContent() {
        return content;
    }

    public float getCoverTime() {
        return coverTime;
    }

    public String getH() {
        return h;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImportVideo() {
        return importVideo;
    }

    public String getNativeEncordPath() {
        return nativeEncordPath;
    }

    public String getNativeRecordPath() {
        return nativeRecordPath;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoIndex() {
        return videoIndex;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoid() {
        return videoid;
    }

    public String getW() {
        return w;
    }

    public void setAuthorHeadUrl(String authorHeadUrl) {
        this.authorHeadUrl = authorHeadUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverTime(float coverTime) {
        this.coverTime = coverTime;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportVideo(String importVideo) {
        this.importVideo = importVideo;
    }

    public void setNativeEncordPath(String nativeEncordPath) {
        this.nativeEncordPath = nativeEncordPath;
    }

    public void setNativeRecordPath(String nativeRecordPath) {
        this.nativeRecordPath = nativeRecordPath;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoIndex(String videoIndex) {
        this.videoIndex = videoIndex;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public void setW(String w) {
        this.w = w;
    }
}
