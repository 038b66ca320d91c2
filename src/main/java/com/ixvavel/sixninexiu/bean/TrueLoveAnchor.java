/*
 * Serializable result holding an open-status string and a list of per-user entries, each with
 * identity, profile, point counter, expiry and flag fields. The outer class and both nested levels
 * implement Serializable. The nested classes are static, so they can be created and serialized
 * without an enclosing instance. Data moves only through plain getters and setters; nothing is
 * derived or checked.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TrueLoveAnchor extends BaseResultInfo implements Serializable {


    /**
     * Fixed at 1L, so the outer class's stream identity does not change when its fields change.
     * Java serialization then matches fields by name, so a renamed field is silently dropped on
     * read instead of failing.
     */
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares no serialVersionUID, so the JVM computes one from the class shape; adding, removing
     * or retyping a field here makes previously serialized streams fail with
     * InvalidClassException.
     */
    public static class DataBean implements Serializable {
        /**
         * Kept as a String rather than a number or boolean; no parsing happens here, so callers
         * compare its text.
         */
        private String openstatus;
        /**
         * May be null when never set; getList returns this same list object, so changes a caller
         * makes to it show through here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getOpenstatus() {
            return openstatus;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setOpenstatus(String openstatus) {
            this.openstatus = openstatus;
        }

        /**
         * Like DataBean, this class is static, Serializable and has no serialVersionUID of its
         * own, so its set of fields is part of its serialized identity.
         */
        public static class ListBean implements Serializable {
            private String rid;
            /**
             * Numeric fields are primitives, so a value that is never set reads as 0 rather than
             * null, and callers cannot tell an absent value from zero.
             */
            private int uid;
            private int status;
            private String headimage;
            private String nickname;
            private int points_day;
            /**
             * The four point counters are stored independently; nothing here keeps points within
             * max_points or relates the two daily fields to each other.
             */
            private int points;
            private int day_points;
            private int max_points;
            /**
             * expire is a long while expireStr is a separate String; neither is derived from the
             * other, so each must be set on its own.
             */
            private long expire;
            private int loveLevel;
            private String expireStr;
            private String badgeTitle;
            /**
             * These flag-style fields are plain ints with no range check, so any integer is stored
             * as given.
             */
            private int is_fast_expiration;
            private int is_rep;
            private int is_expire;
            private int love_chg_range;
            private String headframe;

            public String getRid() {
                return rid;
            }

            public int getUid() {
                return uid;
            }

            public int getStatus() {
                return status;
            }

            public String getHeadimage() {
                return headimage;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPoints_day() {
                return points_day;
            }

            public int getPoints() {
                return points;
            }

            public int getDay_points() {
                return day_points;
            }

            public int getMax_points() {
                return max_points;
            }

            public long getExpire() {
                return expire;
            }

            public int getLoveLevel() {
                return loveLevel;
            }

            public String getExpireStr() {
                return expireStr;
            }

            public String getBadgeTitle() {
                return badgeTitle;
            }

            public int getIs_fast_expiration() {
                return is_fast_expiration;
            }

            public int getIs_rep() {
                return is_rep;
            }

            public int getIs_expire() {
                return is_expire;
            }

            public int getLove_chg_range() {
                return love_chg_range;
            }

            public String getHeadframe() {
                return headframe;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPoints_day(int points_day) {
                this.points_day = points_day;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public void setDay_points(int day_points) {
                this.day_points = day_points;
            }

            public void setMax_points(int max_points) {
                this.max_points = max_points;
            }

            public void setExpire(long expire) {
                this.expire = expire;
            }

            public void setLoveLevel(int loveLevel) {
                this.loveLevel = loveLevel;
            }

            public void setExpireStr(String expireStr) {
                this.expireStr = expireStr;
            }

            public void setBadgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
            }

            public void setIs_fast_expiration(int is_fast_expiration) {
                this.is_fast_expiration = is_fast_expiration;
            }

            public void setIs_rep(int is_rep) {
                this.is_rep = is_rep;
            }

            public void setIs_expire(int is_expire) {
                this.is_expire = is_expire;
            }

            public void setLove_chg_range(int love_chg_range) {
                this.love_chg_range = love_chg_range;
            }

            public void setHeadframe(String headframe) {
                this.headframe = headframe;
            }
        }
    }
}
