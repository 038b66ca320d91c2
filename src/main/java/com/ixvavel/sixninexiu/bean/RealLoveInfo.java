/*
 * Wraps one response as a result code, a message and a data payload, and the payload in turn nests
 * a user record. All three levels are plain getter/setter records that store values unchanged and
 * implement Serializable, so the whole tree can be serialized together. Nothing checks the code
 * before data is read, so data may be null, and callers decide from code and message whether to
 * use it.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * 类说明：真爱团info
 */

public class RealLoveInfo implements Serializable {

    /**
     * Stored as received; no value is treated as success inside this class.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload record; it stays null on the outer object until setData is called.
     */
    public static class DataBean implements Serializable {

        /**
         * Primitive boolean, so an unset value reads as false; its getter is isIsTrueLove.
         */
        private boolean isTrueLove;
        private UserDataBean userData;
        private int fans;
        private int monthrank;
        /**
         * Held as a String here, while UserDataBean keeps its own points as an int, so one of them
         * must be converted before the two are compared or added.
         */
        private String points;
        private String anchorHeadimage;
        private String badge;
        private String anchorNickname;
        /**
         * A String, not an int, so tests against the listed codes must compare text, e.g.
         * "1".equals(getRecordStatus()) is true for an approved record, while comparing it with
         * the int 1 does not compile.
         */
        private String recordStatus; //-1为未申请 0为待审核 ，1为通过（显示该分成比例），2拒绝

        public String getAnchorHeadimage() {
            return anchorHeadimage;
        }

        public String getAnchorNickname() {
            return anchorNickname;
        }

        public String getBadge() {
            return badge;
        }

        public int getFans() {
            return fans;
        }

        public int getMonthrank() {
            return monthrank;
        }

        public String getPoints() {
            return points;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public UserDataBean getUserData() {
            return userData;
        }

        public boolean isIsTrueLove() {
            return isTrueLove;
        }

        public void setAnchorHeadimage(String anchorHeadimage) {
            this.anchorHeadimage = anchorHeadimage;
        }

        public void setAnchorNickname(String anchorNickname) {
            this.anchorNickname = anchorNickname;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setIsTrueLove(boolean isTrueLove) {
            this.isTrueLove = isTrueLove;
        }

        public void setMonthrank(int monthrank) {
            this.monthrank = monthrank;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public void setUserData(UserDataBean userData) {
            this.userData = userData;
        }


        /**
         * Nested user record under DataBean; it is null until setUserData is called.
         */
        public static class UserDataBean implements Serializable {

            private int points;
            private int opencount;
            /**
             * expire is a long and expirestatus a separate int; neither is derived from the other,
             * so both have to be set to stay consistent.
             */
            private long expire;
            private int expirestatus;
            private String nickname;
            private String headimage;
            /**
             * levelpoints and nextlevelpoints are independent ints; the gap to the next level,
             * e.g. 800 - 500 = 300, is not stored and must be computed by the reader.
             */
            private int levelpoints;
            private int weekrank;
            private int nextlevelpoints;
            /**
             * Stored as a String rather than a number, so arithmetic on it needs parsing first.
             */
            private String accompanydays;
            private int loveLevel;

            public String getAccompanydays() {
                return accompanydays;
            }

            public long getExpire() {
                return expire;
            }

            public int getExpirestatus() {
                return expirestatus;
            }

            public String getHeadimage() {
                return headimage;
            }

            public int getLevelpoints() {
                return levelpoints;
            }

            public int getLoveLevel() {
                return loveLevel;
            }

            public int getNextlevelpoints() {
                return nextlevelpoints;
            }

            public String getNickname() {
                return nickname;
            }

            public int getOpencount() {
                return opencount;
            }

            public int getPoints() {
                return points;
            }

            public int getWeekrank() {
                return weekrank;
            }

            public void setAccompanydays(String accompanydays) {
                this.accompanydays = accompanydays;
            }

            public void setExpire(long expire) {
                this.expire = expire;
            }

            public void setExpirestatus(int expirestatus) {
                this.expirestatus = expirestatus;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public void setLevelpoints(int levelpoints) {
                this.levelpoints = levelpoints;
            }

            public void setLoveLevel(int loveLevel) {
                this.loveLevel = loveLevel;
            }

            public void setNextlevelpoints(int nextlevelpoints) {
                this.nextlevelpoints = nextlevelpoints;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOpencount(int opencount) {
                this.opencount = opencount;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public void setWeekrank(int weekrank) {
                this.weekrank = weekrank;
            }
        }
    }
}
