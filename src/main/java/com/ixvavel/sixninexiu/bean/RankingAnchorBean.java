/*
 * BaseResultInfo subclass whose DataBean groups four independent AnchorBean lists, dayRank,
 * weekRank, monthRank and superRank, each read through its own getter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class RankingAnchorBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any of the four lists may be null or empty independently, since nothing here fills or checks
     * them.
     */
    public static class DataBean implements Serializable {
        private List<AnchorBean> dayRank;
        private List<AnchorBean> monthRank;
        private List<AnchorBean> superRank;
        private List<AnchorBean> weekRank;

        public List<AnchorBean> getDayRank() {
            return dayRank;
        }

        public List<AnchorBean> getMonthRank() {
            return monthRank;
        }

        public List<AnchorBean> getSuperRank() {
            return superRank;
        }

        public List<AnchorBean> getWeekRank() {
            return weekRank;
        }
    }
}
