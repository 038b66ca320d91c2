/*
 * Holds the state of one live room as the server describes it: the anchor's identity and counts,
 * stream, chat and game server addresses, share data, activity flags, and what the current user
 * may do there. Gson matches input keys to field names as written; BoxPrizeBean.statusX is the one
 * field read from a different key. Nearly every member is a getter and setter pair with no checks,
 * so any value, including null strings and lists, passes through unchanged. Identity rests on rid
 * alone: equals and hashCode compare it, and getRoomId falls back to it when no text room id is
 * present. The class and both nested beans implement Serializable, so a whole room can be written
 * with Java serialization.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable bean with no constructor of its own, so the implicit no-argument constructor runs every
 * field initializer below. Fields without an initializer start at 0, false or null, and keep that
 * value when the input omits their key.
 */
public class RoomInfo implements Serializable {
    /**
     * Static, so one value is shared by every RoomInfo in the process. Java serialization does not
     * write it, and by default Gson neither reads nor writes it, so it holds whatever code last
     * assigned.
     */
    public static boolean isCompere;

    /**
     * Fixed stream version. Changing it makes objects that were serialized under the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts at -1 rather than 0, so an object that never received this key holds -1, not 0.
     */
    private int artistuid=-1;//导演uid(剧情称呼)的uid
    private String nickname;//导演（大厅appintro）的名字
    private String headimage;//导演（大厅appintro）头像
    private String publicnotice;//公告
    private String phonehallposter;//海报
    private int usercount;//总观看人数
    private int lovenum;//爱心数量
    private int creditlevel;//双银冠的信誉等级
    private boolean isfollow;//是否关注 true: 已关注 false : 未关注
    /**
     * Numeric room id. It alone decides equals and hashCode, and getRoomId turns it into the text
     * id when roomId is null or empty.
     */
    private int rid;
    private String roomtoken;
    private int uid;
    private String videoline;//视频流线路号
    /**
     * These three moderation flags start as false and change only through their setters or
     * deserialization.
     */
    private boolean is_kicked;
    private boolean isbanspeek;
    private boolean is_block;
    private String credit;
    private int fans_count;
    /**
     * Kept as text, like g_port below; nothing in this class checks the format or joins the two
     * into one address.
     */
    private String g_ip;
    private int tag;
    private VoiceData audoData;
    /**
     * Read through getRoomId, which fills this field from rid on first use. toString reads the
     * field directly, so it can print null before that first call.
     */
    private String roomId;
    private String streamId;
    /**
     * The initializer keeps 2 whenever the input omits this key, so a missing value reads as
     * neither of the two live modes.
     */
    private int showType = 2;   // 是否是剧情直播 , 0为剧情直播, 1为多人直播, 2.默认状态
    private int needLocation = 0;//判断是否需要获取定位 0为无需 1为需要
    private String game12ip;
    private String game12port;
    private int is_anchor;
    private String hellocontent;
    /**
     * Null when the key is absent, not an empty list; getBox_prize hands back whatever is stored.
     */
    private List<BoxPrizeBean> box_prize;
    /**
     * Held as text with a default of "0" when the key is missing; this class never parses it as a
     * number.
     */
    private String airdrop = "0";
    private int isRecharge;
    private String opentime;
    private String accountid;
    private String video_domain;
    private String video_port;
    private String mobileliveimg;
    private String mobilelivetitle;
    private int isBlack;
    private int status = 0;
    private String tagName;
    /**
     * Like box_prize, this list is null until something sets it and is stored and returned by
     * reference.
     */
    private List<ActivityInformation> activity;
    private String province;
    private String fbadge;
    /**
     * Text, while wealth below is a long; the two are separate fields and neither is derived from
     * the other.
     */
    private String anchorWealth;
    private String activity_version;
    private String activity_status;
    /**
     * Defaults to the text "-1" when no value arrives; getTurntableId returns it unchanged.
     */
    private String turntableId = "-1";
    private long wealth;
    private int signStatus;
    private int sendType;
    private ShareInfo share;
    //声网连麦相关数据
    private VoiceMicInfo voiceMicInfo;
    /**
     * These flat share fields sit apart from the share object above; setting one never updates the
     * other.
     */
    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    private String shareContent;
    //所在城市
    private String city;
    private int box_start;//0未开宝箱，1开宝箱
    private int thestarnum;
    private String backGround;
    /**
     * Public and without accessors, so other code reads and writes it directly; Gson still fills
     * it by its field name.
     */
    public int jimiao_status;
    private String voiceKey;

