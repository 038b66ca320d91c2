/*
 * Result type that adds a list of nested AnchorInfo entries to the inherited code and message.
 * Inside this file the name AnchorInfo means the nested class below, which shadows the top-level
 * AnchorInfo in the same package, so the two types cannot be swapped.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionAnchorBean extends BaseResultInfo {
    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() {
        return data;
    }

    public static class AnchorInfo implements Serializable {
        private int anchor;
        private String headimage;
        /**
         * isLiveRemind and isfollow are ints, not booleans, and they are the only two fields with
         * setters. These two can therefore be changed on a received entry while the rest stay as
         * built.
         */
        private int isLiveRemind;
        private int isfollow;
        private String nickname;
        private String signature;
        private String uid;
        /**
         * wealthlevel is a String here, so numeric comparisons need parsing first.
         */
        private String wealthlevel;
        private String mobilelivetitle;

        public int getAnchor() {
            return anchor;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getIsLiveRemind() {
            return isLiveRemind;
        }

        public void setIsLiveRemind(int isLiveRemind) {
            this.isLiveRemind = isLiveRemind;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public String getWealthlevel() {
            return wealthlevel;
        }

        public String getMobilelivetitle() {
            return mobilelivetitle;
        }
    }
}
