/*
 * Holds four separate ArrayLists of Family, named all, day, month and week, each with its own
 * getter and setter. The lists are stored and returned as given, with no copy. A caller that
 * changes a returned list therefore changes the one held here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyRankData implements Serializable {
    private ArrayList<Family> all;
    private ArrayList<Family> day;
    private ArrayList<Family> month;
    private ArrayList<Family> week;

    public ArrayList<Family> getAll() {
        return all;
    }

    public void setAll(ArrayList<Family> all) {
        this.all = all;
    }

    public ArrayList<Family> getDay() {
        return day;
    }

    public void setDay(ArrayList<Family> day) {
        this.day = day;
    }

    public ArrayList<Family> getMonth() {
        return month;
    }

    public void setMonth(ArrayList<Family> month) {
        this.month = month;
    }

    public ArrayList<Family> getWeek() {
        return week;
    }

    public void setWeek(ArrayList<Family> week) {
        this.week = week;
    }
}