    public int getPks10_status() {
        return pks10_status;
    }

    public void setPks10_status(int pks10_status) {
        this.pks10_status = pks10_status;
    }

    /**
     * Declared after the accessors that use it, which Java allows; it starts at 0 like the other
     * flags here.
     */
    private int pks10_status;


    public int getYearRace_status() {
        return yearRace_status;
    }

    public void setYearRace_status(int yearRace_status) {
        this.yearRace_status = yearRace_status;
    }

    public String getYearAnchorBadge() {
        return yearAnchorBadge;
    }

    public void setYearAnchorBadge(String yearAnchorBadge) {
        this.yearAnchorBadge = yearAnchorBadge;
    }

    private String yearAnchorBadge;

    public String getTruelove_numberone() {
        return truelove_numberone;
    }


    public void setTruelove_numberone(String truelove_numberone) {
        this.truelove_numberone = truelove_numberone;
    }

    private String truelove_numberone;
    private int yearRace_status;

    public int getActivity_2021newyear_status() {
        return activity_2021newyear_status;
    }

    public void setActivity_2021newyear_status(int activity_2021newyear_status) {
        this.activity_2021newyear_status = activity_2021newyear_status;
    }

    private int activity_2021newyear_status;



    /**
     * 1.我是否参加过榜一大哥许愿（接口返回）
     * thanks_status: 0 ,未参加过， 1 参加过要显示许愿的马
     */
    private int thanks_status;
    /**
     * Has no initializer, so without input it holds 0, not either of the values in its trailing
     * comment.
     */
    private int userCampStatus;//当前用户是否开启捣蛋功能 1为开启 2为关闭 默认是1
    private int firstSign;//是否是第一次签到
    private String m_s;//聊天服务器地址
    private String liveup_domain;
    private int roomType;//房间类型
    /**
     * 小于数值不能发礼物
     */
    private int price=0;
    private String g_port;
    /**
     * A long, so it holds counts beyond the int range; it starts at 0.
     */
    private long hotprice=0;

    /**
     * Public with no accessors, like jimiao_status, and read or written directly.
     */
    public int goddess_status;

    private  RedPacket redbag;
    /**
     * Integer flag kept separately from bhouse below; the two are set independently, and nothing
     * here keeps them in step.
     */
    private int blackHouse ;//是否被禁言  0没被禁言  1被禁言
    private PKBlackHouse bhouse;//上下分小黑屋
    private int signed;

    public int getAgoraSoundQuality() {
        return agoraSoundQuality;
    }

    public void setAgoraSoundQuality(int agoraSoundQuality) {
        this.agoraSoundQuality = agoraSoundQuality;
    }

    /**
     * Defaults to 3 when the key is missing; the setter stores any int without a range check.
     */
    private int agoraSoundQuality=3;

    private int  loveLevel;// 主播的宝藏等级
    private long score;//情感

    /**
     * 徽章相关
     */
    private int guardId;

    /**
     * Set independently of guardId; nothing in this class ties the two together.
     */
    private int guardLevel;

    /**
     * 声网连麦中
     */
    private int inVoiceLive;
    private String inrid;


