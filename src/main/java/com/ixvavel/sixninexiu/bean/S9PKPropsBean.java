/*
 * Wraps one PropsBean under data that ties a card type and name to a user, an anchor id and a PK
 * stage; neither class holds logic or is Serializable.
 */
package com.ixvavel.sixninexiu.bean;

/**
 * 道具对象
 */
public class S9PKPropsBean {

    private PropsBean data;

    public PropsBean getData() {
        return data;
    }

    public void setData(PropsBean data) {
        this.data = data;
    }


    /**
     * Static nested, so it needs no outer S9PKPropsBean instance.
     */
    public static class PropsBean {
        /**
         * nickname
         * pkstage : 2
         * cardtype : 3
         * uid
         * anchorUid
         * headimg
         * cardname : 亲友
         */

        private String nickname;
        /**
         * An int, the same type as pkstage in S9PKDataBean and S9PKResultsBean.
         */
        private int pkstage;
        /**
         * An int here, as in S9PKCardBean, but a String in S9PKAwardBean.AwardBean.
         */
        private int cardtype;
        /**
         * uid and anchorUid are Strings, unlike the int or long uid in the other PK beans, so
         * matching ids across them needs a conversion.
         */
        private String uid;
        private String anchorUid;
        private String headimg;
        private String cardname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPkstage() {
            return pkstage;
        }

        public void setPkstage(int pkstage) {
            this.pkstage = pkstage;
        }

        public int getCardtype() {
            return cardtype;
        }

        public void setCardtype(int cardtype) {
            this.cardtype = cardtype;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAnchorUid() {
            return anchorUid;
        }

        public void setAnchorUid(String anchorUid) {
            this.anchorUid = anchorUid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCardname() {
            return cardname;
        }

        public void setCardname(String cardname) {
            this.cardname = cardname;
        }
    }
}
