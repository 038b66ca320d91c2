/*
 * Serializable result nesting DataBean, which pairs a list of ListBean rows holding only an int
 * status with a separate list of logList strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class TrueLoveTaskResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        /**
         * Independent of list; the two lists need not have the same length.
         */
        private List<String> logList;

        public List<ListBean> getList() {
            return list;
        }

        public List<String> getLogList() {
            return logList;
        }

        public static class ListBean implements Serializable {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
