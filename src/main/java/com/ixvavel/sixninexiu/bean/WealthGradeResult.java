/*
 * Holds one grade entry: grade, priority, type and a stealth value as ints, plus identity, image,
 * grade name and description strings. Fields are set and read through plain accessors, and
 * toString builds a one-line text form of the entry.
 */
package com.ixvavel.sixninexiu.bean;

public class WealthGradeResult {

    private int grade;
    private String nickname;
    /**
     * Unlike the other fields this one is public, so it can be read or changed directly as well as
     * through getIsStealth and setIsStealth.
     */
    public int isStealth;
    private String uid;
    private String rid;
    private String headimg;
    /**
     * Spelled gardeName in the field and in getGardeName and setGardeName; code that refers to
     * this property must use that spelling.
     */
    private String gardeName;
    private String gradeDesc;
    private int priority;
    private int type;

    public String getGardeName() {
        return gardeName;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIsStealth() {
        return isStealth;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPriority() {
        return priority;
    }

    public String getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setGardeName(String gardeName) {
        this.gardeName = gardeName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Includes grade, nickname, isStealth, uid, gardeName, gradeDesc and priority; rid,
        // headimg and type are left out of the text.
        return "WealthGradeResult{" +
                "grade=" + grade +
                ", nickname='" + nickname + '\'' +
                ", isStealth=" + isStealth +
                ", uid='" + uid + '\'' +
                ", gardeName='" + gardeName + '\'' +
                ", gradeDesc='" + gradeDesc + '\'' +
                ", priority='" + priority + '\'' +
                '}';
    }
}
