/*
 * Holds the data for one banner entry: a showStatus flag, a type flag, text fields, a head string,
 * a level and a nested SeeDanBean. It has only getters and setters and no logic, so the rules in
 * the class comment about when parts are shown depend on the code that reads these values.
 */
package com.ixvavel.sixninexiu.bean;

/**
 * seeDan字段 为空时 不显示
 * type 0 不展示看单banner  1 展示看单
 * 个人主页展示滚动banner
 */
public class PersonalBannerBean {

    /**
     * showStatus : 1  1:是付费    0 ： 非付费直播间
     * type : 0
     * fansDesc : 看单可返点
     * level : 2
     * seeDan : null
     */

    private int showStatus;
    /**
     * An unset type reads 0, the value the class comment gives for not showing that banner.
     */
    private int type;
    private String content;
    private String fansNickname;
    private String fansDesc;
    private String fansImg;
    private String head;
    /**
     * Reads 0 until set; no range is enforced.
     */
    private int level;
    /**
     * Null by default, so getSeeDan can return null and callers must check it before use.
     */
    private SeeDanBean seeDan;

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFansNickname() {
        return fansNickname;
    }

    public void setFansNickname(String fansNickname) {
        this.fansNickname = fansNickname;
    }

    public String getFansDesc() {
        return fansDesc;
    }

    public void setFansDesc(String fansDesc) {
        this.fansDesc = fansDesc;
    }

    public String getFansImg() {
        return fansImg;
    }

    public void setFansImg(String fansImg) {
        this.fansImg = fansImg;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public SeeDanBean getSeeDan() {
        return seeDan;
    }

    public void setSeeDan(SeeDanBean seeDan) {
        this.seeDan = seeDan;
    }

}
