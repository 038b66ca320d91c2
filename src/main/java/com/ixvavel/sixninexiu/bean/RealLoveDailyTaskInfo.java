/*
 * BaseResultInfo subclass nesting DataBean, which holds a list of ListBean task rows; each row
 * exposes id, completed, total and status as read-only ints.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class RealLoveDailyTaskInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int id;
            /**
             * completed and total are separate ints; for completed 3 of total 5, integer division
             * 3 / 5 yields 0, so cast before dividing.
             */
            private int completed;
            private int total;
            private int status;

            public int getId() {
                return id;
            }

            public int getCompleted() {
                return completed;
            }

            public int getTotal() {
                return total;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
