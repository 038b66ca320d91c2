/*
 * Holds one user's profile response: data carries the nickname, portrait, remark name and uid as
 * strings, plus three int flags for anchor, black and friend state. The flags are plain ints, so
 * callers compare values rather than test booleans. No setter exists to change any field after it
 * is filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class IMUserInfoBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int is_anchor;
        private int is_black;
        private int is_friend;
        private String nickname;
        private String portrait;
        private String remark_name;
        private String uid;

        public int getIs_anchor() {
            return is_anchor;
        }

        public int getIs_black() {
            return is_black;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getUid() {
            return uid;
        }
    }
}
