/*
 * Serializable holder for three int counters, which are set together through the single
 * constructor and can be changed afterward through setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class SweetHandGuideBean implements Serializable {
    private int isNew;
    private int explainNum;
    private int todayNum;

    /**
     * No no-arg constructor exists, so every instance must be built with all three values;
     * arguments are stored as given, without checks.
     */
    public SweetHandGuideBean(int isNew,int explainNum,int todayNum) {
        this.isNew = isNew;
        this.explainNum = explainNum;
        this.todayNum = todayNum;
    }

    public int getExplainNum() {
        return explainNum;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public void setExplainNum(int explainNum) {
        this.explainNum = explainNum;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setTodayNum(int todayNum) {
        this.todayNum = todayNum;
    }
}
