/*
 * Wraps a data object reporting one badge's int state, id, link and description. It does not
 * extend BaseResultInfo, so no code or message comes with it.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class BadgeStateBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * state reads 0 when never set.
         */
        private int state;
        private String badge_id;
        private String link;
        private String desc;

        public int getState() {
            return state;
        }

        public String getBadge_id() {
            return badge_id;
        }

        public String getLink() {
            return link;
        }

        public String getDesc() {
            return desc;
        }
    }
}
