/*
 * Result type whose data holds two separate lists of the top-level AnchorInfo, follow and
 * recommend. Either list stays null if it was never filled, so check both before iterating.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AttentionRecommendedResultInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AnchorInfo> follow;
        private List<AnchorInfo> recommend;

        public List<AnchorInfo> getFollow() {
            return follow;
        }

        public List<AnchorInfo> getRecommend() {
            return recommend;
        }
    }
}
