/*
 * Describes rooms through nested types. Only RoomListBean carries fields, giving each room's owner
 * details, counts, type and state, while the outer class and DataBean declare nothing. Every field
 * is read-only once filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MyManagerRoomInfo implements Serializable {

    public static class DataBean implements Serializable {

        public static class RoomListBean implements Serializable {
            private int follownum;
            private String headframe;
            private String headimage;
            private int level;
            private String nickname;
            private int rid;
            private int roomtype;
            private String status;
            private int timestr;

            public int getFollownum() {
                return follownum;
            }

            public String getHeadframe() {
                return headframe;
            }

            public String getHeadimage() {
                return headimage;
            }

            public int getLevel() {
                return level;
            }

            public String getNickname() {
                return nickname;
            }

            public int getRid() {
                return rid;
            }

            public int getRoomtype() {
                return roomtype;
            }

            /**
             * status is a String while roomtype is an int, so callers compare the two in different
             * ways.
             */
            public String getStatus() {
                return status;
            }

            /**
             * timestr holds an int, not text, so formatting it is left to callers.
             */
            public int getTimestr() {
                return timestr;
            }
        }
    }
}
