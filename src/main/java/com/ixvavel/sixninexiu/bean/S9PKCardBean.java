/*
 * Describes a card round: an int card type, an int time and the list of users with their prices.
 * It has plain fields and accessors only, and no value is computed.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class S9PKCardBean {

    /**
     * cardtype : 1
     * time : 20
     * userList
     */

    private int cardtype;
    /**
     * Stored as given (20 in the sample); no method here changes it after it is set.
     */
    private int time;
    /**
     * Null until setUserList is called; nothing here supplies an empty list.
     */
    private List<UserListBean> userList;

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * Static nested entry type for userList. The uid is an int here, so ids above 2147483647 would
     * not fit, unlike the long uid in S9PKAwardBean.AwardBean.
     */
    public static class UserListBean {
        /**
         * uid
         * price : 88
         * nickname
         * headimg
         */

        private int uid;
        /**
         * A long, the same type as price in S9PKAwardBean.AwardBean.
         */
        private long price;
        private String nickname;
        private String headimg;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }
}
