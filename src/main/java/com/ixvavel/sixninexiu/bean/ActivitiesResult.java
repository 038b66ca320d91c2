/*
 * A BaseResultInfo response whose data object holds a list of ActivityInfo entries. Either data or
 * the list is null when not filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class ActivitiesResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ActivityInfo> list;

        public List<ActivityInfo> getList() {
            return list;
        }
    }
}
