/*
 * Serializable list row implementing the MultiItemEntity interface from com.chad.library, so an
 * adapter built on it can ask getItemType which view type this row uses.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SubscribeAnchorInfo implements MultiItemEntity, Serializable {
    private String creditlevel;
    private String followuid;
    private String headimage;
    /**
     * An int, unlike the string creditlevel and rid.
     */
    private int is_love;
    private String mobilelivetitle;
    private String nickname;
    private String rid;
    private int roomType;
    private String status;
    /**
     * Public and assigned directly by callers; getItemType returns it unchanged, and it is 0 if
     * never set.
     */
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getCreditlevel() {
        return creditlevel;
    }

    public String getFollowuid() {
        return followuid;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getIs_love() {
        return is_love;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRid() {
        return rid;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getStatus() {
        return status;
    }
}
