/*
 * Serializable record for one promotional item, holding image URLs, link URLs, title, description,
 * ordering, status, position, type, a related live id, a validity window, a filter string, a
 * loop_time in seconds and app name, package and download fields. It also serves as a multi-type
 * list entry: itemType, a public field, selects the view type through getItemType, with four
 * constants declared for it. Apart from getLoop_time, which converts units, every accessor stores
 * or returns its field unchanged.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AdvertiseInfo implements Serializable, MultiItemEntity {
    /**
     * Fixed at 1 so serialized instances stay readable after compatible changes to this class;
     * changing it makes earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values for itemType; since an int field starts at 0, an instance whose itemType is never
     * assigned reports ITEM_ATTENTION.
     */
    public static final int ITEM_ATTENTION = 0;
    public static final int ITEM_NO_BROADCASTING = 1;
    public static final int ITEM_GUESS_YOU_LIKE_IT = 2;
    public static final int ITEM_GUESS_YOU_LIKE_IT_TEXT = 3;

    /**
     * Has no setter; it is assigned directly and returned by getItemType.
     */
    public int itemType;


    /**
     * ID
     */
    private String id;
    /**
     * 大图地址
     */
    private String focus_pic_url;
    /**
     * 小图地址
     */
    private String focus_thumb_url;

    /**
     * 链接
     */
    private String focus_link_url;

    private String focus_link_url_f;

    private String focus_title;

    private int focus_kind;

    /**
     * 排序
     */
    private int focus_order;


    /**
     * 状态
     */
    private int focus_status;

    /**
     * 位置
     */
    private int focus_position;

    /**
     * 类型
     */
    private int focus_type;


    /**
     * 直播id
     */
    private long focus_rid;

    /**
     * 有效开始时间
     */
    private long focus_stime;

    /**
     * 有限结束时间
     */
    private long focus_etime;

    private String filter;


    /**
     * Stored in seconds exactly as set; only getLoop_time reads it, converting as it goes, so no
     * accessor returns the raw value.
     */
    private int loop_time;


    /**
     * 大图地址
     */
    private String focus_pic_url_big;

    /**
     * 描述
     */
    private String focus_desc;

    /**
     * open_name, package_name and download_url are carried for callers only: nothing in this class
     * reads them apart from their own getters.
     */
    private String open_name;

    private String package_name;

    private String download_url;

    private String mobile_find_url;


    /**
     * Required by MultiItemEntity; the BaseRecyclerViewAdapterHelper multi-type adapter calls it
     * to pick the layout registered for this value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFocus_desc() {
        return focus_desc;
    }

    public void setFocus_desc(String focus_desc) {
        this.focus_desc = focus_desc;
    }

    public String getFocus_pic_url_big() {
        return focus_pic_url_big;
    }

    public void setFocus_pic_url_big(String focus_pic_url_big) {
        this.focus_pic_url_big = focus_pic_url_big;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes seconds; passing the result of getLoop_time back in would scale twice, e.g. 3 becomes
     * 3000 and then 3000000.
     */
    public void setLoop_time(int loop_time) {
        this.loop_time = loop_time;
    }

    /**
     * Turns loop_time from seconds into milliseconds, with 0 meaning a 2000 ms default. The stored
     * field is left in seconds, so every call returns the same result: a stored 3 gives 3000.
     */
    public int getLoop_time() {
        if (loop_time == 0) {
            return 2000;
        }
        // The int multiplication overflows above 2147483 seconds, and a negative input gives a
        // negative result, e.g. -1 yields -1000.
        return loop_time * 1000;
    }

    public String getFocus_pic_url() {
        return focus_pic_url;
    }

    public void setFocus_pic_url(String focus_pic_url) {
        this.focus_pic_url = focus_pic_url;
    }

    public String getFocus_thumb_url() {
        return focus_thumb_url;
    }

    public void setFocus_thumb_url(String focus_thumb_url) {
        this.focus_thumb_url = focus_thumb_url;
    }


    public String getFocus_link_url() {
        return focus_link_url;
    }


    public void setFocus_link_url(String focus_link_url) {
        this.focus_link_url = focus_link_url;
    }

    public String getFocus_link_url_f() {
        return focus_link_url_f;
    }

    public void setFocus_link_url_f(String focus_link_url_f) {
        this.focus_link_url_f = focus_link_url_f;
    }

    public String getFocus_title() {
        return focus_title;
    }

    public void setFocus_title(String focus_title) {
        this.focus_title = focus_title;
    }

    public int getFocus_kind() {
        return focus_kind;
    }

    public void setFocus_kind(int focus_kind) {
        this.focus_kind = focus_kind;
    }

    public int getFocus_order() {
        return focus_order;
    }

    public void setFocus_order(int focus_order) {
        this.focus_order = focus_order;
    }

    public int getFocus_status() {
        return focus_status;
    }

    public void setFocus_status(int focus_status) {
        this.focus_status = focus_status;
    }

    public int getFocus_position() {
        return focus_position;
    }

    public void setFocus_position(int focus_position) {
        this.focus_position = focus_position;
    }

    public int getFocus_type() {
        return focus_type;
    }

    public void setFocus_type(int focus_type) {
        this.focus_type = focus_type;
    }

    /**
     * focus_rid is a long, unlike the String id, and is 0 when never set.
     */
    public long getFocus_rid() {
        return focus_rid;
    }

    public void setFocus_rid(long focus_rid) {
        this.focus_rid = focus_rid;
    }

    /**
     * Start and end of the validity window are stored as given; this class does no unit conversion
     * or range check, so end may precede start.
     */
    public long getFocus_stime() {
        return focus_stime;
    }

    public void setFocus_stime(long focus_stime) {
        this.focus_stime = focus_stime;
    }

    public long getFocus_etime() {
        return focus_etime;
    }

    public void setFocus_etime(long focus_etime) {
        this.focus_etime = focus_etime;
    }

    public String getMobile_find_url() {
        return mobile_find_url;
    }

    public void setMobile_find_url(String mobile_find_url) {
        this.mobile_find_url = mobile_find_url;
    }

    public String getOpen_name() {
        return open_name;
    }

    public void setOpen_name(String open_name) {
        this.open_name = open_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Covers itemType, id, every focus_ field, filter and mobile_find_url; open_name,
     * package_name, download_url and loop_time are left out of the output.
     */
    @Override
    public String toString() {
        return "AdvertiseInfo{" +
                "itemType=" + itemType +
                ", id='" + id + '\'' +
                ", focus_pic_url='" + focus_pic_url + '\'' +
                ", focus_thumb_url='" + focus_thumb_url + '\'' +
                ", focus_link_url='" + focus_link_url + '\'' +
                ", focus_link_url_f='" + focus_link_url_f + '\'' +
                ", focus_title='" + focus_title + '\'' +
                ", focus_kind=" + focus_kind +
                ", focus_order=" + focus_order +
                ", focus_status=" + focus_status +
                ", focus_position=" + focus_position +
                ", focus_type=" + focus_type +
                ", focus_rid=" + focus_rid +
                ", focus_stime=" + focus_stime +
                ", focus_etime=" + focus_etime +
                ", filter='" + filter + '\'' +
                ", focus_pic_url_big='" + focus_pic_url_big + '\'' +
                ", focus_desc='" + focus_desc + '\'' +
                ", mobile_find_url='" + mobile_find_url + '\'' +
                '}';
    }
}
