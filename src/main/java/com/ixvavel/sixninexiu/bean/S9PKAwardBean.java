/*
 * Wraps one AwardBean under data that describes a user together with a card and its price; neither
 * class is Serializable or holds any logic.
 */
package com.ixvavel.sixninexiu.bean;

public class S9PKAwardBean {

    private AwardBean data;

    public AwardBean getData() {
        return data;
    }

    public void setData(AwardBean data) {
        this.data = data;
    }


    /**
     * Static nested, so it can be created without an S9PKAwardBean instance.
     */
    public static class AwardBean {
        /**
         * nickname
         * cardtype : 16
         * uid
         * headimg
         * price : 168
         * cardname : 魂
         */

        private String nickname;
        /**
         * A String here, while S9PKCardBean and S9PKPropsBean.PropsBean hold cardtype as an int,
         * so comparing card types across these beans needs a conversion.
         */
        private String cardtype;
        /**
         * A long, whereas S9PKCardBean.UserListBean uses an int and S9PKPropsBean.PropsBean uses a
         * String for uid.
         */
        private long uid;
        private String headimg;
        /**
         * A long, the same type as price in S9PKCardBean.UserListBean.
         */
        private long price;
        private String cardname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCardtype() {
            return cardtype;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }
    }
}
