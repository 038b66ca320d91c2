/*
 * Carries one anchor or room entry for list pages, with profile, room, stream, tag and badge
 * fields. The adapter takes its view type from the public itemType field. Equality and hashing go
 * by rid, so contains, indexOf, sets and map keys treat two entries for one room as the same.
 * Entries without a rid compare by type instead. Public lists for adverts, tags and subscriptions,
 * plus a count, let the same type carry those slots beside the anchor fields.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnchorInfo implements MultiItemEntity, Serializable {
    private String accountid;
    private String addtime;
    private int anchor;
    private int card_type;
    private String city;
    private String credit;
    private int creditlevel;
    private int dan;
    private int fanscount;
    private int grade;
    private ArrayList<GuardEntity> guardList;
    private String headimage;
    private String headimage120;
    private int isBlack;
    private int isTop;
    /**
     * isBlack and is_black are separate fields with separate accessors, so setting one never
     * changes the other.
     */
    private int is_black;
    private int is_love;
    private int isfollow;
    private int label;
    private SubLabelsAnchor mainTag;
    private String mobileliveimg;
    private String mobilelivetitle;
    private String nickname;
    private String phonehallposter;
    private String province;
    private String publicnotice;
    private int remindStatus;
    private String rid;
    private int roomType;
    /**
     * status is an int here. RankingItemHolder sets it to 1 on an entry it builds for a live room
     * before entering that room.
     */
    private int status;
    private SubLabelsAnchor subTag;
    private int tag;
    private int tagId;
    private List<TaskBadge> taskBadge;
    private String timeLength;
    private TodayHost todayHost;
    private int type;
    private String uid;
    /**
     * usercount is a String, while fanscount is an int.
     */
    private String usercount;
    private String video_domain;
    private String video_flow;
    private String wealthlevel;
    private String enterFrom;
    private String headframe;
    /**
     * These public fields have no accessors, so other code reads and writes them directly.
     */
    public List<AdvertiseInfo> advertiseInfo;
    public int count;
    public List<HomeTagInfo.DataBean> dataBeanList;
    /**
     * This is the value getItemType returns. It stays 0 until set.
     */
    public int itemType;
    public List<SubscribeAnchorInfo> subscribeAnchorInfoList;

    @Override
    public int getItemType() {
        // This returns itemType, not type; type is a separate field that equals uses.
        return itemType;
    }

    // Two entries are the same room when their rid matches (the hot page places its card rooms
    // by it); an entry without a room, such as the friends page's ad slot, equals one of its type.
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo other = (AnchorInfo) o;
        // For example, rid "1001" equals rid "1001" whatever the types are. A null rid with type 3
        // equals a null rid with type 3. A null rid never equals "1001", in either direction.
        return rid == null ? other.rid == null && type == other.type : rid.equals(other.rid);
    }

    @Override
    public int hashCode() {
        // This matches equals: equal rids give equal hashes, and rid-less entries hash to their
        // type. Changing rid, or type while rid is null, moves the hash, so an entry must not be
        // changed while it is in a hash set or used as a map key.
        return rid == null ? type : rid.hashCode();
    }

    /**
     * This boolean overload stores true as 1 and false as 0. getIsfollow returns the int.
     */
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow ? 1 : 0;
    }

    public String getAccountid() {
        return accountid;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getCard_type() {
        return card_type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * Returns creditlevel, the field that setCreditlevel writes.
     */
    public int getCreditLevel() {
        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public int getDan() {
        return dan;
    }

    public int getFanscount() {
        return fanscount;
    }

    /**
     * Writes fanscount, which getFanscount reads back.
     */
    public void setFans_count(int fanscount) {
        this.fanscount = fanscount;
    }

    public int getGrade() {
        return grade;
    }

    public ArrayList<GuardEntity> getGuardList() {
        return guardList;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    /**
     * headframe can be set, but no getter in this class reads it.
     */
    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_love() {
        return is_love;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public int getLabel() {
        return label;
    }

    public SubLabelsAnchor getMainTag() {
        return mainTag;
    }

    public void setMainTag(SubLabelsAnchor mainTag) {
        this.mainTag = mainTag;
    }

    public String getMobileliveimg() {
        return mobileliveimg;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getRid() {
        return rid;
    }

    /**
     * Changing rid changes both equality and hash, for the reason given at hashCode.
     */
    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SubLabelsAnchor getSubTag() {
        return subTag;
    }

    public void setSubTag(SubLabelsAnchor subTag) {
        this.subTag = subTag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public List<TaskBadge> getTaskBadge() {
        return taskBadge;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public TodayHost getTodayHost() {
        return todayHost;
    }

    public void setTodayHost(TodayHost todayHost) {
        this.todayHost = todayHost;
    }

    public int getType() {
        return type;
    }

    /**
     * type takes part in equals and hashCode only while rid is null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public String getWealthlevel() {
        return wealthlevel;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }
}
