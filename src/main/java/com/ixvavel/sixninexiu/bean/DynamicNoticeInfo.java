/*
 * Read-only notice with an int action type, a long send time, a content string and an ExtraBean of
 * further details. The extra block holds int subid and type values, a video url, the sender's
 * name, head image, uid and anchor flag, message and post text, and a name, image and uid. Every
 * value is read through a getter and none can be set.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class DynamicNoticeInfo implements Serializable {
    private int acttype;
    /**
     * extra can be null, so check it before calling its getters.
     */
    private ExtraBean extra;
    /**
     * send_time is a long and reads 0 when never set.
     */
    private long send_time;
    private String content;

    public int getActtype() {
        return acttype;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getContent() {
        return content;
    }

    public static class ExtraBean implements Serializable {
        private int subid;
        private int type;
        private String videourl;
        private String fromname;
        private String fromheadimage;
        private int isAnchor;
        /**
         * fromuid and uid are strings while subid, type and isAnchor are ints.
         */
        private String fromuid;
        private String msgContent;
        private String uid;
        private String name;
        private String image;
        private String dynamicContent;

        public int getSubid() {
            return subid;
        }

        public int getType() {
            return type;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getFromname() {
            return fromname;
        }

        public String getFromheadimage() {
            return fromheadimage;
        }

        public int getIsAnchor() {
            return isAnchor;
        }

        public String getFromuid() {
            return fromuid;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDynamicContent() {
            return dynamicContent;
        }
    }
}
