/*
 * Describes a PK state: a description, several int flags, a remaining time, optional sticker data
 * and the list of PKAnchorInfo users. is_pk is public and also has a getter, so it can be read or
 * written directly. des is the only private field with a setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

public class PKData implements Serializable {
    private String des;
    private int isMic;
    public int is_pk;
    private int is_sticker;
    private int remaintime;
    private StickerDataBean sticker_data;
    private int type;
    private List<PKAnchorInfo> user;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIsMic() {
        return isMic;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public int getIs_sticker() {
        return is_sticker;
    }

    public int getRemaintime() {
        return remaintime;
    }

    /**
     * Returns null when no sticker data was filled; its status, end time and sticker id are all
     * Strings.
     */
    public StickerDataBean getSticker_data() {
        return sticker_data;
    }

    public int getType() {
        return type;
    }

    public List<PKAnchorInfo> getUser() {
        return user;
    }

    public static class StickerDataBean implements Serializable {
        private String status;
        private String endTime;
        private String stickerId;

        public String getStatus() {
            return status;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStickerId() {
            return stickerId;
        }
    }
}
