/*
 * Nests the shape of a video comment: DataBean wraps CommentListBean, which holds one comment's
 * addtime, content, headimage, nickname and tonickname.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VideoCommentBean implements Serializable {

    public static class DataBean implements Serializable {

        /**
         * All five fields are Strings with getters only, so addtime stays as the text received,
         * not a parsed date, and any missing field reads as null.
         */
        public static class CommentListBean implements Serializable {
            private String addtime;
            private String content;
            private String headimage;
            private String nickname;
            private String tonickname;

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getHeadimage() {
                return headimage;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTonickname() {
                return tonickname;
            }
        }
    }
}
