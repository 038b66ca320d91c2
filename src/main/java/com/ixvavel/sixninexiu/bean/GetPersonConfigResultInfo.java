/*
 * Result type with two levels of lists: data is a list of DataBean, and each DataBean holds its
 * own list of LabelBean.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class GetPersonConfigResultInfo extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<LabelBean> list;

        public List<LabelBean> getList() {
            return list;
        }
    }
}
