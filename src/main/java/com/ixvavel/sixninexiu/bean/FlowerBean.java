/*
 * Result type whose data is a list of DataBean items, each exposing only an int have value.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FlowerBean extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int have;

        public int getHave() {
            return have;
        }
    }
}
