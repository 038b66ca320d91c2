/*
 * Holds a dan display record (name, grade, dan, url and season) with plain accessors only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the JVM computes one from the class shape, and
 * changing the class can make older serialized instances unreadable.
 */
public class SeeDanBean implements Serializable {

    /**
     * name : 全国英雄
     * grade : 3000
     * dan : 3
     * url
     * season : 1
     */

    private String name;
    private int grade;
    private int dan;
    private String url;
    private int season;

    public int getDan() {
        return dan;
    }

    public int getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public int getSeason() {
        return season;
    }

    public String getUrl() {
        return url;
    }

    public void setDan(int dan) {
        this.dan = dan;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
