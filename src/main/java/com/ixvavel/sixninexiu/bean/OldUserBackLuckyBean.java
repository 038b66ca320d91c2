/*
 * Holds a response whose data carries lucky_value and times as Strings, so any arithmetic on them
 * needs parsing first.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class OldUserBackLuckyBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String lucky_value;
        private String times;

        public String getLucky_value() {
            return lucky_value;
        }

        public String getTimes() {
            return times;
        }
    }
}
