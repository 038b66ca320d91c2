/*
 * Response wrapper whose DataBean holds a user page's nickname and its is_follow value, both
 * read-only here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UserPageInfoBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String nickname;
        /**
         * is_follow is an int, not a boolean, so callers compare it with a number rather than test
         * it directly.
         */
        private int is_follow;

        public String getNickname() {
            return nickname;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }
}
