/*
 * Adds a DataBean payload to BaseResultInfo's fields. The payload nests user info, user data with
 * a UserDanBean, and a HistoryBean. The nesting is three levels deep under data, so a dan name is
 * reached through getData().getUserData().getUserDan().getName(), and any level may be null if its
 * part was never set. No class here computes anything; each getter returns exactly what its setter
 * stored.
 */
package com.ixvavel.sixninexiu.bean;

public class S9PKCareerBean extends BaseResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder for the three parts; each starts as null.
     */
    public static class DataBean {
        /**
         * userInfo
         * userData
         * history : {"dan":1,"grade":1,"star":4,"stage":0}
         */

        private UserInfoBean userInfo;
        private UserDataBean userData;
        /**
         * Holds dan, grade, star and stage; the first three also appear in UserDanBean, but the
         * two objects are set separately and nothing keeps them equal.
         */
        private HistoryBean history;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public UserDataBean getUserData() {
            return userData;
        }

        public void setUserData(UserDataBean userData) {
            this.userData = userData;
        }

        public HistoryBean getHistory() {
            return history;
        }

        public void setHistory(HistoryBean history) {
            this.history = history;
        }

        /**
         * Names its image field headimage, while UserDataBean spells it headimg; both are plain
         * Strings set independently.
         */
        public static class UserInfoBean {
            /**
             * headimage
             * nickname
             */

            private String headimage;
            private String nickname;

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
        }

        /**
         * Counters and rank for one user, plus the nested UserDanBean; all numbers are ints and
         * read 0 when never set.
         */
        public static class UserDataBean {
            /**
             * userDan : {"min":10,"max":100,"level":1,"name":"一张嘴","grade":1,"dan":1,"points":50,"needPoints":100,"star":4}
             * output : 1235836
             * userSuccTotal : 0
             * uid
             * headimg
             * nickname
             * maxSucc : 2
             * userRank : 0
             * pkCount : 0
             * stageName : 所有
             */

            private UserDanBean userDan;
            /**
             * An int; the sample 1235836 fits well inside the int limit of 2147483647, but larger
             * values would not.
             */
            private int output;
            /**
             * userSuccTotal and maxSucc are stored separately, and nothing checks one against the
             * other.
             */
            private int userSuccTotal;
            private int uid;
            private String headimg;
            private String nickname;
            private int maxSucc;
            /**
             * Stored as received; 0 is also what an unset instance reads, so a rank of 0 cannot be
             * told apart from a missing one.
             */
            private int userRank;
            private int pkCount;
            /**
             * A String label set independently of HistoryBean's stage, which is an int.
             */
            private String stageName;

            public UserDanBean getUserDan() {
                return userDan;
            }

            public void setUserDan(UserDanBean userDan) {
                this.userDan = userDan;
            }

            public int getOutput() {
                return output;
            }

            public void setOutput(int output) {
                this.output = output;
            }

            public int getUserSuccTotal() {
                return userSuccTotal;
            }

            public void setUserSuccTotal(int userSuccTotal) {
                this.userSuccTotal = userSuccTotal;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getMaxSucc() {
                return maxSucc;
            }

            public void setMaxSucc(int maxSucc) {
                this.maxSucc = maxSucc;
            }

            public int getUserRank() {
                return userRank;
            }

            public void setUserRank(int userRank) {
                this.userRank = userRank;
            }

            public int getPkCount() {
                return pkCount;
            }

            public void setPkCount(int pkCount) {
                this.pkCount = pkCount;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            /**
             * Dan progress record whose fields are independent. With the sample values min 10, max
             * 100, points 50 and needPoints 100, nothing here checks that points lies between min
             * and max or derives needPoints. Any difference such as needPoints - points (100 - 50
             * = 50 for the sample) is left to callers.
             */
            public static class UserDanBean {
                /**
                 * min : 10
                 * max : 100
                 * level : 1
                 * name : 一张嘴
                 * grade : 1
                 * dan : 1
                 * points : 50
                 * needPoints : 100
                 * star : 4
                 */

                private int min;
                private int max;
                private int level;
                /**
                 * Text such as the sample dan name; null if never set.
                 */
                private String name;
                private int grade;
                private int dan;
                private int points;
                private int needPoints;
                /**
                 * Both UserDanBean and HistoryBean carry a star with value 4 in their samples, but
                 * they are separate copies that are set apart.
                 */
                private int star;

                public int getMin() {
                    return min;
                }

                public void setMin(int min) {
                    this.min = min;
                }

                public int getMax() {
                    return max;
                }

                public void setMax(int max) {
                    this.max = max;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getGrade() {
                    return grade;
                }

                public void setGrade(int grade) {
                    this.grade = grade;
                }

                public int getDan() {
                    return dan;
                }

                public void setDan(int dan) {
                    this.dan = dan;
                }

                public int getPoints() {
                    return points;
                }

                public void setPoints(int points) {
                    this.points = points;
                }

                public int getNeedPoints() {
                    return needPoints;
                }

                public void setNeedPoints(int needPoints) {
                    this.needPoints = needPoints;
                }

                public int getStar() {
                    return star;
                }

                public void setStar(int star) {
                    this.star = star;
                }
            }
        }

        /**
         * Static nested snapshot of four ints. The sample stage is 0, which equals the int
         * default, so an unset stage and a stage of 0 read the same.
         */
        public static class HistoryBean {
            /**
             * dan : 1
             * grade : 1
             * star : 4
             * stage : 0
             */

            private int dan;
            private int grade;
            private int star;
            /**
             * An int here, while UserDataBean carries stageName as a String.
             */
            private int stage;

            public int getDan() {
                return dan;
            }

            public void setDan(int dan) {
                this.dan = dan;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public int getStage() {
                return stage;
            }

            public void setStage(int stage) {
                this.stage = stage;
            }
        }
    }
}
