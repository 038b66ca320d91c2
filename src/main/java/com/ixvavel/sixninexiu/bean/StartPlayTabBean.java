/*
 * Self-nesting BaseResultInfo subclass: a top-level instance carries data, whose DataBean holds a
 * remind string and a list of further StartPlayTabBean items, each read through des, id, imgUrl
 * and name.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartPlayTabBean extends BaseResultInfo {
    private DataBean data;
    private String des;
    private int id;
    private String imgUrl;
    private String name;

    public DataBean getData() {
        return data;
    }

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public static class DataBean implements Serializable {
        private String remind;
        /**
         * Elements are the outer class itself, so each one also extends BaseResultInfo and carries
         * its own data field.
         */
        private ArrayList<StartPlayTabBean> list;

        public String getRemind() {
            return remind;
        }

        public ArrayList<StartPlayTabBean> getList() {
            return list;
        }
    }
}
