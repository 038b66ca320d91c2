/*
 * Holds one user's profile as a plain mutable record: identity, avatar images, counts, levels,
 * location, and nested badge, label, wealth and credit objects. Each value is reached through a
 * matching getter and setter with no logic between them. Nothing is computed or checked, so every
 * value reads back exactly as it was last set, and unset fields keep their Java defaults (null, 0,
 * false, 0.0). The outer class and its nested badge record both implement Serializable, so an
 * instance can go through Java serialization only if every object it references is serializable
 * too.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明： 个人资料
 */
public class PersonalInfoBean implements Serializable {

    private String uid;
    private String accountid;
    private String nickname;
    /**
     * Kept as a separate int, not derived from nickname, so setting a new nickname leaves this
     * value unchanged.
     */
    private int name_len;
    private String sex;
    private String headimage;
    private String headimage0;
    private String headimage200;
    private String headimage120;
    private String headframe;
    private String remark_name;
    private String signature;
    /**
     * Primitive boolean, so a value that was never set reads as false; its getter uses the
     * is-prefix form, giving isIsfollow.
     */
    private boolean isfollow;
    private int dynamicNum;//动态数目
    private int followNum;//关注数目
    private int fansNum;//粉丝数量
    /**
     * The list fields are stored and returned as the same object, with no copying, so changes a
     * caller makes to a returned list show up in this bean and the other way round; any of them
     * may be null if never set.
     */
    private List<BadgeListBean> badgeList;
    private List<LabelBean> label;
    private List<String> backimg;
    private String familyBadge;
    private String constellat;    // 星座
    private String birthday;
    private int age;
    private List<LabelBean> dynamicImg; // 活动动态图片
    private LabelBean trade;    // 职业
    private List<LabelBean> interest; // 兴趣
    private int vipLevel;   // vip 等级，0 非vip
    /**
     * Held as an object rather than an int, so an unset credit level is null, not 0.
     */
    private CreditLevel creditLevel;    // 0 非信誉
    private String fansDesc;
    private String fansImg;
    private String fansNickname;

    private int trueLoveCount; //真爱团个数
    /**
     * Nested objects stay null until their setter runs, so callers reading their fields must check
     * for null first.
     */
    private WealthBean wealth;//聊币
    private SeeDanBean seeDan; //砸弹
    /**
     * These flags are ints rather than booleans and any value is accepted, so a value such as 2 is
     * stored unchanged and its meaning depends on how readers compare it.
     */
    private int isMic; // 是否主播,1:主播,0:非主播
    private int oneself; //是否是我的直播间
    private String rid;
    private String currentCity; //所在地
    private String province; //籍贯
    private String city;      //市
    private String room_type;
    private String toRid;//私聊的时候用到
    /**
     * Coded values here are not range-checked; a value outside the listed codes is kept as given.
     */
    private int showTag;//粽子类型标识：0真人；1裸聊；2陪聊。回传给私聊接口
    private int headimgAuth;//头像审核显示标识；0：初始状态；1：显示头像审核中标签，不显示视频按钮；2：默认头像；3：正常头像；
    /**
     * Defaults to 0.0 when unset, which this bean alone cannot tell apart from a real zero
     * distance.
     */
    private double spaceKm;//距离（km）
    private int showStatus;//随机渲染出来的挂牌状态


    /**
     * Two separate level counters; setting one never changes the other.
     */
    private int userlevel;  //财富等级（吊牌)
    private int level;     //主播等级
    /**
     * Held as a raw String, so matching against the camp names must be exact and case-sensitive,
     * e.g. "Standard" does not equal "standard".
     */
    private String identity;        //用户阵营standard - 标准 common - 普通  extreme - 极端

    /**
     * Accessors return the stored field directly with no fallback, so a field that was never set
     * yields null, 0 or false.
     */
    public String getAccountid() {
        return accountid;
    }

    public int getAge() {
        return age;
    }

    public List<String> getBackimg() {
        return backimg;
    }

