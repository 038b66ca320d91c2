/*
 * Holds one user's profile, account, wallet, level, room, badge and third-party binding data as a
 * serializable bean, and most members simply get or set a field. A few members do more.
 * getNickname falls back to username when no nickname is set. setBadge moves the first badge whose
 * id is in a fixed id list to the front of the given list before storing it. copyUserBase builds a
 * new instance from a subset of another object's fields, and toString renders a subset of fields
 * plus both badge lists. Several fields start from non-zero defaults, so a fresh instance is not
 * all zeros and nulls.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field, including the list fields and
 * mSignDataNew. The objects they refer to must therefore also be serializable at runtime, or
 * writing fails with NotSerializableException.
 */
public class UserBase implements Serializable {
    /**
     * uid starts at 0L. The two-argument constructor and copyUserBase overwrite it, but the
     * no-argument constructor leaves it at 0.
     */
    private long uid = 0L;
    /**
     * username and nickname both start as empty strings rather than null, so getNickname on a
     * fresh instance returns "" instead of null.
     */
    private String username = "";
    private String accountid;
    private String nickname = "";
    private String imei;//设备唯一识别码
    private String mLoginCoinKey;
    private String sex;
    private String avatarUrl120;
    private String token;
    private long money = 0;//金币
    private long tokencoin = 0;//钻石

    private int vipId;//vip ID
    private int viplevel;//vip等级
    private int stealthCard;

    private String XiaoMisessionId;
    private String XiaoMiuid;

    public String getmLoginCoinKey() {
        return mLoginCoinKey;
    }

    public void setmLoginCoinKey(String mLoginCoinKey) {
        this.mLoginCoinKey = mLoginCoinKey;
    }

    public int getIsOneBag() {
        return isOneBag;
    }

    public void setIsOneBag(int isOneBag) {
        this.isOneBag = isOneBag;
    }

    private int isOneBag;

