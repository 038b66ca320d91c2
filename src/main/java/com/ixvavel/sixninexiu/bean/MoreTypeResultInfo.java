/*
 * Holds a response whose data groups anchors into ten separate ArrayList<AnchorInfo> sections.
 * Each section is filled independently, so any one can be null or empty while others hold entries.
 * Nothing here keeps the same anchor out of several sections.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MoreTypeResultInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The getters return the concrete ArrayList objects as held, not copies. A caller that adds or
     * removes entries therefore changes this bean for every other reader of it.
     */
    public static class DataBean implements Serializable {
        private ArrayList<AnchorInfo> excelRecommend;
        private ArrayList<AnchorInfo> hot;
        private ArrayList<AnchorInfo> newRecommend;
        private ArrayList<AnchorInfo> pkAnchor;
        private ArrayList<AnchorInfo> pkShow;
        private ArrayList<AnchorInfo> recommend;
        private ArrayList<AnchorInfo> recommendAudoRoom;
        private ArrayList<AnchorInfo> room666;
        private ArrayList<AnchorInfo> room999;
        private ArrayList<AnchorInfo> useCardRoom;

        public ArrayList<AnchorInfo> getExcelRecommend() {
            return excelRecommend;
        }

        public ArrayList<AnchorInfo> getHot() {
            return hot;
        }

        public ArrayList<AnchorInfo> getNewRecommend() {
            return newRecommend;
        }

        public ArrayList<AnchorInfo> getPkAnchor() {
            return pkAnchor;
        }

        public ArrayList<AnchorInfo> getPkShow() {
            return pkShow;
        }

        public ArrayList<AnchorInfo> getRecommend() {
            return recommend;
        }

        public ArrayList<AnchorInfo> getRecommendAudoRoom() {
            return recommendAudoRoom;
        }

        public ArrayList<AnchorInfo> getRoom666() {
            return room666;
        }

        public ArrayList<AnchorInfo> getRoom999() {
            return room999;
        }

        public ArrayList<AnchorInfo> getUseCardRoom() {
            return useCardRoom;
        }
    }
}
