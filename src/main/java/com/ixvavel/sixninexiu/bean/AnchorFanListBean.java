/*
 * A BaseResultInfo response holding two AnchorFanDataBean lists, currentRank and listRank. Either
 * list is null when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorFanListBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AnchorFanDataBean> currentRank;
        private List<AnchorFanDataBean> listRank;

        public List<AnchorFanDataBean> getCurrentRank() {
            return currentRank;
        }

        public List<AnchorFanDataBean> getListRank() {
            return listRank;
        }
    }
}