    public List<BadgeListBean> getBadgeList() {
        return badgeList;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getConstellat() {
        return constellat;
    }

    public CreditLevel getCreditLevel() {
        return creditLevel;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public List<LabelBean> getDynamicImg() {
        return dynamicImg;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public String getFamilyBadge() {
        return familyBadge;
    }

    public String getFansDesc() {
        return fansDesc;
    }

    public String getFansImg() {
        return fansImg;
    }

    public String getFansNickname() {
        return fansNickname;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getHeadframe() {
        return headframe;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getHeadimage0() {
        return headimage0;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public String getHeadimage200() {
        return headimage200;
    }

    public int getHeadimgAuth() {
        return headimgAuth;
    }

    public String getIdentity() {
        return identity;
    }

    public List<LabelBean> getInterest() {
        return interest;
    }

    public int getIsMic() {
        return isMic;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public int getName_len() {
        return name_len;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOneself() {
        return oneself;
    }

    public String getProvince() {
        return province;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public String getRid() {
        return rid;
    }

    public String getRoom_type() {
        return room_type;
    }

    public SeeDanBean getSeeDan() {
        return seeDan;
    }

    public String getSex() {
        return sex;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getShowTag() {
        return showTag;
    }

    public String getSignature() {
        return signature;
    }

    public double getSpaceKm() {
        return spaceKm;
    }

    public String getToRid() {
        return toRid;
    }

    public LabelBean getTrade() {
        return trade;
    }

    public int getTrueLoveCount() {
        return trueLoveCount;
    }

    public String getUid() {
        return uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public WealthBean getWealth() {
        return wealth;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    /**
     * Setters assign without validation or copying; passing null clears a reference field.
     */
    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBackimg(List<String> backimg) {
        this.backimg = backimg;
    }

    public void setBadgeList(List<BadgeListBean> badgeList) {
        this.badgeList = badgeList;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellat(String constellat) {
        this.constellat = constellat;
    }

    public void setCreditLevel(CreditLevel creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setDynamicImg(List<LabelBean> dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    public void setFansDesc(String fansDesc) {
        this.fansDesc = fansDesc;
    }

    public void setFansImg(String fansImg) {
        this.fansImg = fansImg;
    }

    public void setFansNickname(String fansNickname) {
        this.fansNickname = fansNickname;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setHeadimage0(String headimage0) {
        this.headimage0 = headimage0;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public void setHeadimage200(String headimage200) {
        this.headimage200 = headimage200;
    }

    public void setHeadimgAuth(int headimgAuth) {
        this.headimgAuth = headimgAuth;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInterest(List<LabelBean> interest) {
        this.interest = interest;
    }

    public void setIsMic(int isMic) {
        this.isMic = isMic;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName_len(int name_len) {
        this.name_len = name_len;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOneself(int oneself) {
        this.oneself = oneself;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setSeeDan(SeeDanBean seeDan) {
        this.seeDan = seeDan;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSpaceKm(double spaceKm) {
        this.spaceKm = spaceKm;
    }

    public void setToRid(String toRid) {
        this.toRid = toRid;
    }

    public void setTrade(LabelBean trade) {
        this.trade = trade;
    }

    public void setTrueLoveCount(int trueLoveCount) {
        this.trueLoveCount = trueLoveCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWealth(WealthBean wealth) {
        this.wealth = wealth;
    }

    /**
     * Leaves every field at its Java default, so a bean built this way has a null uid and nickname
     * and zero counts until setters run.
     */
    public PersonalInfoBean() {
    }

    /**
     * Fills only the nickname and the 120 variant of the head image; every other field stays at
     * its default, so getUid() on such an instance returns null.
     */
    public PersonalInfoBean(String nickname, String headimage120) {
        this.nickname = nickname;
        this.headimage120 = headimage120;
    }

    /**
     * One entry of badgeList; it implements Serializable itself so that the outer bean's list can
     * be serialized along with it.
     */
    public static class BadgeListBean implements Serializable {

        /**
         * A long, wider than the int counters used elsewhere in this file.
         */
        private long id;
        private String name;
        private String url;
        private String desc;
        /**
         * Two independent int states with no link in code; setting one leaves the other alone.
         */
        private int status;
        private int user_status;

        public String getDesc() {
            return desc;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }
    }
}
