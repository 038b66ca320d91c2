/*
 * BaseResultInfo subclass nesting DataBean, which holds a list of ListBean rows, each with an int
 * unlockLevel, a title and an icon string, all read-only.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class RealLovePrivilegeInfo extends BaseResultInfo {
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
            /**
             * Plain int with no check; the class does not compare it against any level itself.
             */
            private int unlockLevel;
            private String title;
            private String icon;

            public int getUnlockLevel() {
                return unlockLevel;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
