/*
 * A BaseResultInfo response whose data is an ArrayList of AdvertiseMent entries, or null when
 * absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.ArrayList;

public class AdvertiseMentResult extends BaseResultInfo {
    private ArrayList<AdvertiseMent> data;

    public ArrayList<AdvertiseMent> getData() {
        return data;
    }
}
