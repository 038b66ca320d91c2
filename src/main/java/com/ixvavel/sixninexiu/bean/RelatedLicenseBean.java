/*
 * Carries a list of display rows on top of the fields inherited from BaseResultInfo; each row
 * holds an item name, the text to show and an int type. The rows are plain records with no logic,
 * and the list is stored and returned as the same reference.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * 说明：相关证照证件
 */

public class RelatedLicenseBean extends BaseResultInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the nested beans of PersonalInfoBean and RealLoveInfo, this row class does not
     * implement Serializable.
     */
    public static class DataBean {

        private String itemName;
        private String showData;
        private int type;

        public String getItemName() {
            return itemName;
        }

        public String getShowData() {
            return showData;
        }

        public int getType() {
            return type;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setShowData(String showData) {
            this.showData = showData;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
