/*
 * Two-level, read-only result tree: a list of DataBean groups, each with a title and a list of
 * ItemBean entries carrying index, option, optioname and value. Callers walk data, then each
 * group's getData, to reach the items.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class PrivateSetBean extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private List<ItemBean> data;

        public String getTitle() {
            return title;
        }

        public List<ItemBean> getData() {
            return data;
        }

        /**
         * Same four fields as ParsePrivateSetBean minus title, but without setters.
         */
        public static class ItemBean implements Serializable {
            private int index;
            private String option;
            private String optioname;
            private int value;

            public int getIndex() {
                return index;
            }

            public String getOption() {
                return option;
            }

            public String getOptioname() {
                return optioname;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
