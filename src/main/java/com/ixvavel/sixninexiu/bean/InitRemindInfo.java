/*
 * Holds a startup reminder response: data carries a manager count, a sign flag, a tm string and a
 * nested task with two counts. tm stays a string here. getTask returns null when no task was
 * filled, so callers must check it before reading either count.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class InitRemindInfo extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int managernum;
        private int sign;
        private TaskBean task;
        private String tm;

        public int getManagernum() {
            return managernum;
        }

        public int getSign() {
            return sign;
        }

        public TaskBean getTask() {
            return task;
        }

        public String getTm() {
            return tm;
        }

        public static class TaskBean implements Serializable {
            private int nofinsh;
            private int finsh;

            public int getNofinsh() {
                return nofinsh;
            }

            public int getFinsh() {
                return finsh;
            }
        }
    }
}
