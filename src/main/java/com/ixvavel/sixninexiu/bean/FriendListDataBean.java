/*
 * Result type whose data has two parts. anthorList is a flat list of UserListBean. userList is a
 * list of ListBean groups, each with a first_case string and its own UserListBean list. A
 * pendingCount int rounds it out.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FriendListDataBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<UserListBean> anthorList;
        private List<ListBean> userList;
        private int pendingCount;

        public List<UserListBean> getAnthorList() {
            return anthorList;
        }

        public List<ListBean> getUserList() {
            return userList;
        }

        public int getPendingCount() {
            return pendingCount;
        }

        /**
         * Each ListBean is one group: the first_case string goes with the useres entries listed
         * under it.
         */
        public static class ListBean implements Serializable {
            private String first_case;
            private List<UserListBean> useres;

            public String getFirst_case() {
                return first_case;
            }

            public List<UserListBean> getUseres() {
                return useres;
            }
        }
    }
}
