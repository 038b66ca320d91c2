/*
 * Result type whose data holds limitNum and upperNum as Strings and showLimit as an int, all
 * read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FriendLimitBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String limitNum;
        /**
         * showLimit is an int, so callers test its numeric value rather than a boolean.
         */
        private int showLimit;
        private String upperNum;

        public String getLimitNum() {
            return limitNum;
        }

        public int getShowLimit() {
            return showLimit;
        }

        public String getUpperNum() {
            return upperNum;
        }
    }
}
