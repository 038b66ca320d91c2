/*
 * BaseResultInfo subclass holding a list of DataBean entries, each with an int label and string
 * nickname, portrait, groupName and uid.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class SearchFriendDataBean extends BaseResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int label;
        private String nickname;
        private String portrait;
        private String groupName;
        private String uid;

        public int getLabel() {
            return label;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getGroupName() {
            return groupName;
        }

        /**
         * groupName is the only field with a setter, so a caller can assign or replace an entry's
         * group after the list is built.
         */
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getUid() {
            return uid;
        }
    }
}
