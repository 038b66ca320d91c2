/*
 * Result type listing badges. Each DataBean carries ids, a name and description, show and new
 * flags, a day count, a surplus string and a DanBean holding dan and grade numbers.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class BadgeBean extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String badge_id;
        private String desc;
        private String frame_id;
        private String name;
        /**
         * isshow is the only field with a setter, so it is the one value callers can change on a
         * received badge; as an int it reads 0 when never set.
         */
        private int isshow;
        private String url;
        private int day;
        /**
         * surplus is text while day is an int, so the two cannot be compared without parsing.
         */
        private String surplus;
        /**
         * dan can be null, so getDan().getDan() needs a null check first.
         */
        private DanBean dan;
        private int isnew;

        public String getBadge_id() {
            return badge_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getFrame_id() {
            return frame_id;
        }

        public String getName() {
            return name;
        }

        public int getIsshow() {
            return isshow;
        }

        public void setIsshow(int isshow) {
            this.isshow = isshow;
        }

        public String getUrl() {
            return url;
        }

        public int getDay() {
            return day;
        }

        public String getSurplus() {
            return surplus;
        }

        public DanBean getDan() {
            return dan;
        }

        public int getIsnew() {
            return isnew;
        }

        /**
         * Two read-only int levels, both 0 when never set.
         */
        public static class DanBean implements Serializable {
            private int dan;
            private int grade;

            public int getDan() {
                return dan;
            }

            public int getGrade() {
                return grade;
            }
        }
    }
}
