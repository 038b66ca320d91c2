/*
 * Holds a response whose data wraps a list of UserBase entries; getList returns null when the list
 * was not filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyManagerInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<UserBase> list;

        public List<UserBase> getList() {
            return list;
        }
    }
}