    /**
     * 动态流畅度， 1：流畅 2：高清 3:原画
     */
    private String video_flow;
    /**
     * 头像挂件
     */
    private String headframe;//头像框,url
    /**
     * 黄钻0，绿钻3
     */
    private int voiceStar;

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }
    public int getInVoiceLive() {
        return inVoiceLive;
    }

    public void setInVoiceLive(int inVoiceLive) {
        this.inVoiceLive = inVoiceLive;
    }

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

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getLoveLevel() {
        return loveLevel;
    }

    public void setLoveLevel(int loveLevel) {
        this.loveLevel = loveLevel;
    }



    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getBox_start() {
        return box_start;
    }

    public void setBox_start(int box_start) {
        this.box_start = box_start;
    }

    public int getThestarnum() {
        return thestarnum;
    }

    public void setThestarnum(int thestarnum) {
        this.thestarnum = thestarnum;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getVoiceKey() {
        return voiceKey;
    }

    public void setVoiceKey(String voiceKey) {
        this.voiceKey = voiceKey;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public String getTurntableId() {
        return turntableId;
    }

    public void setTurntableId(String turntableId) {
        this.turntableId = turntableId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public VoiceMicInfo getVoiceMicInfo() {
        return voiceMicInfo;
    }

    public void setVoiceMicInfo(VoiceMicInfo voiceMicInfo) {
        this.voiceMicInfo = voiceMicInfo;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public long getHotprice() {
        return hotprice;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public long getWealth() {
        return wealth;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_version() {
        return activity_version;
    }

    public void setActivity_version(String activity_version) {
        this.activity_version = activity_version;
    }

    public String getAnchorWealth() {
        return anchorWealth;
    }

    public void setAnchorWealth(String anchorWealth) {
        this.anchorWealth = anchorWealth;
    }

    public String getFbadge() {
        return fbadge;
    }

    public void setFbadge(String fbadge) {
        this.fbadge = fbadge;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<ActivityInformation> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityInformation> activity) {
        this.activity = activity;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobileliveimg() {
        return mobileliveimg;
    }

    public void setMobileliveimg(String mobileliveimg) {
        this.mobileliveimg = mobileliveimg;
    }

    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    public void setMobilelivetitle(String mobilelivetitle) {
        this.mobilelivetitle = mobilelivetitle;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    public String getVideo_port() {
        return video_port;
    }

    public void setVideo_port(String video_port) {
        this.video_port = video_port;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }

    public String getAirdrop() {
        return airdrop;
    }

    public void setAirdrop(String airdrop) {
        this.airdrop = airdrop;
    }

    /**
     * Same as getActivity: the stored list is returned without copying.
     */
    public List<BoxPrizeBean> getBox_prize() {
        return box_prize;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setBox_prize(List<BoxPrizeBean> box_prize) {
        this.box_prize = box_prize;
    }

    public String getHellocontent() {
        return hellocontent;
    }

    public void setHellocontent(String hellocontent) {
        this.hellocontent = hellocontent;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getGame12ip() {
        return game12ip;
    }

    public void setGame12ip(String game12ip) {
        this.game12ip = game12ip;
    }

    public String getGame12port() {
        return game12port;
    }

    public void setGame12port(String game12port) {
        this.game12port = game12port;
    }

    public String getInrid() {
        return inrid;
    }

    public void setInrid(String inrid) {
        this.inrid = inrid;
    }


    public int getNeedLocation() {
        return needLocation;
    }

    public void setNeedLocation(int needLocation) {
        this.needLocation = needLocation;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }



    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * Derives the text id lazily and caches it: with rid 1024 and roomId null, the first call
     * stores and returns "1024". Because the result is written back, a later setRid does not
     * change what this returns until setRoomId(null) or setRoomId("") clears it.
     */
    public String getRoomId() {
        // TextUtils.isEmpty is true for both null and "", so either one triggers the fallback.
        if (TextUtils.isEmpty(roomId)) {
            // An unset rid of 0 yields "0" here rather than null.
            roomId = String.valueOf(rid);
        }
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public VoiceData getAudoData() {
        return audoData;
    }

    public void setAudoData(VoiceData audoData) {
        this.audoData = audoData;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    /**
     * The getter is named isfollow, not isIsfollow; it and setIsfollow are the only accessors for
     * the flag.
     */
    public boolean isfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getArtistuid() {
        return artistuid;
    }

    public void setArtistuid(int artistuid) {
        this.artistuid = artistuid;
    }

    public String getPublicnotice() {
        return publicnotice;
    }

    public void setPublicnotice(String publicnotice) {
        this.publicnotice = publicnotice;
    }

    public String getPhonehallposter() {
        return phonehallposter;
    }

    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRoomtoken() {
        return roomtoken;
    }

    public void setRoomtoken(String roomtoken) {
        this.roomtoken = roomtoken;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVideoline() {
        return videoline;
    }

    public void setVideoline(String videoline) {
        this.videoline = videoline;
    }

    public boolean isIs_kicked() {
        return is_kicked;
    }

    public void setIs_kicked(boolean is_kicked) {
        this.is_kicked = is_kicked;
    }

    /**
     * isIs_block and is_block read the same field, so either name gives the same answer.
     */
    public boolean isIs_block() {
        return is_block;
    }

    public boolean is_block() {
        return is_block;
    }

    public void setIs_block(boolean is_block) {
        this.is_block = is_block;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(int creditlevel) {
        this.creditlevel = creditlevel;
    }

    public int getLovenum() {
        return lovenum;
    }

    public void setLovenum(int lovenum) {
        this.lovenum = lovenum;
    }

    public String getG_ip() {
        return g_ip;
    }

    public void setG_ip(String g_ip) {
        this.g_ip = g_ip;
    }

    /**
     * Like isfollow, this getter drops the usual "is" prefix and matches the field name.
     */
    public boolean isbanspeek() {
        return isbanspeek;
    }

    public void setIsbanspeek(boolean isbanspeek) {
        this.isbanspeek = isbanspeek;
    }

    public void setThanks_status(int thanks_status) {
        this.thanks_status = thanks_status;
    }

    public int getThanks_status() {
        return thanks_status;
    }


    /**
     * Two rooms are equal when their rid values match, whatever their other fields hold. Rooms
     * that never got a rid both hold 0 and so compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison means an instance of any subclass never equals a RoomInfo,
        // which keeps the check symmetric.
        if (o == null || RoomInfo.class != o.getClass()) {
            return false;
        }
        RoomInfo roomInfo = (RoomInfo) o;
        return this.rid == roomInfo.rid;
    }

    /**
     * Returns rid itself, in step with equals. rid must not change while the object is in a
     * hash-based set or is a map key, or later lookups search the wrong bucket.
     */
    @Override
    public int hashCode() {
        return rid;
    }



    public int getUserCampStatus() {
        return userCampStatus;
    }

    public void setUserCampStatus(int userCampStatus) {
        this.userCampStatus = userCampStatus;
    }

    public int getFirstSign() {
        return firstSign;
    }

    public void setFirstSign(int firstSign) {
        this.firstSign = firstSign;
    }

    public String getM_s() {
        return m_s;
    }

    public void setM_s(String m_s) {
        this.m_s = m_s;
    }
    public PKBlackHouse getBhouse() {
        return bhouse;
    }

    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    public int getBlackHouse() {
        return blackHouse;
    }

    public void setBlackHouse(int blackHouse) {
        this.blackHouse = blackHouse;
    }


    public String getLiveup_domain() {
        return liveup_domain;
    }

    public void setLiveup_domain(String liveup_domain) {
        this.liveup_domain = liveup_domain;
    }

    public RedPacket getRedbag() {
        return redbag;
    }

    public void setRedbag(RedPacket redbag) {
        this.redbag = redbag;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getG_port() {
        return g_port;
    }

    public void setG_port(String g_port) {
        this.g_port = g_port;
    }

    public int getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    /**
     * Has a getter but no setter, so it gets a value only through reflective filling such as Gson;
     * otherwise it stays null.
     */
    private ConnectDataBean connectData;

    public ConnectDataBean getConnectData() {
        return connectData;
    }


    /**
     * Reads video_line, a field separate from videoline. Each has its own key and accessors, and
     * neither is copied into the other.
     */
    public String getVideo_line() {
        return video_line;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    private String video_line ;

    /**
     * Builds a debug string by plain concatenation, so null fields print as "null". It leaves out
     * some fields, for example headframe, connectData, video_line, turntableId and backGround.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "usercount=" + usercount +
                ", lovenum=" + lovenum +
                ", creditlevel=" + creditlevel +
                ", artistuid=" + artistuid +
                ", nickname='" + nickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", publicnotice='" + publicnotice + '\'' +
                ", phonehallposter='" + phonehallposter + '\'' +
                ", isfollow=" + isfollow +
                ", rid=" + rid +
                ", roomtoken='" + roomtoken + '\'' +
                ", uid=" + uid +
                ", videoline='" + videoline + '\'' +
                ", is_kicked=" + is_kicked +
                ", isbanspeek=" + isbanspeek +
                ", is_block=" + is_block +
                ", credit='" + credit + '\'' +
                ", fans_count=" + fans_count +
                ", g_ip='" + g_ip + '\'' +
                ", tag=" + tag +
                ", audoData=" + audoData +
                ", roomId='" + roomId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", showType=" + showType +
                ", needLocation=" + needLocation +
                ", is_anchor=" + is_anchor +
                ", game12ip='" + game12ip + '\'' +
                ", game12port='" + game12port + '\'' +
                ", hellocontent='" + hellocontent + '\'' +
                ", box_prize=" + box_prize +
                ", airdrop='" + airdrop + '\'' +
                ", isRecharge=" + isRecharge +
                ", opentime='" + opentime + '\'' +
                ", accountid='" + accountid + '\'' +
                ", video_domain='" + video_domain + '\'' +
                ", video_port='" + video_port + '\'' +
                ", mobileliveimg='" + mobileliveimg + '\'' +
                ", mobilelivetitle='" + mobilelivetitle + '\'' +
                ", isBlack=" + isBlack +
                ", status=" + status +
                ", tagName='" + tagName + '\'' +
                ", activity=" + activity +
                ", province='" + province + '\'' +
                ", fbadge='" + fbadge + '\'' +
                ", anchorWealth='" + anchorWealth + '\'' +
                ", activity_version='" + activity_version + '\'' +
                ", activity_status='" + activity_status + '\'' +
                ", wealth=" + wealth +
                ", signStatus=" + signStatus +
                ", sendType=" + sendType +
                ", share=" + share +
                ", voiceMicInfo=" + voiceMicInfo +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImage='" + shareImage + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", city='" + city + '\'' +
                ", box_start=" + box_start +
                ", thestarnum=" + thestarnum +
                ", userCampStatus=" + userCampStatus +
                ", firstSign=" + firstSign +
                ", m_s='" + m_s + '\'' +
                ", liveup_domain='" + liveup_domain + '\'' +
                ", roomType=" + roomType +
                ", price=" + price +
                ", g_port='" + g_port + '\'' +
                ", hotprice=" + hotprice +
                ", redbag=" + redbag +
                ", blackHouse=" + blackHouse +
                ", bhouse=" + bhouse +
                ", signed=" + signed +
                ", loveLevel=" + loveLevel +
                ", score=" + score +
                ", guardId=" + guardId +
                ", guardLevel=" + guardLevel +
                ", inVoiceLive=" + inVoiceLive +
                ", inrid='" + inrid + '\'' +
                ", video_flow='" + video_flow + '\'' +
                ", voiceStar=" + voiceStar +
                ", voiceKey='" + voiceKey + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing RoomInfo. Java
     * serialization of one also writes that RoomInfo. It has only getters, so both strings stay
     * null unless filled reflectively.
     */
    public class ConnectDataBean implements Serializable{
        private String agoraToken;
        private String serverType;

        public String getAgoraToken() {
            return agoraToken;
        }

        public String getServerType() {
            return serverType;
        }
    }
    /**
     * A static nested bean, so it needs no enclosing RoomInfo; box_prize holds one of these for
     * each entry.
     */
    public static class BoxPrizeBean implements Serializable {
        /**
         * box_status : 0
         * join_box_status : 0
         * status : 0
         */

        private int box_status;//箱子的状态，0标识箱子是未打开的状态  1标识箱子已打开的状态
        private int join_box_status;
        /**
         * The annotation, not the field name, fixes the key: the value arrives under "status" and
         * is stored in statusX. Renaming the field keeps the mapping only while the annotation
         * stays.
         */
        @SerializedName("status")
        private int statusX;

        public int getBox_status() {
            return box_status;
        }

        public void setBox_status(int box_status) {
            this.box_status = box_status;
        }

        public int getJoin_box_status() {
            return join_box_status;
        }

        public void setJoin_box_status(int join_box_status) {
            this.join_box_status = join_box_status;
        }

        /**
         * Returns the value that arrived under the key "status", or 0 when that key was absent.
         */
        public int getStatusX() {
            return statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }
    }
}
