/*
 * Holds a system-message response: data wraps a total count and a list of entries, each with
 * content, title and tm_id strings. No setter or constructor assigns these fields, so they are
 * filled from outside the class, and total is a separate number that is not derived from the
 * list's size.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class IMSystemMessage extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String content;
            private String title;
            private String tm_id;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public String getTm_id() {
                return tm_id;
            }
        }
    }
}
