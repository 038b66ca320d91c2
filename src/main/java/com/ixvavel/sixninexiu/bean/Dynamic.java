/*
 * Record of one feed post: its text, time, ids and counters, the author's AnchorInfo, a short
 * comment list, photos and a short video. Counters such as upnum and replynum and flags such as
 * ispraise and isfollow have setters. The lines and isUnfold fields sit beside the received data
 * and change only through their own setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {
    /**
     * addtime is a long, unlike the string times in the comment classes, and reads 0 when never
     * set.
     */
    private long addtime;
    /**
     * comment has no setter; it stays null unless it is filled when the object is built.
     */
    private List<DynamicCommentSimple> comment;
    private String content;
    private long dynamicid;
    private String fanscount;
    /**
     * info uses the top-level AnchorInfo, not the nested class inside AttentionAnchorBean.
     */
    private AnchorInfo info;
    /**
     * isfollow and isplay are longs rather than booleans, and both read 0 when never set.
     */
    private long isfollow;
    private long isplay;
    /**
     * ispraise is an int with a setter, and upnum and replynum are long counters with setters, so
     * a praise or a reply can be shown by updating these values together.
     */
    private int ispraise;
    private List<DynamicPhotoInfo> photo;
    private long replynum;
    private int rid;
    /**
     * shortvideo can be null, so check it before calling its getters.
     */
    private ShortvideoBean shortvideo;
    private int type;
    private long upnum;
    private String age;
    /**
     * headimgAuth and istop are read-only ints.
     */
    private int headimgAuth;
    private int istop;
    /**
     * sex and age are strings with setters; status has none.
     */
    private String sex;
    private String status;
    /**
     * lines and isUnfold start at 0 and false and change only through their setters, so they hold
     * state that is set after the object is built.
     */
    private int lines;
    private boolean isUnfold;

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public List<DynamicCommentSimple> getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(long dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getFanscount() {
        return fanscount;
    }

    public AnchorInfo getInfo() {
        return info;
    }

    public void setInfo(AnchorInfo info) {
        this.info = info;
    }

    public long getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(long isfollow) {
        this.isfollow = isfollow;
    }

    public long getIsplay() {
        return isplay;
    }

    public int getIspraise() {
        return ispraise;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public List<DynamicPhotoInfo> getPhoto() {
        return photo;
    }

    public void setPhoto(List<DynamicPhotoInfo> photo) {
        this.photo = photo;
    }

    public long getReplynum() {
        return replynum;
    }

    public void setReplynum(long replynum) {
        this.replynum = replynum;
    }

    public int getRid() {
        return rid;
    }

    public ShortvideoBean getShortvideo() {
        return shortvideo;
    }

    public int getType() {
        return type;
    }

    public long getUpnum() {
        return upnum;
    }

    public void setUpnum(long upnum) {
        this.upnum = upnum;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getHeadimgAuth() {
        return headimgAuth;
    }

    public int getIstop() {
        return istop;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStatus() {
        return status;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    /**
     * The getter isUnfold and the setter setUnfold follow the bean naming for a boolean property
     * called unfold, even though the field itself is named isUnfold.
     */
    public void setUnfold(boolean isUnfold) {
        this.isUnfold = isUnfold;
    }

    /**
     * Read-only short-video details, all strings; duration must be parsed before any arithmetic.
     */
    public static class ShortvideoBean implements Serializable {
        private String videoImage;
        private String videoid;
        private String videoUrl;
        private String duration;

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoid() {
            return videoid;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getDuration() {
            return duration;
        }
    }
}
