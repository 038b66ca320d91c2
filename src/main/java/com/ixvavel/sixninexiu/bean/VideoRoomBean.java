/*
 * Response wrapper for one video's details: VideoInfo carries the poster's uid, nickname and
 * headimage, the imageurl and videourl, the like, reply, share and view counters, the share title
 * and URL, and a frame size of w by h. Most fields are read-only here. imageurl, islike, likenum,
 * videoid, videourl and isfollow have setters, so a holder of the object can change those values
 * after it has been filled.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class VideoRoomBean extends BaseResultInfo {
    private VideoInfo data;

    public VideoInfo getData() {
        return data;
    }

    /**
     * Fields without a setter can be filled only by direct field access, such as a reflective JSON
     * parser; a field the source lacks keeps Java's default of 0 or null.
     */
    public static class VideoInfo implements Serializable {
        private int actitle;
        private String addtime;
        private String desc;
        private int h;
        private String headimage;
        private String imageurl;
        private int isAct;
        private int islike;
        private int likenum;
        private String nickname;
        private int replynum;
        private int sharenum;
        private String sharetitle;
        private String shareurl;
        private int source;
        private int topicid;
        private String type;
        /**
         * uid is a long while videoid and topicid are ints, so a uid above 2147483647 fits here
         * but could not be held by an int field.
         */
        private long uid;
        private int videoid;
        private String videourl;
        private int viewnum;
        /**
         * w and h are ints, so a ratio such as h / w has to be worked out in floating point: 1280
         * / 720 in int arithmetic gives 1, not 1.78.
         */
        private int w;
        private int isfollow;

        public int getActitle() {
            return actitle;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getDesc() {
            return desc;
        }

        public int getH() {
            return h;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public int getIsAct() {
            return isAct;
        }

        public int getIslike() {
            return islike;
        }

        /**
         * islike and likenum are set separately, so changing one leaves the other as it was; a
         * caller that flips islike from 0 to 1 has to raise likenum itself.
         */
        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReplynum() {
            return replynum;
        }

        public int getSharenum() {
            return sharenum;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public String getShareurl() {
            return shareurl;
        }

        public int getSource() {
            return source;
        }

        public int getTopicid() {
            return topicid;
        }

        public String getType() {
            return type;
        }

        public long getUid() {
            return uid;
        }

        public int getVideoid() {
            return videoid;
        }

        public void setVideoid(int videoid) {
            this.videoid = videoid;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public int getViewnum() {
            return viewnum;
        }

        public int getW() {
            return w;
        }

        /**
         * isfollow can be written but has no getter in this class.
         */
        public void setIsfollow(int isfollow) {
            this.isfollow = isfollow;
        }
    }
}
