/*
 * Groups a titled list of Car entries; both the title and the ArrayList can be replaced through
 * setters.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarDatas implements Serializable {
    /**
     * setData1 stores the given list itself, so later changes made to that list show up here.
     */
    private ArrayList<Car> data1;
    private String title;

    public ArrayList<Car> getData1() {
        return data1;
    }

    public void setData1(ArrayList<Car> data1) {
        this.data1 = data1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
