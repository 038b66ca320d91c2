/*
 * Result type whose data is one read-only DataBean describing a chat partner: ids, nickname,
 * portrait, two remark names, fansNum and followNum as Strings, and several int values. The int
 * values include anchor, is_anchor, is_friend, wealthlevel and isSendVoiceMessage.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class FriendChatDetails extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String accountid;
        /**
         * anchor and is_anchor are two separate int fields, each with its own getter; nothing here
         * keeps them in step.
         */
        private int anchor;
        private String fansNum;
        private String followNum;
        private int is_anchor;
        private int is_friend;
        private String nickname;
        private String portrait;
        /**
         * remark_name and self_remark_name are stored and returned separately, and this class
         * never falls back from one to the other.
         */
        private String remark_name;
        private String self_remark_name;
        private String uid;
        private int wealthlevel;
        private int isSendVoiceMessage;

        public String getAccountid() {
            return accountid;
        }

        public int getAnchor() {
            return anchor;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public int getIs_anchor() {
            return is_anchor;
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

        public String getSelf_remark_name() {
            return self_remark_name;
        }

        public String getUid() {
            return uid;
        }

        public int getWealthlevel() {
            return wealthlevel;
        }

        /**
         * Despite its is prefix, this returns the int field unchanged, not a boolean, so callers
         * must compare it to a number.
         */
        public int isSendVoiceMessage() {
            return isSendVoiceMessage;
        }
    }
}
