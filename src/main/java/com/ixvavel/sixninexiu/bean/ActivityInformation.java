/*
 * Serializable description of one activity shown as a banner item: poster image, size and
 * background, name and type, open mode, web view height, generation counters, an old-user flag and
 * an optional nested DanBean. Fields are filled through setters and read back unchanged; only
 * getType ignores the stored data.
 */
package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.view.banner.live.BannerItem;

import java.io.Serializable;

public class ActivityInformation implements Serializable,BannerItem {

    private int id;
    private String activity_name;
    private String posterurl;
    /**
     * Poster width and height stay 0 unless set, so readers of a banner can receive a zero size.
     */
    private int poster_w = 0;
    private int poster_h = 0;
    private String posterbg;
    /**
     * activity_type starts at 2 rather than 0, so an object whose type is never set reports 2;
     * openType and old_user start at 0.
     */
    private int activity_type = 2;

    private int openType = 0;
    private int webViewHeight; // webView高度
    private int curGeneration; //当前带
    private int totalGeneration;//总代
    private int old_user = 0;
    /**
     * Null until setDan is called; getDan returns it as is.
     */
    private DanBean dan;

    public int getCurGeneration() {
        return curGeneration;
    }

    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }

    public int getTotalGeneration() {
        return totalGeneration;
    }

    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebViewHeight(int webViewHeight) {
        this.webViewHeight = webViewHeight;
    }

    public int getOld_user() {
        return old_user;
    }

    public void setOld_user(int old_user) {
        this.old_user = old_user;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Nested grade record; it implements Serializable too, because a non-serializable dan field
     * would make serializing the outer object throw NotSerializableException.
     */
    public static class DanBean implements Serializable{
        private int dan;
        private int grade;

        public int getDan() {
            return dan;
        }

        public int getGrade() {
            return grade;
        }

        public void setDan(int dan) {
            this.dan = dan;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }

    public int getId() {
        return id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public int getPoster_w() {
        return poster_w;
    }

    public int getPoster_h() {
        return poster_h;
    }

    public String getPosterbg() {
        return posterbg;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public void setPoster_w(int poster_w) {
        this.poster_w = poster_w;
    }

    public void setPoster_h(int poster_h) {
        this.poster_h = poster_h;
    }

    public void setPosterbg(String posterbg) {
        this.posterbg = posterbg;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * The BannerItem type is a constant -1 for every instance and is independent of activity_type.
     */
    @Override
    public int getType() {
        return -1;
    }

    public DanBean getDan() {
        return dan;
    }

    public void setDan(DanBean dan) {
        this.dan = dan;
    }
}
