/*
 * Holds a result made of an int code, a message string and a list of DataBean options, each with
 * an index, two strings and an int value. Nothing is checked or derived, and data stays null until
 * setData is called, so callers that iterate it must handle null.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class VoiceSetBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created without an enclosing VoiceSetBean; index
     * and value default to 0.
     */
    public static class DataBean {

        private int index;
        private String option;
        private String optioname;
        private int value;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getOptioname() {
            return optioname;
        }

        public void setOptioname(String optioname) {
            this.optioname = optioname;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
