/*
 * Holds a ranking response: data wraps rankList, whose entries each carry a badge title, love
 * level, points, nickname and head image. The list order is kept as filled, and nothing here sorts
 * it by points or level.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class LoveFansListResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<RankListBean> rankList;

        public List<RankListBean> getRankList() {
            return rankList;
        }

        /**
         * loveLevel and points are ints that default to 0 when absent, so a zero cannot be told
         * apart from a missing value.
         */
        public static class RankListBean implements Serializable {
            private String badgeTitle;
            private int loveLevel;
            private int points;
            private String nickname;
            private String headimage;

            public String getBadgeTitle() {
                return badgeTitle;
            }

            public int getLoveLevel() {
                return loveLevel;
            }

            public int getPoints() {
                return points;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimage() {
                return headimage;
            }
        }
    }
}
