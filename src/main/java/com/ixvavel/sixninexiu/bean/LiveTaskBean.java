/*
 * Holds a task status response whose data has an int status and an int tm, both settable. setData
 * replaces the whole DataBean, so a reference obtained earlier through getData no longer reflects
 * the bean's state.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveTaskBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int status;
        private int tm;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTm() {
            return tm;
        }

        public void setTm(int tm) {
            this.tm = tm;
        }
    }
}
