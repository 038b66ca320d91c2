/*
 * Describes background images through nested types; only ListBean has fields, an id and URL plus a
 * selected flag.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class LiveRoomBgImageBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
            private String id;
            private String url;
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * selected is the only field with a setter, so it can be toggled after filling while
             * id and url stay as loaded.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
