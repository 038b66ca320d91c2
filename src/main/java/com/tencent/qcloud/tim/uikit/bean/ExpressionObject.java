/*
 * Models a serializable result made of a code, a message and a DataBean, which in turn carries a
 * face text and a list of CollectionFaceBean entries. The outer class and both nested classes
 * implement Serializable, and every field is a String, an int or an ArrayList of those beans, so
 * the whole tree can pass through Java serialization. No method does more than read or write one
 * field.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地表情（可删除添加）实体类
 */
public class ExpressionObject implements Serializable{

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String faceText;
        /**
         * Stays null until setList is called; the getter hands back this same ArrayList, so
         * changes a caller makes to it show up here.
         */
        private ArrayList<CollectionFaceBean> list;

        public String getFaceText() {
            return faceText;
        }

        public void setFaceText(String faceText) {
            this.faceText = faceText;
        }

        public ArrayList<CollectionFaceBean> getList() {
            return list;
        }

        public void setList(ArrayList<CollectionFaceBean> list) {
            this.list = list;
        }


    }

    /**
     * Static nested, so it can be created and serialized without an ExpressionObject instance.
     */
    public static class CollectionFaceBean implements Serializable {
        public CollectionFaceBean(){}
        /**
         * Sets only url and url_s; id and tm stay null, and the two int flags keep their 0
         * defaults.
         */
        public CollectionFaceBean(String tempUrl, String tempUrlS) {
            this.url = tempUrl;
            this.url_s = tempUrlS;
        }

        private String url;
        private String url_s;
        private String id;
        private String tm;

        private int isSelected = 0;//是否选择
        private int whichItem = 0;//在哪个item显示

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTm() {
            return tm;
        }

        public void setTm(String tm) {
            this.tm = tm;
        }

        public String getUrl_s() {
            return url_s;
        }

        public void setUrl_s(String url_s) {
            this.url_s = url_s;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public int getWhichItem() {
            return whichItem;
        }

        public void setWhichItem(int whichItem) {
            this.whichItem = whichItem;
        }
    }
}
