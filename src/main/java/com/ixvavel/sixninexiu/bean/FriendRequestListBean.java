/*
 * Result type whose data keeps requests in two separate lists, within3days and ago3days. This
 * class does no sorting by time; it only holds the lists it is given.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class FriendRequestListBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<FriendRequestItem> within3days;
        private List<FriendRequestItem> ago3days;

        public List<FriendRequestItem> getWithin3days() {
            return within3days;
        }

        public List<FriendRequestItem> getAgo3days() {
            return ago3days;
        }
    }
}
