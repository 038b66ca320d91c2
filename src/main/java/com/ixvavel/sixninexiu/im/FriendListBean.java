/*
 * Holds one page of friend data: a result code and message wrap a DataBean carrying a page number
 * and a list of FriendInfo records. Each class is a plain holder with getters and setters and no
 * validation, so fields stay 0 or null until set. FriendRepository.saveFriends reads every
 * FriendInfo field and copies it into a Friend row for the local database.
 */
package com.ixvavel.sixninexiu.im;

import java.io.Serializable;
import java.util.List;

public class FriendListBean implements Serializable {

    /**
     * Result status; nothing in this class checks or interprets its value.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * friends starts as null, and saveFriends treats a null or empty list as nothing to store.
     */
    public static class DataBean {

        /**
         * Page number; nothing here checks its range or whether counting starts at 0 or 1.
         */
        private int page;
        private List<FriendInfo> friends;

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public List<FriendInfo> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendInfo> friends) {
            this.friends = friends;
        }

        /**
         * All thirteen fields go to the Friend constructor in saveFriends in a fixed order (uid,
         * nickname, portrait, wealthlevel, remark_name, is_black, first_case, is_anchor,
         * accountid, familyBadge, fid, vipid, rid), so adding or renaming a field here means
         * updating that call too.
         */
        public static class FriendInfo implements Serializable {

            private int accountid;
            private String familyBadge;
            private String fid;
            private String first_case;
            /**
             * is_anchor and is_black are ints rather than booleans and are copied unchanged into
             * Friend.
             */
            private int is_anchor;
            private int is_black;
            private String nickname;
            private String portrait;
            /**
             * FriendRepository.setRemark sends a new value under the same remark_name parameter,
             * but it does not update the stored Friend.
             */
            private String remark_name;
            private String rid;
            /**
             * uid is the value matched by findFriend, loadFriend and deleteFriend, so a record
             * without it cannot be found again through those lookups.
             */
            private String uid;
            private int vipid;
            private int wealthlevel;

            public int getAccountid() {
                return accountid;
            }

            public String getFamilyBadge() {
                return familyBadge;
            }

            public String getFid() {
                return fid;
            }

            public String getFirst_case() {
                return first_case;
            }

            public int getIs_anchor() {
                return is_anchor;
            }

            public int getIs_black() {
                return is_black;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public String getRid() {
                return rid;
            }

            public String getUid() {
                return uid;
            }

            public int getVipid() {
                return vipid;
            }

            public int getWealthlevel() {
                return wealthlevel;
            }

            public void setAccountid(int accountid) {
                this.accountid = accountid;
            }

            public void setFamilyBadge(String familyBadge) {
                this.familyBadge = familyBadge;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setFirst_case(String first_case) {
                this.first_case = first_case;
            }

            public void setIs_anchor(int is_anchor) {
                this.is_anchor = is_anchor;
            }

            public void setIs_black(int is_black) {
                this.is_black = is_black;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVipid(int vipid) {
                this.vipid = vipid;
            }

            public void setWealthlevel(int wealthlevel) {
                this.wealthlevel = wealthlevel;
            }
        }
    }
}
