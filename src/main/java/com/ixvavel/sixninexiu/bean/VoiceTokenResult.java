/*
 * Response wrapper whose DataBean carries headimage, nickname, vipMoney and vipUid, which are all
 * writable, plus isStealth, endTime and myMoney, which are read-only here.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VoiceTokenResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean, so a caller can swap in an object it built itself after
     * parsing.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String headimage;
        private String nickname;
        /**
         * vipMoney, vipUid, endTime and myMoney are ints, so each holds values only up to
         * 2147483647; endTime has no unit stated in this class.
         */
        private int vipMoney;
        private int vipUid;
        private int isStealth;
        private int endTime;
        private int myMoney;

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getVipMoney() {
            return vipMoney;
        }

        public void setVipMoney(int vipMoney) {
            this.vipMoney = vipMoney;
        }

        public int getVipUid() {
            return vipUid;
        }

        public void setVipUid(int vipUid) {
            this.vipUid = vipUid;
        }

        public int getIsStealth() {
            return isStealth;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getMyMoney() {
            return myMoney;
        }
    }
}
