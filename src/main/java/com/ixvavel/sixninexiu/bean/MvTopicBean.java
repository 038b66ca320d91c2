/*
 * Describes topics through a nested Topic type with an int actitle, a topic id, a total and a list
 * of VideoRoomBean.VideoInfo; the outer class holds nothing.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class MvTopicBean implements Serializable {

    public static class Topic implements Serializable {
        private int actitle;
        private List<VideoRoomBean.VideoInfo> list;
        private int topicid;
        private int total;

        public int getActitle() {
            return actitle;
        }

        public List<VideoRoomBean.VideoInfo> getList() {
            return list;
        }

        public int getTopicid() {
            return topicid;
        }

        /**
         * total is its own field and need not equal the size of list.
         */
        public int getTotal() {
            return total;
        }
    }
}
