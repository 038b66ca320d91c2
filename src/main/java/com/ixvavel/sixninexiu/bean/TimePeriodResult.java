/*
 * BaseResultInfo subclass nesting DataBean, whose getTimelist returns the stored list of
 * TimePeriod entries itself rather than a copy.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TimePeriodResult extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TimePeriod> timelist;

        public List<TimePeriod> getTimelist() {
            return timelist;
        }
    }
}