    public int getStealthCard() {
        return stealthCard;
    }

    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }

    private int carId;//坐骑动画id
    private String carName;
    private String province;//省
    private String city;//市

    private int wealthlevel = 0;//财富等级
    private long wealth;//财富
    private int managerLevel;//管理员等级
    private int weight;//主播体重
    private String credit; //主播信用值
    private long totalprice;//当前财富

    private int star;
    private int os;
    private String password;
    private String openId;
    private String third;
    private long score;
    /**
     * List fields keep the caller's list object, not a copy, so changes made through a getter's
     * result show up in this object and in anyone else holding the same list.
     */
    private List<ZodiacGiftInfo> gifts;
    private int roomType;//0 私有房间 1 普通房间
    /**
     * rid starts as an empty string rather than null, and copyUserBase does not copy it, so a copy
     * always has "".
     */
    private String rid = "";//房间id 用于判断主播是否在直播

    private long nextlevelvalues;

    public long getNextlevelvalues() {
        return nextlevelvalues;
    }

    public void setNextlevelvalues(long nextlevelvalues) {
        this.nextlevelvalues = nextlevelvalues;
    }

    /**
     * is_anchor starts at -1, outside the 0/1 values in its comment, so an unset instance reads as
     * neither. copyUserBase does not copy it, so copies also hold -1.
     */
    private int is_anchor = -1;//是否是主播 0=非主播  1=是主播

    private int stealthState;//隐身状态0—非隐身 1—隐身
    private long stealthDueTime = 0;//隐身过期时间
    private int isBanSpeak;
    private int unRead;

    private int is_friend;
    private String fbadge;//疑似房管时使用这字段 fbadge:1001疑似房管

    public int getIs_olduser() {
        return is_olduser;
    }

    public void setIs_olduser(int is_olduser) {
        this.is_olduser = is_olduser;
    }

    private int is_olduser;
    /**
     * badge, badgeNew and taskBadge are independent lists. Only badge is reordered by its setter;
     * the other two are stored exactly as given.
     */
    private List<Badge> badge;//标记(勋章等级)
    private List<BadgeNewBean> badgeNew;
    private List<TaskBadge> taskBadge;

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    private int is_black;
    private int taskStatus;
    /**
     * isEditedPwd starts as true and only changes through setEditedPwd.
     */
    private boolean isEditedPwd = true;//修改过登录密码
    /**
     * family_module starts at 2 rather than 0.
     */
    private int family_module = 2;
    private int memberType;//会员类型 0 - 普通用户 1 - 会员
    private String familyBadge;//家族标记
    private String headimage120 = "";
    private String headimage = "";
    private String phone = "";
    private String fid;
    private String memberTitle;
    private boolean isPlayer = false;
    private boolean isAudienceVisiable;
    private int loverCard;
    private int isVipSeat;
    private int isLove;
    private int isCharge;
    private int isUpWealthLevel;
    private int isShowHead;
    private String headframe;

    public int getIsShowHead() {
        return isShowHead;
    }

    public void setIsShowHead(int isShowHead) {
        this.isShowHead = isShowHead;
    }

    public int getIsVipSeat() {
        return isVipSeat;
    }

    public void setIsVipSeat(int isVipSeat) {
        this.isVipSeat = isVipSeat;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public int getIsUpWealthLevel() {
        return isUpWealthLevel;
    }

    public void setIsUpWealthLevel(int isUpWealthLevel) {
        this.isUpWealthLevel = isUpWealthLevel;
    }

    public SignDataNew getmSignDataNew() {
        return mSignDataNew;
    }

    public void setmSignDataNew(SignDataNew mSignDataNew) {
        this.mSignDataNew = mSignDataNew;
    }

    /**
     * mSignDataNew is public, so code may assign it directly or through setmSignDataNew; both
     * paths reach the same field.
     */
    public SignDataNew mSignDataNew;

    /**
     * hasBuyOneAr starts at 1 rather than 0.
     */
    private int hasBuyOneAr = 1;
    /**
     * The plain, src and dst triples of dan, grade and gradeStar are nine separate fields, and no
     * setter updates any field but its own.
     */
    private int dan;
    private int grade;
    private int gradeStar;
    private int srcDan;
    private int srcGrade;
    private int srcGradeStar;
    private int dstDan;
    private int dstGrade;
    private int dstGradeStar;

    public int getInVoiceLive() {
        return inVoiceLive;
    }

    public void setInVoiceLive(int inVoiceLive) {
        this.inVoiceLive = inVoiceLive;
    }

    private int inVoiceLive;

    public String getInRid() {
        return inRid;
    }

    public void setInRid(String inRid) {
        this.inRid = inRid;
    }

    private String inRid;

    public int getDan() {
        return dan;
    }

    public void setDan(int dan) {
        this.dan = dan;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGradeStar() {
        return gradeStar;
    }

    public void setGradeStar(int gradeStar) {
        this.gradeStar = gradeStar;
    }

    public int getSrcDan() {
        return srcDan;
    }

    public void setSrcDan(int srcDan) {
        this.srcDan = srcDan;
    }

    public int getSrcGrade() {
        return srcGrade;
    }

    public void setSrcGrade(int srcGrade) {
        this.srcGrade = srcGrade;
    }

    public int getSrcGradeStar() {
        return srcGradeStar;
    }

    public void setSrcGradeStar(int srcGradeStar) {
        this.srcGradeStar = srcGradeStar;
    }


    public int getDstDan() {
        return dstDan;
    }

    public void setDstDan(int dstDan) {
        this.dstDan = dstDan;
    }

    public int getDstGrade() {
        return dstGrade;
    }

    public void setDstGrade(int dstGrade) {
        this.dstGrade = dstGrade;
    }

    public int getDstGradeStar() {
        return dstGradeStar;
    }

    public void setDstGradeStar(int dstGradeStar) {
        this.dstGradeStar = dstGradeStar;
    }

    public int getHasBuyOneAr() {
        return hasBuyOneAr;
    }

    public void setHasBuyOneAr(int hasBuyOneAr) {
        this.hasBuyOneAr = hasBuyOneAr;
    }

    public int getIs_old_user() {
        return is_old_user;
    }

    public void setIs_old_user(int is_old_user) {
        this.is_old_user = is_old_user;
    }

    /**
     * is_old_user is a separate field from is_olduser above, each with its own accessor pair.
     * Setting one leaves the other unchanged.
     */
    private int is_old_user;

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public String getDt_ticket() {
        return dt_ticket;
    }

    public void setDt_ticket(String dt_ticket) {
        this.dt_ticket = dt_ticket;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    /**
     * Both values start as empty strings, not null.
     */
    private String dt_ticket = "";
    private String im_token = "";

    public int getRank_num() {
        return rank_num;
    }

    public void setRank_num(int rank_num) {
        this.rank_num = rank_num;
    }

    private int rank_num;
    private int task_num;//任务数量

    public int getTask_num() {
        return task_num;
    }

    public void setTask_num(int task_num) {
        this.task_num = task_num;
    }


    //是否被关注 // 1 关注 0 未关注
    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }


    /**
     * creditlevel is an int held apart from the String credit; neither is derived from the other.
     */
    private int creditlevel; //主播信用星级

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getManagerLevel() {
        return managerLevel;
    }

    public void setManagerLevel(int managerLevel) {
        this.managerLevel = managerLevel;
    }

    public int getCreditlevel() {

        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public int getWealthlevel() {
        return wealthlevel;
    }

    public void setWealthlevel(int wealthlevel) {
        this.wealthlevel = wealthlevel;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    private String applytime;

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    private String identity;

    public int getIsCert() {
        return isCert;
    }

    public void setIsCert(int isCert) {
        this.isCert = isCert;
    }

    /**
     * isCert starts at -1, so an unset value differs from 0.
     */
    private int isCert = -1;


    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    private int livetime;
    private int loveLevel;//0没粉丝1粉丝2亲密3嗲女4恋人5枕边人6专属

    public int getLoveLevel() {
        return loveLevel;
    }

    public void setLoveLevel(int loveLevel) {
        this.loveLevel = loveLevel;
    }

    public int getLivetime() {
        return livetime;
    }

    public void setLivetime(int livetime) {
        this.livetime = livetime;
    }

    private int loginNum;

    public int getLoginNum() {
        return loginNum;
    }

    public void setLoginNum(int loginNum) {
        this.loginNum = loginNum;
    }

    private int guardId;
    private int guardLevel;

    public int getGuardId() {
        return guardId;
    }

    public void setGuardId(int guardId) {
        this.guardId = guardId;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    private int upgrade;

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFbadge() {
        return fbadge;
    }

    public void setFbadge(String fbadge) {
        this.fbadge = fbadge;
    }

    public int getIsBanSpeak() {
        return isBanSpeak;
    }

    /**
     * Returns nickname unless TextUtils.isEmpty reports it null or empty, in which case it returns
     * username. For example, nickname "" with username "abc" gives "abc". The result is null only
     * if nickname is empty and username was explicitly set to null.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            return username;
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsBanSpeak(int isBanSpeak) {
        this.isBanSpeak = isBanSpeak;
    }

    public long getStealthDueTime() {
        return stealthDueTime;
    }

    public void setStealthDueTime(long stealthDueTime) {
        this.stealthDueTime = stealthDueTime;
    }

    public int getStealthState() {
        return stealthState;
    }

    public void setStealthState(int stealthState) {
        this.stealthState = stealthState;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public List<ZodiacGiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<ZodiacGiftInfo> gifts) {
        this.gifts = gifts;
    }

    /**
     * Never reads the receiver. It builds a fresh UserBase from the argument and copies only the
     * fields set below. Every other field, such as rid, username, token, is_anchor and badgeNew,
     * keeps its constructor default. A null argument throws NullPointerException at the first
     * getter call.
     */
    public UserBase copyUserBase(UserBase userBase) {
        UserBase user = new UserBase();
        user.setUid(userBase.getUid());
        user.setAccountid(userBase.getAccountid());
        // The nickname is read through getNickname, so a source with an empty nickname gives the
        // copy the source's username as its nickname. The username itself is not copied.
        user.setNickname(userBase.getNickname());
        user.setAvatarUrl120(userBase.getAvatarUrl120());
        user.setMoney(userBase.getMoney());
        user.setTokencoin(userBase.getTokencoin());
        user.setVipId(userBase.getVipId());
        user.setViplevel(userBase.getViplevel());
        user.setCarId(userBase.getCarId());
        user.setWealth(userBase.getWealth());
        user.setOs(userBase.getOs());
        user.setManagerLevel(userBase.getManagerLevel());
        user.setWeight(userBase.getWeight());
        user.setCredit(userBase.getCredit());
        user.setMemberTitle(userBase.getMemberTitle());
        user.setLoverCard(userBase.getLoverCard());
        // Badge lists are shared with the source object rather than copied. setBadge reorders
        // the shared list in place, so the source sees the new order too.
        user.setTaskBadge(userBase.getTaskBadge());
        // Passing an already-ordered list through setBadge again changes nothing, because the
        // first match is at index 0 and is removed and reinserted there.
        user.setBadge(userBase.getBadge());
        // fid has no accessors in this class, so it is assigned directly.
        user.fid = userBase.fid;

        return user;
    }

    public String getAvatarUrl120() {
        return avatarUrl120;
    }

    public void setAvatarUrl120(String avatarUrl120) {
        this.avatarUrl120 = avatarUrl120;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    /**
     * Sets only uid and nickname. All other fields keep their declared defaults, for example
     * is_anchor -1, hasBuyOneAr 1 and isEditedPwd true.
     */
    public UserBase(long id, String nickname) {
        uid = id;
        this.nickname = nickname;
    }

    /**
     * Leaves every field at its declared default. copyUserBase relies on this constructor for its
     * starting state.
     */
    public UserBase() {
    }

    public int isManageHost() {
        return isManageHost;
    }

    private int isManageHost;

    public void setManageHost(int manageHost) {
        isManageHost = manageHost;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    private boolean isFirstLogin;

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public long getFansnum() {
        return fansnum;
    }

    public void setFansnum(long fansnum) {
        this.fansnum = fansnum;
    }

    public long getFollownum() {
        return follownum;
    }

    public void setFollownum(long follownum) {
        this.follownum = follownum;
    }

    /**
     * fansnum, follownum, followNum and fansNum further down are four separate fields. The two
     * follow counts differ only in letter case and are read and written independently.
     */
    private long fansnum;
    private long follownum;
    private long followNum;

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public int getLoverCard() {
        return loverCard;
    }

    public void setLoverCard(int loverCard) {
        this.loverCard = loverCard;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    private String remark_name = "";

    public boolean isEditedPwd() {
        return isEditedPwd;
    }

    public void setEditedPwd(boolean editedPwd) {
        isEditedPwd = editedPwd;
    }

    public int getFamily_module() {
        return family_module;
    }

    public void setFamily_module(int family_module) {
        this.family_module = family_module;
    }

    public int getSrcLoveBadge() {
        return srcLoveBadge;
    }

    public void setSrcLoveBadge(int srcLoveBadge) {
        this.srcLoveBadge = srcLoveBadge;
    }

    private int srcLoveBadge;
    private int srcLoveLevel;
    private String srcLoveTitle;

    public int getSrcLoveLevel() {
        return srcLoveLevel;
    }

    public void setSrcLoveLevel(int srcLoveLevel) {
        this.srcLoveLevel = srcLoveLevel;
    }

    public String getSrcLoveTitle() {
        return srcLoveTitle;
    }

    public void setSrcLoveTitle(String srcLoveTitle) {
        this.srcLoveTitle = srcLoveTitle;
    }

    public boolean isPlayer() {
        return isPlayer;
    }


    public boolean isAudienceVisiable() {
        return isAudienceVisiable;
    }

    public void setAudienceVisiable(boolean audienceVisiable) {
        isAudienceVisiable = audienceVisiable;
    }


    public void setPlayer(boolean player) {
        isPlayer = player;
    }

    public String getHeadimage120() {
        return headimage120;
    }

    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUid() {
        return uid;
    }

    public long getWealth() {
        return wealth;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public String getToken() {
        return token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFamilyBadge() {
        return familyBadge;
    }

    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRequest_bind() {
        return request_bind;
    }

    public void setRequest_bind(int request_bind) {
        this.request_bind = request_bind;
    }

    public int getShow_gift_ident() {
        return show_gift_ident;
    }

    public void setShow_gift_ident(int show_gift_ident) {
        this.show_gift_ident = show_gift_ident;
    }

    /**
     * 是否要求实名认证?是 1 否0
     */
    public int require_certify;

    /**
     * 实名认证状态 0------未认证 1.审核中 2审核通过 3审核未通过
     */
    public int certify_status;

    /**
     * qq昵称
     */
    public String qq_nickname;
    /**
     * 微信昵称
     */
    public String weixin_nickname;
    /**
     * 微博昵称
     */
    public String weibo_nickname;
    /**
     * 是否请求第三方绑定? 1 授权成功 2 授权取消3 授权失败 0记录不存在
     */
    private int request_bind;
    /**
     * 是否已绑定QQ授权? 0为未授权， 1为已授权
     */
    public int bind_qq;
    /**
     * 是否已绑定微信授权?0为未授权，1为已授权
     */
    public int bind_weixin;
    /**
     * 是否已绑定新浪微博授权?0为未授权，1为已授权
     */
    public int bind_weibo;
    /**
     * The public fields above have no accessors and are read and written directly, unlike
     * request_bind and show_gift_ident, which are private.
     */
    private int show_gift_ident;

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    private String badgeTitle;

    public int getPictureState() {
        return pictureState;
    }

    public void setPictureState(int pictureState) {
        this.pictureState = pictureState;
    }

    public String getPictureDueTime() {
        return pictureDueTime;
    }

    public void setPictureDueTime(String pictureDueTime) {
        this.pictureDueTime = pictureDueTime;
    }

    private int pictureState;
    /**
     * pictureDueTime is kept as text, while stealthDueTime is a long; no conversion happens
     * between them here.
     */
    private String pictureDueTime;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public List<TaskBadge> getTaskBadge() {
        return taskBadge;
    }

    public void setTaskBadge(List<TaskBadge> taskBadge) {
        this.taskBadge = taskBadge;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public List<Badge> getBadge() {
        return badge;
    }

    /**
     * Scans from index 0 and stops at the first badge whose id occurs in the id string below. That
     * badge is removed and reinserted at index 0, and the badges before it shift one place right,
     * keeping their order. Example: ids [A, B, C] where only B matches become [B, A, C]; with no
     * match the list is stored unchanged. The list must support indexed remove and add, or a match
     * throws UnsupportedOperationException.
     */
    public void setBadge(List<Badge> badge) {
        boolean break_flag = false;//是否找到匹配的勋章
        int count = -1;//匹配勋章的下标，-1为未找到
        // A null list is stored as given, without reordering.
        if (badge != null) {
            List<Badge> dictionaryBadge = badge;
            // dictionaryBadge is the same list object as badge, so the index found here is valid
            // for the removal below.
            for (int index1 = 0; index1 < dictionaryBadge.size(); index1++) {
                Badge mBadge = dictionaryBadge.get(index1);
                String temp = mBadge.getId();//第一个id在列表中的勋章即为匹配项
                if ("201611154,201611153,201611152,2020112408,2020112404,2020112403,2020112402,2020112401,2020112406,2020112405,20191127000,20191127001,20191127002,20191127003,20191127004,20191127005,20191127006,20191127007,20191127008,20181022002,20181022001,20181022003,20181101001,20200321000,20200720001,20200401001,20200729001,20200709001,20200602001,20181130004,20181130005,20181130006,20181130007,2020111601,20200604001,20200901001,20200920001,20201015001,20201015002,20201015003,20201015004,20201015005,2021011001,20201015006,202010150062021030804,2021030901".contains(temp)) {
                    break_flag = true;
                    count = index1;
                    break;
                }
            }
            // count is set only together with break_flag, so it is a valid index here. When the
            // match is already first, remove(0) then add(0, ...) leaves the list as it was.
            if (break_flag) {
                //将匹配的勋章移到首位
                badge.add(0, badge.remove(count));
            }
        }
        // Runs even when badge is null, replacing any earlier list with null.
        this.badge = badge;
    }

    public List<BadgeNewBean> getBadgeNew() {
        return badgeNew;
    }

    public void setBadgeNew(List<BadgeNewBean> badgeNew) {
        this.badgeNew = badgeNew;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * 获取粉丝数
     */
    private long fansNum;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public long getTokencoin() {
        return tokencoin;
    }

    public void setTokencoin(long tokencoin) {
        this.tokencoin = tokencoin;
    }

    public long getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(long totalprice) {
        this.totalprice = totalprice;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    //判断用户是否匿身进入
    private boolean isRobot = false;

    public boolean isRobot() {
        return isRobot;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public Double getMultiple() {
        return multiple;
    }

    public void setMultiple(Double multiple) {
        this.multiple = multiple;
    }

    /**
     * multiple is a boxed Double that starts null, so unboxing getMultiple() into a double before
     * it is set throws NullPointerException.
     */
    private Double multiple;

    public int getNextScore() {
        return nextScore;
    }

    public void setNextScore(int nextScore) {
        this.nextScore = nextScore;
    }

    /**
     * nextScore starts at 1 rather than 0.
     */
    private int nextScore = 1;

    @Override
    public String toString() {
        // String fields print between single quotes and a null one prints as 'null', so an unset
        // field and an empty '' can be told apart. Fields outside this subset, such as the grade
        // triples and badgeNew, are not shown.
        String result = "UserBase{" +
                "uid=" + uid +
                ", username='" + username + '\'' +
                ", accountid='" + accountid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imei='" + imei + '\'' +
                ", mLoginCoinKey='" + mLoginCoinKey + '\'' +
                ", sex='" + sex + '\'' +
                ", avatarUrl120='" + avatarUrl120 + '\'' +
                ", token='" + token + '\'' +
                ", money=" + money +
                ", tokencoin=" + tokencoin +
                ", vipId=" + vipId +
                ", viplevel=" + viplevel +
                ", stealthCard=" + stealthCard +
                ", carId=" + carId +
                ", carName='" + carName + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", wealthlevel=" + wealthlevel +
                ", wealth=" + wealth +
                ", managerLevel=" + managerLevel +
                ", weight=" + weight +
                ", credit='" + credit + '\'' +
                ", totalprice=" + totalprice +
                ", star=" + star +
                ", os=" + os +
                ", password='" + password + '\'' +
                ", openId='" + openId + '\'' +
                ", third='" + third + '\'' +
                ", gifts=" + gifts +
                ", roomType=" + roomType +
                ", rid='" + rid + '\'' +
                ", nextlevelvalues=" + nextlevelvalues +
                ", stealthState=" + stealthState +
                ", stealthDueTime=" + stealthDueTime +
                ", isBanSpeak=" + isBanSpeak +
                ", fbadge='" + fbadge + '\'' +
                ", unRead=" + unRead +
                ", is_black=" + is_black +
                ", memberType=" + memberType +
                ", familyBadge='" + familyBadge + '\'' +
                ", headimage120='" + headimage120 + '\'' +
                ", phone='" + phone + '\'' +
                ", isRobot='" + isRobot + '\'' +
                ", memberTitle='" + memberTitle + '\'' +
                ", loverCard='" + loverCard + '\'' +
                ", fid='" + fid + '\'' +
                ", isAudienceVisiable=" + isAudienceVisiable +
                "";
        // A non-null list adds only its element text with no taskBadge= label, for example "[]"
        // for an empty list, whereas null adds the labelled marker. With an empty taskBadge and a
        // null badge, the output ends "isAudienceVisiable=false, [], badge=null}".
        if (taskBadge != null) {
            result = result + ", " + taskBadge.toString();
        } else {
            result = result + ", taskBadge=null";
        }

        if (badge != null) {
            result = result + ", " + badge.toString();
        } else {
            result = result + ", badge=null";
        }

        result = result + "}";

        return result;

    }

}
