/*
 * Holds notice settings: data carries three int statuses for attention, comment and private
 * messages. There are no setters, so a changed setting has to come back as a new response rather
 * than be written into this one.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class MessageNoticeSetBean extends BaseResultInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int attention_status;
        private int comment_status;
        private int private_status;

        public int getAttention_status() {
            return attention_status;
        }

        public int getComment_status() {
            return comment_status;
        }

        public int getPrivate_status() {
            return private_status;
        }
    }
}
