/*
 * Serializable data holder for one comment notice on a dynamic post. The outer class has no
 * members of its own and only groups the nested CommentInfo, which carries the commenter's name,
 * avatar, time, content, subject and media fields, and the nested DynamicInfoBean, which holds
 * just the post id. No setters or constructors assign the fields, so any values they hold come
 * from code that writes private fields directly, such as reflective JSON parsing. Fields not
 * filled that way stay null, or zero for the int ones.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicNoticeComment implements Serializable {

    /**
     * One comment notice. Each field is exposed read-only through a getter that returns it as
     * stored, with no conversion; for example, addtime stays a String and is never parsed as a
     * time.
     */
    public static class CommentInfo implements Serializable {
        private String addtime;
        private String content;
        private DynamicInfoBean dynamicInfo;
        private String headimage;
        private int isAnchor;
        private String MVInfo;
        private String nickname;
        private int passive;
        private String subjectImg;
        private String subjectTitle;
        private int type;
        private String uid;
        private String videoInfo;

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public DynamicInfoBean getDynamicInfo() {
            return dynamicInfo;
        }

        public String getHeadimage() {
            return headimage;
        }

        public int getIsAnchor() {
            return isAnchor;
        }

        public String getMVInfo() {
            return MVInfo;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPassive() {
            return passive;
        }

        public String getSubjectImg() {
            return subjectImg;
        }

        public String getSubjectTitle() {
            return subjectTitle;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getVideoInfo() {
            return videoInfo;
        }

        /**
         * Reference to the commented post. Only its id is carried, and getDynamicInfo returns null
         * when no value was filled in.
         */
        public static class DynamicInfoBean implements Serializable {
            private String dynamicid;

            public String getDynamicid() {
                return dynamicid;
            }
        }
    }
}
