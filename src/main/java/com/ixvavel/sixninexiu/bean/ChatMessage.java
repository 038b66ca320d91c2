/*
 * Holds one decoded live-room socket message together with the decoding that fills it, on top of
 * the user fields it inherits from UserBase. parseJson reads msghead for msgid, rid and uid, then
 * takes one branch chosen by msgid and copies only that message kind's msgbody keys into fields;
 * every other field keeps its declared default or an earlier value. parseChatJson fills the
 * public-chat subset from a body that was already extracted. Some branches also copy love, stealth
 * and badge state into NineShowApplication.currentUser when the decoded user is the logged-in one.
 * JSON, null-pointer and illegal-state failures are logged and swallowed, so a failed parse leaves
 * a partly filled object.
 */
package com.ixvavel.sixninexiu.bean;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is filled in place by the parse methods, and nothing resets it first. If an
 * instance is parsed twice, any field the second message's branch does not write still holds the
 * first message's value. Callers that reuse an instance must keep this in mind, or create a new
 * one for each message.
 */
public class ChatMessage extends UserBase {

    /**
     * Leaves every field at its declared default. Values come later through parseJson,
     * parseChatJson or the setters.
     */
    public ChatMessage() {
    }

    /**
     * Written only by the 1001 and 34 branches through optBoolean. A missing key gives false.
     */
    private boolean old_user_v3;

    /**
     * Entry text for the room, copied from user.enterMsg in the 1001 and 34 branches. It stays
     * null for all other message kinds.
     */
    private String enterMsg;
    private String iplocation;
    private String city;
    /**
     * Backs the oddly cased getEnterfrom/setEnterfrom pair. Its value comes from user.enterFrom.
     */
    private String enterFrom;
    private int isnew;
    private int isfollow;

    /**
     * Shadows the UserBase value through the overridden accessors. The chat branches read the flat
     * isVipSeat key; 1001 and 34 read the nested user object and default to 0.
     */
    private int isVipSeat;
    private String specialId;

    /**
     * Set only for msgid 2, 1101 and 56. In those cases the whole msgbody object is kept as it
     * arrived and no field of it is decoded here.
     */
    private JSONObject jsonObj;//通过jsonobj传入message，一次性解析

    private String content;
    /**
     * parseJson copies msghead.msgid here before it dispatches, and parseChatJson forces 3.
     * Because optInt gives 0 for a missing msgid, such a head matches no branch: only rid and uid
     * get set, and the body is fetched but never read.
     */
    private int msgId;
    private int os;

    private String dstusername;
    private long dstuid;
    /**
     * No shown parser writes this or dsttokencoin. They change only through their setters. The
     * balance updates from msgid 24 go into the separate updateUsers list instead.
     */
    private long dstmoney;
    private long dsttokencoin;
    /**
     * Filled from the body's result key for msgid 3001, 4001 and 19. Those branches read nothing
     * else.
     */
    private int code;
    private String isplay;
    /**
     * Both levels start at -1 so a missing level can be told apart from level 0. The chat parsers
     * keep -1 when the key is absent. Branches 34 and 35 use plain optInt, so a missing key there
     * gives 0.
     */
    private int dstlevel = -1;
    /**
     * In the 12/13 branch this is not read from the message. It is computed by
     * CommonUtils.getWealthLevel from the numeric srcwealth. In 1001 and 34 it comes from
     * user.wealthlevel with -1 as the fallback.
     */
    private int srclevel = -1;

    /**
     * Set from the type key of msgid 97. Types 1 and 2 also fill saveRid, types 3 and 4 also fill
     * bhouse, and any other type leaves both untouched.
     */
    private int saveType; // 存rid类型
    private String saveRid;
    private PKBlackHouse bhouse; // 小黑屋

    /**
     * The mic key is kept as a string. Msgid 46, 47 and 48 write it; 48 also sets micStatus.
     */
    private String micIndex;
    private int micStatus;
    private int on_off;

    /**
     * Starts as an empty string, so readers before any 1001 or 34 parse get "" rather than null.
     */
    private String intoRoomIdentity = "";

    /**
     * Written only by msgid 59, from sendType, with 0 as the fallback.
     */
    private int sendType = 0;

    private int isGroup;
    private int group;
    private int streamerId;
    private int streamerNum;
    /**
     * Written by the gift-like group, by 12/13 and by 98, always with optLong. A missing key gives
     * 0.
     */
    private long hotprice;

    private int result;

    private int gepktype;
    private String video_linedown;
    /**
     * Filled by msgid 46 alongside the three video line fields and the mic index.
     */
    private int anchorRid;

    private int srcLoveBadge;
    private int srcLoveLevel;
    private String srcLoveTitle;
    private int srcPictureCard;
    private int dstPictureCard;
    /**
     * The chat branches read isFly with 0 as the default. Nothing else writes it.
     */
    private int isFly;

    private String game_id;
    private int star;
    /**
     * Starts at -1 to mean "not given". Msgid 1006 overwrites it with optInt, which gives 0 rather
     * than -1 when the key is missing.
     */
    private int playTime = -1;
    /**
     * Starts at -1, and the runway branch (msgid 25) reads it with -1 as its fallback too. A
     * message without roomheader therefore keeps -1.
     */
    private int roomheader = -1;
    private String url;

    /**
     * Runway messages whose type is not "19" fill this from the number key. Every other case
     * leaves 0.
     */
    private int number = 0;

    private int box_status;
    private int status;
    private int thestarnum;
    private String gifttype;
    private int num;
    /**
     * Public, yet it also has a getter and setter. The gift-like group fills it from source_type
     * with 0 as the default.
     */
    public int source_type = 0;
    private int roomcount;
    private int stealthCard;

    private int tickets = 0;

    /**
     * Written only when msgid 94 carries is_pk 2 and the type is "31" or "32". All other PK
     * messages leave 0.
     */
    private long failPunishId = 0;

    /**
     * Starts null. No parse branch writes it; only setWelcome does.
     */
    private String welcome = null;

    private int isluck;
    private int lucktime;

    /**
     * Starts at -1. The chat parsers also fall back to -1 when emotionId is missing, so -1
     * consistently means "no emotion".
     */
    private int emotionId = -1;

    /**
     * Starts at -1, but both chat parsers fall back to 0 when the key is missing. The msgid 3
     * self-message filter only passes when this value is 1 or 2.
     */
    private int emotionType = -1;
    private int emotionResult;

    /**
     * Filled by msgid 201 through getLong. A missing stickerId throws JSONException there, and the
     * outer catch logs it.
     */
    private long stickerId;

    /**
     * Msgid 96 builds this in two ways. Types 31 and 32 parse it from the userReward string with
     * Gson. Type 6 assembles it from processbar and equip.
     */
    private UserRewardBean userReward;

    private String mvpuid;

    private String des;
    private long seconds;
    private String srcnickname;

    private String srcheadimage;
    private String dstcredit;

    private long price;
    private int resType;
    private int giftCount;
    private long giftPrice;
    private String giftName;
    private int gid = 0;
    /**
     * Stored as text. Branches 9, 26, 78, 90 and 74 write the body's numeric time as its decimal
     * string, for example 1500 becomes "1500", and a missing key gives "0". getGoodTime fills it
     * lazily with the current clock when it is still null.
     */
    private String time;

    private int attCount;
    private String pkType;
    private int less;
    private int rank;
    private String video_domain;
    private String video_line;
    private String video_flow;
    /**
     * Backs the overridden getUid/setUid. Several branches write it more than once, and the last
     * write wins. For example, 1001 first sets it from msghead.uid and then from user.uid.
     */
    private long uid;
    /**
     * Built only for msgid 24. Each array element becomes a new UserBase with uid, money and
     * tokencoin.
     */
    private List<UserBase> updateUsers;
    /**
     * Set only for msgid 51, whose msgbody is an array and is stored without decoding.
     */
    private JSONArray jsonArray;
    private int roomType;
    private String activity;

    /**
     * The four redbag fields are written together by msgid 71, each with optInt or optString
     * defaults.
     */
    private int redbag_downtime;
    private int redbag_status;
    private String redbag_key;
    private int redbag_count;

    /**
     * Msgid 135 sets this to its time value multiplied by 1000; for example time 30 becomes 30000.
     * It is a boxed Long, so it stays null until that message arrives.
     */
    private Long AnchoruseCardDownTime;
    /**
     * Msgid 210 fills this by handing the whole body to Gson as a VoiceData.
     */
    private VoiceData audoData;

    public Long getAnchoruseCardDownTime() {
        return AnchoruseCardDownTime;
    }

    public void setAnchoruseCardDownTime(Long anchoruseCardDownTime) {
        AnchoruseCardDownTime = anchoruseCardDownTime;
    }

    public VoiceData getAudoData() {
        return audoData;
    }

    public void setAudoData(VoiceData audoData) {
        this.audoData = audoData;
    }

    /**
     * Runway messages read this from gamename as is. Msgid 335 passes it through parseNickName, so
     * a blank name there becomes a single space.
     */
    private String gameName;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Defaults to "1", and the flat parsers use "1" as their fallback. In the chat branches the
     * nested src.user.identity is read with getString and replaces it whenever that object exists.
     */
    private String srcidentity = "1";//用户身份
    private String dstidentity = "1";
    /**
     * Kept as BigInteger because the gift and sofa branches parse it from a decimal string of any
     * length. It starts at -1 and the parsers fall back to "-1". An empty string skips the
     * assignment. Text that is not numeric makes new BigInteger throw NumberFormatException, which
     * the catch clauses here do not handle.
     */
    private BigInteger srcwealth = BigInteger.valueOf(-1);
    /**
     * Starts at 0, while the parsers fall back to "-1". An untouched instance therefore shows 0,
     * but a parsed gift message with no dstwealth shows -1.
     */
    private BigInteger dstwealth = BigInteger.valueOf(0);

    private int is_pk;
    /**
     * Both PK beans are built by Gson from the whole msgid 94 body. is_pk 1 sets only this one;
     * is_pk 2 and 3 also set pkresult.
     */
    private PKData mPkData;
    private PKResult pkresult;
    private long pkPriceAnchorUid;
    /**
     * Msgid 96 stores totalprice here as a string, with no numeric parsing.
     */
    private String pkPrice;
    private int switchPk;

    /**
     * Starts at 0, while the chat parsers and msgid 4 use -1 when emojiId is missing. A parsed
     * message without an emoji therefore reads -1.
     */
    private int emojiId = 0;

    private int id;
    private String posterurl;
    private String posterbg;
    /**
     * Starts at 2. Msgid 79 overwrites it with optInt, so a missing key there gives 0.
     */
    private int activity_type = 2;
    private int curGeneration;
    private int totalGeneration;
    private int awardCount;
    private String awardGiftName;

    /**
     * This and the following generation, poster and id fields are filled only from the first
     * element of msgid 79's activity array.
     */
    private int openType = 0;
    /**
     * Msgid 26, 78 and 74 replace this list only when giftArr is non-empty, so an empty array
     * keeps the earlier list.
     */
    private List<GiftInfo> eggRewardList;

    private int m3v3Type;
    private int m3v3Time;
    private int m3v3Status;
    /**
     * Msgid 1011 stores the body's uid here as a string.
     */
    private String truelove_numberone;
    private OldUserReturnBean oldUserReturnBean;
    private WealthGradeResult wealthGradeResult;

    private String type;
    private int subType;
    private String link;
    private String activityUrl;
    private String anchorNickname;
    private String anchorUid;
    private int card_type;
    /**
     * No shown branch writes this; it changes only through setRankingList.
     */
    private JSONArray rankingList;
    /**
     * Read by the 1001 branch from the body's repeat key.
     */
    private int repeat;
    /**
     * Msgid 1001 reads robotoffset from userinfo as text and converts it with Integer.valueOf. An
     * empty value keeps the earlier number; non-numeric text throws NumberFormatException, which
     * is not among the caught types.
     */
    private int robotoffset;

    // S9 PK
    private int s9Type;
    private int s9PKTime;
    private int s9Cardtime;
    private S9PKDataBean s9PKDataBean;
    private S9PKResultsBean s9PKResultsBean;
    private S9PKCardBean s9PKCardBean;
    private S9PKAwardBean s9PKAwardBean;
    private S9PKPropsBean s9PKPropsBean;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getCurGeneration() {
        return curGeneration;
    }

    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public int getTotalGeneration() {
        return totalGeneration;
    }

    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    public String getPosterbg() {
        return posterbg;
    }

    public void setPosterbg(String posterbg) {
        this.posterbg = posterbg;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    public String getSrcheadimage() {
        return srcheadimage;
    }

    public void setSrcheadimage(String srcheadimage) {
        this.srcheadimage = srcheadimage;
    }

    /**
     * The resource string is written only by msgid 98, together with hotprice and content.
     */
    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    private String resource;

    /**
     * pkid comes from msgid 92 and 94 through optString, so a missing key gives an empty string.
     */
    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    private String pkid;

    public BigInteger getDstwealth() {
        return dstwealth;
    }

    public void setDstwealth(BigInteger dstwealth) {
        this.dstwealth = dstwealth;
    }

    /**
     * This override and the other accessor overrides in the class read and write this class's own
     * field, so the value that was set here is the one returned here.
     */
    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getEnterMsg() {
        return enterMsg;
    }

    public void setEnterMsg(String enterMsg) {
        this.enterMsg = enterMsg;
    }

    public String getIplocation() {
        return iplocation;
    }

    public void setIplocation(String iplocation) {
        this.iplocation = iplocation;
    }

    public String getEnterfrom() {
        return enterFrom;
    }

    public void setEnterfrom(String enterfrom) {
        this.enterFrom = enterfrom;
    }

    public String getDstidentity() {
        return dstidentity;
    }

    public void setDstidentity(String dstidentity) {
        this.dstidentity = dstidentity;
    }

    public String getSrcidentity() {
        return srcidentity;
    }

    public void setSrcidentity(String srcidentity) {
        this.srcidentity = srcidentity;
    }

    public BigInteger getSrcwealth() {
        return srcwealth;
    }

    public void setSrcwealth(BigInteger srcwealth) {
        this.srcwealth = srcwealth;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getRedbag_key() {
        return redbag_key;
    }

    public void setRedbag_key(String redbag_key) {
        this.redbag_key = redbag_key;
    }

    public int getRedbag_downtime() {
        return redbag_downtime;
    }

    public void setRedbag_downtime(int redbag_downtime) {
        this.redbag_downtime = redbag_downtime;
    }

    public int getRedbag_status() {
        return redbag_status;
    }

    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }

    public int getRedbag_count() {
        return redbag_count;
    }

    public void setRedbag_count(int redbag_count) {
        this.redbag_count = redbag_count;
    }

    public List<GiftInfo> getEggRewardList() {
        return eggRewardList;
    }

    public void setEggRewardList(List<GiftInfo> eggRewardList) {
        this.eggRewardList = eggRewardList;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    @Override
    public int getIsVipSeat() {
        return isVipSeat;
    }

    @Override
    public void setIsVipSeat(int isVipSeat) {
        this.isVipSeat = isVipSeat;
    }

    @Override
    public int getRoomType() {
        return roomType;
    }

    @Override
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }

    /**
     * The uid shown for the message lives in this class's field and is read through this override.
     */
    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<UserBase> getUpdateUsers() {
        return updateUsers;
    }

    public void setUpdateUsers(List<UserBase> updateUsers) {
        this.updateUsers = updateUsers;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    public String getVideo_line() {
        return video_line;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public PKResult getPkresult() {
        return pkresult;
    }

    public void setPkresult(PKResult pkresult) {
        this.pkresult = pkresult;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public String getVideo_linedown() {
        return video_linedown;
    }

    public void setVideo_linedown(String video_linedown) {
        this.video_linedown = video_linedown;
    }

    public String getMvpuid() {
        return mvpuid;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    @Override
    public int getStealthCard() {
        return stealthCard;
    }

    @Override
    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }

    public PKData getmPkData() {
        return mPkData;
    }

    public void setmPkData(PKData mPkData) {
        this.mPkData = mPkData;
    }

    /**
     * Returns the raw stored content. The 34 branch may have built it from several keys instead of
     * copying one key.
     */
    public String getContent() {

        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public int getOs() {
        return os;
    }

    @Override
    public void setOs(int os) {
        this.os = os;
    }

    public String getDstusername() {
        return dstusername;
    }

    public void setDstusername(String dstusername) {
        this.dstusername = dstusername;
    }

    public long getDstuid() {
        return dstuid;
    }

    public void setDstuid(long dstuid) {
        this.dstuid = dstuid;
    }

    public long getDstmoney() {
        return dstmoney;
    }

    public void setDstmoney(long dstmoney) {
        this.dstmoney = dstmoney;
    }

    public long getDsttokencoin() {
        return dsttokencoin;
    }

    public void setDsttokencoin(long dsttokencoin) {
        this.dsttokencoin = dsttokencoin;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIsplay() {
        return isplay;
    }

    public void setIsplay(String isplay) {
        this.isplay = isplay;
    }

    public int getSrclevel() {
        return srclevel;
    }

    public void setSrclevel(int srclevel) {
        this.srclevel = srclevel;
    }

    public int getDstlevel() {
        return dstlevel;
    }

    public void setDstlevel(int dstlevel) {
        this.dstlevel = dstlevel;
    }

    public String getMicIndex() {
        return micIndex;
    }

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public String getIntoRoomIdentity() {
        return intoRoomIdentity;
    }

    public void setIntoRoomIdentity(String intoRoomIdentity) {
        this.intoRoomIdentity = intoRoomIdentity;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getStreamerId() {
        return streamerId;
    }

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    public int getStreamerNum() {
        return streamerNum;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    public long getHotprice() {
        return hotprice;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIsFly() {
        return isFly;
    }

    public void setIsFly(int mIsFly) {
        this.isFly = mIsFly;
    }

    public int getGepktype() {
        return gepktype;
    }

    public void setGepktype(int gepktype) {
        this.gepktype = gepktype;
    }

    public int getAnchorRid() {
        return anchorRid;
    }

    public void setAnchorRid(int anchorRid) {
        this.anchorRid = anchorRid;
    }

    @Override
    public int getSrcLoveLevel() {
        return srcLoveLevel;
    }

    @Override
    public void setSrcLoveLevel(int srcLoveLevel) {
        this.srcLoveLevel = srcLoveLevel;
    }

    @Override
    public String getSrcLoveTitle() {
        return srcLoveTitle;
    }

    @Override
    public void setSrcLoveTitle(String srcLoveTitle) {
        this.srcLoveTitle = srcLoveTitle;
    }

    @Override
    public int getSrcLoveBadge() {
        return srcLoveBadge;
    }

    @Override
    public void setSrcLoveBadge(int srcLoveBadge) {
        this.srcLoveBadge = srcLoveBadge;
    }

    public int getSrcPictureCard() {
        return srcPictureCard;
    }

    public void setSrcPictureCard(int srcPictureCard) {
        this.srcPictureCard = srcPictureCard;
    }

    public int getDstPictureCard() {
        return dstPictureCard;
    }

    public void setDstPictureCard(int dstPictureCard) {
        this.dstPictureCard = dstPictureCard;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    @Override
    public int getStar() {
        return star;
    }

    @Override
    public void setStar(int star) {
        this.star = star;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getRoomheader() {
        return roomheader;
    }

    public void setRoomheader(int roomheader) {
        this.roomheader = roomheader;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getBox_status() {
        return box_status;
    }

    public void setBox_status(int box_status) {
        this.box_status = box_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getThestarnum() {
        return thestarnum;
    }

    public void setThestarnum(int thestarnum) {
        this.thestarnum = thestarnum;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getFailPunishId() {
        return failPunishId;
    }

    public void setFailPunishId(long failPunishId) {
        this.failPunishId = failPunishId;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public int getIsluck() {
        return isluck;
    }

    public void setIsluck(int isluck) {
        this.isluck = isluck;
    }

    public int getLucktime() {
        return lucktime;
    }

    public void setLucktime(int lucktime) {
        this.lucktime = lucktime;
    }

    public int getEmotionId() {
        return emotionId;
    }

    public void setEmotionId(int emotionId) {
        this.emotionId = emotionId;
    }

    public int getEmotionType() {
        return emotionType;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    public int getEmotionResult() {
        return emotionResult;
    }

    public void setEmotionResult(int emotionResult) {
        this.emotionResult = emotionResult;
    }

    public long getStickerId() {
        return stickerId;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public UserRewardBean getUserReward() {
        return userReward;
    }

    public void setUserReward(UserRewardBean userReward) {
        this.userReward = userReward;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public String getSrcnickname() {
        return srcnickname;
    }

    public void setSrcnickname(String srcnickname) {
        this.srcnickname = srcnickname;
    }

    public String getDstcredit() {
        return dstcredit;
    }

    public void setDstcredit(String dstcredit) {
        this.dstcredit = dstcredit;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        if (time == null || time == "") {
            this.time = getTimeByDate();
        }
        return "";
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    /**
     * Returns the stored time string. If none is stored yet, it first fills the field with the
     * current clock as HH:mm from getTimeByDate and keeps it. Later calls therefore return the
     * same text instead of a fresh clock reading.
     */
    public String getGoodTime() {
        if (time == null || time == "") {
            this.time = getTimeByDate();
        }
        return this.time;
    }

    public int getAttCount() {
        return attCount;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    /**
     * Public flag that starts false. No parser touches it, so its value is set outside the parse
     * methods.
     */
    public boolean isShowCollectBtn = false;

    public String getPkType() {
        return pkType;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    public int getLess() {
        return less;
    }

    public void setLess(int less) {
        this.less = less;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAwardGiftName() {
        return awardGiftName;
    }

    public void setAwardGiftName(String awardGiftName) {
        this.awardGiftName = awardGiftName;
    }

    /**
     * Every badge loop in both parse methods goes through here. Only ids that this check accepts
     * end up in the badge list.
     */
    public boolean findBadgeId(String id) {
        return getFirstChargeBadgeId(id);
    }

    // 徽章id是否在下列列表中
    public boolean getFirstChargeBadgeId(String id) {
        // Null or empty ids return false at once. Otherwise the id is searched for as a substring
        // of the single comma-joined literal; it is not compared entry by entry.
        if (!TextUtils.isEmpty(id)) {
            return "201611154,201611153,201611152,2020112408,2020112404,2020112403,2020112402,2020112401,2020112407,20210101,2020112406,2020112405,20191127000,20191127001,20191127002,20191127003,20191127004,20191127005,20191127006,20191127007,20191127008,20181022002,20181022001,20181022003,20181101001,20200321000,20200720001,20200401001,20200729001,2020112407,20210101,20200709001,20200602001,20181130004,20181130005,20181130006,20181130007,2020111601,20200604001,20200901001,20200920001,20201015001,20201015002,20201015003,20201015004,20201015005,2021011001,20201015006,202010150062021030804,2021030901"
                    .contains(id);
        }
        return false;
    }

    // 解析公屏聊天消息体
    public void parseChatJson(JSONObject json_msgbody) {
        try {
            setUid(json_msgbody.optLong("srcuid"));
            setDstuid(json_msgbody.optLong("dstuid", -1));
            // The body handed in carries no head, so the kind is fixed to public chat here.
            setMsgId(3);
            setEmotionId(json_msgbody.optInt("emotionId", -1));
            setEmotionType(json_msgbody.optInt("emotionType", 0));
            setEmotionResult(json_msgbody.optInt("emotionResult", -1));
            setIsFly(json_msgbody.optInt("isFly", 0));
            setContent(json_msgbody.optString("content"));
            // Both nicknames go through parseNickName, which turns HTML entities into text and
            // replaces a blank name with a single space.
            setNickname(parseNickName(json_msgbody.optString("srcnickname")));
            setOs(json_msgbody.optInt("os"));
            setUid(json_msgbody.optLong("srcuid"));
            setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
            setDstlevel(json_msgbody.optInt("dstlevel", -1));
            setSrclevel(json_msgbody.optInt("srclevel", -1));
            setVipId(json_msgbody.optInt("srcVipId", 0));
            setGuardId(json_msgbody.optInt("srcGuardId", 0));
            setGuardLevel(json_msgbody.optInt("srcGuardLevel", 0));
            setLoveLevel(json_msgbody.optInt("srcLoveLevel", 0));
            setLoveFansPointsRank(json_msgbody.optInt("srcloveFansPointsRank", 0));
            setLoveRep(json_msgbody.optInt("srcloveRep", 0));
            setDstLoveFansPointsRank(json_msgbody.optInt("dstloveFansPointsRank", 0));
            setDstLoveRep(json_msgbody.optInt("dstloveRep", 0));
            setDstLoveBadge(json_msgbody.optInt("dstLoveBadge", 0));
            setDstLoveLevel(json_msgbody.optInt("dstLoveLevel", 0));
            setDstLoveTitle(json_msgbody.optString("dstLoveTitle", ""));
            setSrcPictureCard(json_msgbody.optInt("srcPictureCard", 0));
            setDstDan(json_msgbody.optInt("dstDan", 0));
            setDstGrade(json_msgbody.optInt("dstGrade", 0));
            setDstGradeStar(json_msgbody.optInt("dstGradeStar", 0));
            setDan(json_msgbody.optInt("srcDan", 0));
            setGrade(json_msgbody.optInt("srcGrade", 0));
            setGradeStar(json_msgbody.optInt("srcGradeStar", 0));
            setEmojiId(json_msgbody.optInt("emojiId", -1));
            setSrcLoveTitle(json_msgbody.optString("srcLoveTitle"));
            setSrcLoveBadge(json_msgbody.optInt("srcLoveBadge", 0));
            setSrcLoveLevel(json_msgbody.optInt("srcLoveLevel", 0));
            setIsVipSeat(json_msgbody.optInt("isVipSeat"));

            // src.user is optional, but when it is present, identity and managerlevel are read
            // with getString and getInt. If either is missing, JSONException jumps to the catch
            // below, and the badges and the dst identity are then never set.
            JSONObject src = json_msgbody.optJSONObject("src");
            if (src != null) {
                JSONObject user = src.optJSONObject("user");
                if (user != null) {
                    setSrcidentity(user.getString("identity"));
                    setManagerLevel(user.getInt("managerlevel"));
                    setCreditlevel(user.optInt("creditlevel"));
                    setStealthCard(user.optInt("stealthCard", 0));
                    // Wealth arrives as text. It is skipped when empty and otherwise parsed with
                    // Long.parseLong, whose NumberFormatException is not one of the caught types.
                    if (!TextUtils.isEmpty(user.optString("wealth")))
                        setWealth(Long.parseLong(user.optString("wealth")));
                    // The list is replaced even when the badge array is missing, so the message
                    // then carries an empty badge list rather than an older one.
                    List<Badge> badges = new ArrayList<Badge>();
                    JSONArray json_badge = user.optJSONArray("badge");
                    if (json_badge != null) {
                        for (int i = 0; i < json_badge.length(); i++) {
                            JSONObject json = json_badge.getJSONObject(i);
                            Badge badge = new Badge();
                            badge.setId(json.optString("id"));

                            if (findBadgeId(json.optString("id")))
                                badges.add(badge);
                        }
                    }
                    setBadge(badges);
                }
            }

            // Only the identity is taken from dst.user, again with getString, so a dst.user
            // without identity ends in the JSONException catch.
            JSONObject dst = json_msgbody.optJSONObject("dst");
            if (dst != null) {
                JSONObject user = dst.optJSONObject("user");
                if (user != null) {
                    setDstidentity(user.getString("identity"));
                }
            }
        } catch (JSONException e) {
            // Every failure is only logged. Any fields set before the throw keep their new values,
            // and nothing is rolled back.
            LogUtil.error("json  ->-------JSONException-------" + e.toString());
            e.printStackTrace();
        } catch (NullPointerException e) {
            LogUtil.error("json  ->-------NullPointerException-------" + e.toString());
        } catch (IllegalStateException e) {
            LogUtil.error("json  ->-------IllegalStateException-------" + e.toString());
        }
    }

    // 获取消息体的内容
    public void parseJson(String response) {
        // A null or empty response returns at once and leaves the object unchanged.
        if (TextUtils.isEmpty(response)) return;
        try {
            LogUtil.debug("json  ->   " + response);
            // Malformed text makes this constructor throw JSONException. The outer catch logs it
            // together with the raw response.
            JSONObject JsonObj = new JSONObject(response);
            // If msghead is absent, optJSONObject returns null and the next call throws
            // NullPointerException. That exception is caught and logged, and nothing is set.
            JSONObject json_msghead = JsonObj.optJSONObject("msghead");
            setMsgId(json_msghead.optInt("msgid"));
            setRid(json_msghead.optString("rid"));
            setUid(json_msghead.optLong("uid"));

            // Msgid 24 carries an array body of balance updates. It must return here, before the
            // body is fetched as an object below. A missing array ends in the NullPointerException
            // catch.
            if (msgId == 24) {
                JSONArray json_msgbody = JsonObj.optJSONArray("msgbody");
                List<UserBase> users = new ArrayList<UserBase>();
                for (int i = 0; i < json_msgbody.length(); i++) {
                    JSONObject json = json_msgbody.getJSONObject(i);
                    UserBase user = new UserBase();
                    user.setUid(json.optLong("uid"));
                    user.setMoney(json.optLong("money"));
                    user.setTokencoin(json.optLong("tokencoin"));
                    users.add(user);
                }
                setUpdateUsers(users);

                return;
            }

            // Msgid 51 also has an array body, which is kept undecoded for the consumer.
            if(msgId == 51) {
                setJsonArray(JsonObj.optJSONArray("msgbody"));
                return;
            }


            // All remaining kinds expect an object body. If it is missing, each branch that
            // dereferences it throws NullPointerException into the outer catch; kinds 3001, 4001
            // and the empty 1009 branch are the exceptions.
            JSONObject json_msgbody = JsonObj.optJSONObject("msgbody");
            // The two result-only kinds return early, so only code and the head values change.
            if (msgId == 3001) {
                setCode(json_msgbody.optInt("result"));
                return;
            }
            if (msgId == 4001) {
                setCode(json_msgbody.optInt("result"));
                return;
            }
            // Msgid 1100 prefixes the account id with "00", so "12345" becomes "0012345".
            // headimage feeds both the avatar URL and headimage120.
            if (msgId == 1100) {
                setUid(json_msgbody.optLong("uid"));
                setAccountid("00" + json_msgbody.optString("accountid"));
                setCarId(json_msgbody.optInt("carId"));
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setAvatarUrl120(json_msgbody.optString("headimage"));
                setHeadimage120(json_msgbody.optString("headimage"));
                setCarName(json_msgbody.optString("carName"));
                setWealth(json_msgbody.optLong("wealth"));
                setWealthlevel(json_msgbody.optInt("wealthlevel"));
                setCreditlevel(json_msgbody.optInt("creditlevel"));
                setOs(json_msgbody.optInt("os"));

                // roomcount is stored only when positive, so a 0 or missing count keeps the
                // earlier value instead of clearing it. The same rule holds in the 1001, 2 and
                // 1101 branches.
                int roomcount = json_msgbody.optInt("roomcount");
                if (roomcount > 0) {
                    setRoomcount(roomcount);
                }
            } else if (msgId == 1001) {

                // Msgid 1001 keeps the entering user under userinfo.user. If userinfo is missing,
                // the NullPointerException stops the branch after repeat.
                setRepeat(json_msgbody.optInt("repeat"));

                JSONObject userinfo = json_msgbody.optJSONObject("userinfo");
                JSONObject user = userinfo.optJSONObject("user");
                if (user != null) {
                    // weight sits on userinfo, one level above user, and is stored through the
                    // UserBase setter.
                    super.setWeight(json_msgbody.optJSONObject("userinfo").optInt("weight"));//用的是userbase里面的接收
                    setAccountid(user.optString("accountid"));
                    setCarId(user.optInt("carId"));
                    setNickname(parseNickName(user.optString("nickname")));
                    setAvatarUrl120(user.optString("headimage120"));
                    setHeadimage120(user.optString("headimage120"));
                    setCarName(user.optString("carName"));
                    setVipId(user.optInt("vipId"));
                    setViplevel(user.optInt("viplevel"));
                    setWealthlevel(user.optInt("wealthlevel"));
                    setCreditlevel(user.optInt("creditlevel"));
                    setWealth(user.optLong("wealth"));
                    setOs(user.optInt("os"));
                    setManagerLevel(user.optInt("managerlevel"));
                    setGuardId(user.optInt("guardId"));
                    setGuardLevel(user.optInt("guardLevel"));
                    setDan(user.optInt("dan", 0));
                    setGrade(user.optInt("grade", 0));
                    setGradeStar(user.optInt("gradeStar", 0));
                    setLoveLevel(user.optInt("loveLevel"));//亲密度等级
                    setScore(user.optLong("score"));
                    setStealthCard(user.optInt("stealthCard", 0));
                    setIntoRoomIdentity(user.optString("intoRoomIdentity"));
                    // srclevel is taken from wealthlevel with -1 as the fallback, so the level
                    // shown next to the name matches the wealth level read just above.
                    setSrclevel(user.optInt("wealthlevel", -1));
                    setStar(user.optInt("star", 0));
                    // uid is kept in a local because it is needed again below to decide whether
                    // the entering user is the logged-in one.
                    long uid = user.optLong("uid");
                    setSrcidentity(user.optString("identity", "1"));
                    setSrcPictureCard(user.optInt("pictureCard", 0));
                    setUid(uid);
                    setSrcLoveTitle(user.optString("loveTitle"));
                    setSrcLoveBadge(user.optInt("loveBadge", 0));
                    setSrcLoveLevel(user.optInt("loveLevel", 0));
                    setIsVipSeat(user.optInt("isVipSeat", 0));

                    setSpecialId(user.optString("specialId"));
                    setRoomType(user.optInt("roomType"));

                    setLoveFansPointsRank(user.optInt("loveFansPointsRank"));
                    setLoveRep(user.optInt("loveRep"));

                    setOld_user_v3(user.optBoolean("old_user_v3"));

                    setEnterMsg(user.optString("enterMsg"));  //进场信息
                    setIplocation(user.optString("iplocation"));
                    setCity(user.optString("city"));
                    setEnterfrom(user.optString("enterFrom")); //进房来源

                    setIsnew(user.optInt("isnew"));
                    setIsfollow(user.optInt("isfollow"));

                    JSONArray json_badge;
                    // The badge array is used without a null check. When it is missing, length()
                    // throws NullPointerException, and everything after it in this branch is
                    // skipped: the currentUser update, roomcount and robotoffset.
                    json_badge = user.optJSONArray("badge");
                    List<Badge> badges = new ArrayList<Badge>();
                    for (int i = 0; i < json_badge.length(); i++) {
                        JSONObject json = json_badge.getJSONObject(i);
                        Badge badge = new Badge();
                        badge.setId(json.optString("id"));

                        if (findBadgeId(json.optString("id")))
                            badges.add(badge);
                    }
                    setBadge(badges);


                    // When the entering user is the logged-in user, its love title, badge and
                    // level, stealth state and filtered badges are copied to the global current
                    // user. Later screens reading NineShowApplication.currentUser then see the
                    // values the server just sent.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == uid) {
                        NineShowApplication.currentUser.setSrcLoveTitle(user.optString("loveTitle"));
                        NineShowApplication.currentUser.setSrcLoveBadge(user.optInt("loveBadge", 0));
                        NineShowApplication.currentUser.setSrcLoveLevel(user.optInt("loveLevel", 0));
                        NineShowApplication.currentUser.setStealthState(user.optInt("stealthCard", 0));
                        NineShowApplication.currentUser.setBadge(badges);

                        JSONArray json_badge_new;
                        // badgeNew is copied without the findBadgeId filter, but it is also read
                        // without a null check, so a missing badgeNew ends the branch in the
                        // NullPointerException catch.
                        json_badge_new = user.optJSONArray("badgeNew");
                        List<BadgeNewBean> badges_new = new ArrayList<BadgeNewBean>();
                        for (int i = 0; i < json_badge_new.length(); i++) {
                            JSONObject json = json_badge_new.getJSONObject(i);
                            BadgeNewBean badge = new BadgeNewBean();
                            badge.setId(json.optString("id"));
                            badges_new.add(badge);
                        }
                        NineShowApplication.currentUser.setBadgeNew(badges_new);
                    }

                }

                // These two values sit on userinfo outside the user check, so they are applied
                // even when userinfo has no user object.
                int roomcount = userinfo.optInt("roomcount");
                if (roomcount > 0) {
                    setRoomcount(roomcount);
                }

                String robotoffset = userinfo.optString("robotoffset");
                if (!TextUtils.isEmpty(robotoffset)) {
                    setRobotoffset(Integer.valueOf(robotoffset));
                }
            } else if (msgId == 1011) {
                // Msgid 1011 stores only the body's uid, as a string.
                setTruelove_numberone(json_msgbody.optString("uid"));
            } else if (msgId == 1009) {
            } else if (msgId == 1008
                    || msgId == 1010
                    || msgId == 8
                    || msgId == 11
                    || msgId == 61
            ) {
                setBox_status(json_msgbody.optInt("box_status"));
                setStatus(json_msgbody.optInt("status"));
                setThestarnum(json_msgbody.optInt("thestarnum"));
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                setHeadimage120(json_msgbody.optString("srcheadimage"));
                setIsShowHead(json_msgbody.optInt("isShowHead"));
                long srcuid = json_msgbody.optLong("srcuid");
                setUid(srcuid);
                setDstuid(json_msgbody.optLong("dstuid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));

                setGiftName(json_msgbody.optString("giftname"));
                setGiftCount(json_msgbody.optInt("giftcount"));
                // giftprice is read as an int and widened to the long field, so values above the
                // int range do not survive this read.
                setGiftPrice(json_msgbody.optInt("giftprice"));
                setGid(json_msgbody.optInt("gid"));
                setResType(json_msgbody.optInt("restype"));
                setDstcredit(json_msgbody.optString("dstcredit"));
                setGroup(json_msgbody.optInt("group"));
                setIsGroup(json_msgbody.optInt("isGroup"));
                setStreamerId(json_msgbody.optInt("streamerId"));
                setStreamerNum(json_msgbody.optInt("streamerNum"));
                setHotprice(json_msgbody.optLong("hotprice"));
                setSrcidentity(json_msgbody.optString("srcidentity", "1"));
                setDstidentity(json_msgbody.optString("dstidentity", "1"));
                // Wealth arrives as a string with "-1" as the fallback. For example
                // "98765432109876543210" is kept exactly as a BigInteger, while an explicit empty
                // string leaves the earlier value.
                String wealthvalue = json_msgbody.optString("srcwealth", "-1");
                if (!TextUtils.isEmpty(wealthvalue))
                    setSrcwealth(new BigInteger(wealthvalue));
                String dstwealthvalue = json_msgbody.optString("dstwealth", "-1");
                if (!TextUtils.isEmpty(dstwealthvalue))
                    setDstwealth(new BigInteger(dstwealthvalue));
                // These ids are read as strings and converted with Integer.parseInt, so both
                // numeric and quoted-number JSON values work. Non-numeric text throws
                // NumberFormatException, which is not caught here.
                setVipId(Integer.parseInt(json_msgbody.optString("srcVipId", "0")));
                String srcguardId = json_msgbody.optString("srcGuardId", "0");
                setGuardId(Integer.parseInt(srcguardId));
                setGuardLevel(Integer.parseInt(json_msgbody.optString("srcGuardLevel", "0")));
                setLoveLevel(Integer.parseInt(json_msgbody.optString("srcLoveLevel", "0")));
                setLoveFansPointsRank(json_msgbody.optInt("srcloveFansPointsRank", 0));
                setLoveRep(json_msgbody.optInt("srcloveRep", 0));
                setDstDan(json_msgbody.optInt("dstdan", 0));
                setDstGrade(json_msgbody.optInt("dstgrade", 0));
                setDstGradeStar(json_msgbody.optInt("dstGradeStar", 0));
                setDan(json_msgbody.optInt("srcdan", 0));
                setGrade(json_msgbody.optInt("srcgrade", 0));
                setGradeStar(json_msgbody.optInt("srcGradeStar", 0));

                setSrcLoveTitle(json_msgbody.optString("srcLoveTitle"));
                setSrcLoveBadge(json_msgbody.optInt("srcLoveBadge", 0));
                setSrcLoveLevel(json_msgbody.optInt("srcLoveLevel", 0));
                setSrcPictureCard(json_msgbody.optInt("srcPictureCard", 0));
                setSource_type(json_msgbody.optInt("source_type", 0));

                // This kind spells the key creditLevel with a capital L, unlike the lowercase
                // creditlevel used by the chat kinds.
                setCreditlevel(json_msgbody.optInt("creditLevel"));

                // src is read without a null check. If it is absent, every flat field above is
                // already set, and the NullPointerException only skips the manager level and the
                // badges.
                JSONObject src = json_msgbody.optJSONObject("src");
                JSONObject user = src.optJSONObject("user");
                if (user != null) {
                    setManagerLevel(user.optInt("managerlevel"));
                    JSONArray json_badge;
                    json_badge = user.optJSONArray("badge");
                    List<Badge> badges = new ArrayList<Badge>();
                    for (int i = 0; i < json_badge.length(); i++) {
                        JSONObject json = json_badge.getJSONObject(i);
                        Badge badge = new Badge();
                        badge.setId(json.optString("id"));

                        if (findBadgeId(json.optString("id")))
                            badges.add(badge);
                    }
                    setBadge(badges);
                }
            } else if (msgId == 4) {
                // Msgid 4 reads only content, the two names and uids, os, picture card and emoji,
                // with emojiId falling back to -1.
                setContent(json_msgbody.optString("content"));
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                setDstuid(json_msgbody.optLong("dstuid"));
                setOs(json_msgbody.optInt("os"));
                long srcuid = json_msgbody.optLong("srcuid");
                setUid(srcuid);
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                setSrcPictureCard(json_msgbody.optInt("srcPictureCard", 0));
                setEmojiId(json_msgbody.optInt("emojiId", -1));
            } else if (msgId == 3 || msgId == -33) { // 公屏聊天
                // Kinds 3 and -33 share this parsing. Only 3 is subject to the self-message filter
                // below.
                long srcuid = json_msgbody.optLong("srcuid");
                setUid(srcuid);
                setEmotionId(json_msgbody.optInt("emotionId", -1));
                setEmotionType(json_msgbody.optInt("emotionType", 0));
                setEmotionResult(json_msgbody.optInt("emotionResult", -1));
                setIsFly(json_msgbody.optInt("isFly", 0));

                // This filter drops the user's own plain chat. If the current user's uid is 100, a
                // msgid 3 message with srcuid 100 and emotionType 0 returns here, with content and
                // nickname never set; emotionType 1 or 2 continues. A -33 message, or one with no
                // logged-in user, never returns here.
                if (NineShowApplication.currentUser != null && getUid() == NineShowApplication.currentUser.getUid() && msgId == 3) {
                    if (emotionType != 1 && emotionType != 2) {
                        return;
                    }
                }

                setContent(json_msgbody.optString("content"));
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));

                // dstuid falls back to -1 so that "no target" can be told apart from uid 0. Other
                // branches use plain optLong, which gives 0.
                setDstuid(json_msgbody.optLong("dstuid", -1));
                setOs(json_msgbody.optInt("os"));
                setUid(json_msgbody.optLong("srcuid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                setDstlevel(json_msgbody.optInt("dstlevel", -1));
                setSrclevel(json_msgbody.optInt("srclevel", -1));
                setCreditlevel(json_msgbody.optInt("creditlevel"));
                setVipId(json_msgbody.optInt("srcVipId", 0));
                setGuardId(json_msgbody.optInt("srcGuardId", 0));
                setGuardLevel(json_msgbody.optInt("srcGuardLevel", 0));
                setLoveLevel(json_msgbody.optInt("srcLoveLevel", 0));
                setLoveFansPointsRank(json_msgbody.optInt("srcloveFansPointsRank", 0));
                setLoveRep(json_msgbody.optInt("srcloveRep", 0));

                setDstLoveFansPointsRank(json_msgbody.optInt("dstloveFansPointsRank", 0));
                setDstLoveRep(json_msgbody.optInt("dstloveRep", 0));
                setDstLoveBadge(json_msgbody.optInt("dstLoveBadge", 0));
                setDstLoveLevel(json_msgbody.optInt("dstLoveLevel", 0));
                setDstLoveTitle(json_msgbody.optString("dstLoveTitle", ""));

                setSrcPictureCard(json_msgbody.optInt("srcPictureCard", 0));

                setDstDan(json_msgbody.optInt("dstDan", 0));
                setDstGrade(json_msgbody.optInt("dstGrade", 0));
                setDstGradeStar(json_msgbody.optInt("dstGradeStar", 0));
                setDan(json_msgbody.optInt("srcDan", 0));
                setGrade(json_msgbody.optInt("srcGrade", 0));
                setGradeStar(json_msgbody.optInt("srcGradeStar", 0));
                setEmojiId(json_msgbody.optInt("emojiId", -1));

                setSrcLoveTitle(json_msgbody.optString("srcLoveTitle"));
                setSrcLoveBadge(json_msgbody.optInt("srcLoveBadge", 0));
                setSrcLoveLevel(json_msgbody.optInt("srcLoveLevel", 0));

                setIsVipSeat(json_msgbody.optInt("isVipSeat"));

                // Same nested-user handling as parseChatJson. managerlevel and identity are read
                // with getInt and getString, so a src.user without them ends in the JSONException
                // catch before the badges are set.
                JSONObject src = json_msgbody.optJSONObject("src");
                if (src != null) {
                    JSONObject user = src.optJSONObject("user");
                    if (user != null) {
                        setManagerLevel(user.getInt("managerlevel"));
                        setCreditlevel(user.optInt("creditlevel"));
                        setSrcidentity(user.getString("identity"));
                        setStealthCard(user.optInt("stealthCard", 0));
                        String strwealth = user.optString("wealth");
                        // Empty wealth keeps the earlier value. Non-numeric wealth throws
                        // NumberFormatException, which this method does not catch.
                        if (!TextUtils.isEmpty(strwealth))
                            setWealth(Long.parseLong(strwealth));
                        List<Badge> badges = new ArrayList<Badge>();
                        JSONArray json_badge = user.optJSONArray("badge");
                        if (json_badge != null) {
                            for (int i = 0; i < json_badge.length(); i++) {
                                JSONObject json = json_badge.getJSONObject(i);
                                Badge badge = new Badge();
                                badge.setId(json.optString("id"));

                                if (findBadgeId(json.optString("id")))
                                    badges.add(badge);
                            }
                        }
                        setBadge(badges);

                    }
                }

                JSONObject dst = json_msgbody.optJSONObject("dst");
                if (dst != null) {
                    JSONObject user = dst.optJSONObject("user");
                    if (user != null) {
                        setDstidentity(user.getString("identity"));
                    }
                }

            } else if (msgId == 9) { // 礼物
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                setUid(json_msgbody.optLong("srcuid"));
                setDstuid(json_msgbody.optLong("dstuid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));

                setGiftName(json_msgbody.optString("giftname"));
                // This kind reads the gift count from count, while the gift-like group uses
                // giftcount.
                setGiftCount(json_msgbody.optInt("count"));
                setTime(json_msgbody.optLong("time") + "");

                setGid(json_msgbody.optInt("gid"));
                // The three win fields are read here and in the runway branch: total prize as a
                // long, multiple and number as ints, each 0 when missing.
                setWin_price(json_msgbody.optLong("win_totalprice"));
                setWin_beishu(json_msgbody.optInt("win_beishu"));
                setWin_num(json_msgbody.optInt("win_nums"));

            } else if (msgId == 18
                    || msgId == 16
                    || msgId == 17
                    || msgId == 14
                    || msgId == 15
            ) {
                // Kinds 18, 16, 17, 14 and 15 carry only the two names and the two uids.
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                setDstuid(json_msgbody.optLong("dstuid"));
                setUid(json_msgbody.optLong("srcuid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
            } else if (msgId == 2
                    || msgId == 1101) {
                setJsonObj(json_msgbody);//通过jsonobj传入message，一次性解析
                // Apart from the positive roomcount, nothing of the 2 and 1101 bodies is decoded.
                // Readers use the stored jsonObj.
                int roomcount = json_msgbody.optInt("roomcount");
                if (roomcount > 0) {
                    setRoomcount(roomcount);
                }
            } else if (msgId == 12 || msgId == 13) {
                // Unlike most branches, this nickname is not passed through parseNickName, so HTML
                // entities stay as sent.
                setNickname(json_msgbody.optString("srcnickname"));
                setContent(json_msgbody.optString("content"));
                setRid(json_msgbody.optString("rid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                setRoomType(json_msgbody.optInt("roomtype"));
                if (msgId == 13) {
                    // Only msgid 13 carries a 120-pixel avatar key. Msgid 12 leaves the avatar as
                    // it was.
                    setAvatarUrl120(json_msgbody.optString("srcheadimage120"));
                }
                // srcwealth is read with getLong, so a missing value throws JSONException and
                // skips uid, dstuid and hotprice. When present, the level is computed from wealth
                // rather than sent directly.
                setSrclevel(CommonUtils.getWealthLevel(json_msgbody.getLong("srcwealth")));
                setUid(json_msgbody.optLong("srcuid"));
                setDstuid(json_msgbody.optLong("dstuid"));
                setHotprice(json_msgbody.optLong("hotprice"));
            } else if (msgId == 25) { // 跑道
                LogUtil.debug("跑道 == " + json_msgbody.toString());
                // This local type hides the field of the same name. optString gives "" for a
                // missing key, so the equals checks below cannot meet a null.
                final String type = json_msgbody.optString("type");
                setRoomheader(json_msgbody.optInt("roomheader", -1));
                setLink(json_msgbody.optString("link"));
                setGame_id(json_msgbody.optString("gameid"));
                // Runway type "19" stores only the names, the result as resType, the type and the
                // rid. Every other type reads the full gift and game set below.
                if (type.equals("19")) {
                    setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                    setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                    setResType(json_msgbody.optInt("result"));
                    setType(type);
                    setRid(json_msgbody.optString("rid"));

                } else {

                    // srcuid is taken from the top-level message object, not from msgbody as in
                    // the other branches.
                    setUid(JsonObj.optLong("srcuid"));
                    // Types "1", "6", "13" and "9" take the sender name from srcnickname; every
                    // other type uses nickname.
                    if (!type.equals("1") && !type.equals("6") && !type.equals("13") && !type.equals("9")) {
                        setNickname(parseNickName(json_msgbody.optString("nickname")));
                    } else {
                        setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                    }
                    setDstuid(json_msgbody.optLong("dstuid"));
                    setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                    setGiftName(json_msgbody.optString("giftname"));
                    setGiftCount(json_msgbody.optInt("count"));
                    setGid(json_msgbody.optInt("gid"));
                    setType(type);
                    setSubType(json_msgbody.optInt("subType"));
                    setPrice(json_msgbody.optLong("price"));
                    setRid(json_msgbody.optString("rid"));
                    setRoomType(json_msgbody.optInt("roomtype"));

                    setWin_price(json_msgbody.optLong("win_totalprice"));
                    setWin_beishu(json_msgbody.optInt("win_beishu"));
                    setNumber(json_msgbody.optInt("number"));
                    setGameName(json_msgbody.optString("gamename"));
                }
            } else if (msgId == 31) {
                // Msgid 31 carries only a count, stored as attCount.
                setAttCount(json_msgbody.optInt("count"));
            } else if (msgId == 23) {
                setNickname(parseNickName(json_msgbody.optString("srcnickname")));
                setHeadimage120(json_msgbody.optString("srcheadimage"));
                setUid(json_msgbody.optLong("srcuid"));
                setDstuid(json_msgbody.optLong("dstuid"));
                setDstusername(parseNickName(json_msgbody.optString("dstnickname")));
                setGiftCount(json_msgbody.optInt("giftcount"));
                setGid(json_msgbody.optInt("gid"));
                setDstcredit(json_msgbody.optString("dstcredit"));
                setHeadframe(json_msgbody.optString("headframe"));
                // The gift name is a fixed literal here, not read from the message.
                setGiftName("沙发");
                setStealthState(json_msgbody.optInt("stealthState"));
                setAvatarUrl120(json_msgbody.optString("srcheadimage120"));

                // The inherited wealth falls back to -1 here, while srcwealth and dstwealth go
                // through the BigInteger string path below.
                setWealth(json_msgbody.optLong("wealth", -1));
                String wealthvalue = json_msgbody.optString("srcwealth", "-1");
                if (!TextUtils.isEmpty(wealthvalue))
                    setSrcwealth(new BigInteger(wealthvalue));
                String dstwealthvalue = json_msgbody.optString("dstwealth", "-1");
                if (!TextUtils.isEmpty(dstwealthvalue))
                    setDstwealth(new BigInteger(dstwealthvalue));
                setVipId(Integer.parseInt(json_msgbody.optString("srcVipId", "0")));
                setGuardId(Integer.parseInt(json_msgbody.optString("srcGuardId", "0")));
                setGuardLevel(Integer.parseInt(json_msgbody.optString("srcGuardLevel", "0")));
                setLoveLevel(Integer.parseInt(json_msgbody.optString("srcLoveLevel", "0")));
                setDstDan(json_msgbody.optInt("dstdan", 0));
                setDstGrade(json_msgbody.optInt("dstgrade", 0));
                setDstGradeStar(json_msgbody.optInt("dstGradeStar", 0));
                setDan(json_msgbody.optInt("srcdan", 0));
                setGrade(json_msgbody.optInt("srcgrade", 0));
                setGradeStar(json_msgbody.optInt("srcGradeStar", 0));
                setSrcPictureCard(json_msgbody.optInt("srcPictureCard", 0));
            } else if (msgId == 41) {
                // The activity array is stored as its JSON text. A missing array ends in the
                // NullPointerException catch.
                setActivity(json_msgbody.optJSONArray("activity").toString());
            }
            // 语音直播
            else if (msgId == 210) {
                // The whole body is mapped by Gson onto VoiceData. Gson's own parse exceptions are
                // not among the caught types.
                setAudoData(new Gson().fromJson(json_msgbody.toString(),VoiceData.class));
                LogUtil.error("打印语音直播间广播"+json_msgbody.toString());
            }
            else if (msgId == 21) {
                // type is stored first because the checks below read the field and expect this
                // message's value. Type "3" reads bill.dstcredit and would throw
                // NullPointerException if bill were missing.
                setType(json_msgbody.optString("type"));
                setContent(json_msgbody.optString("content"));
                if ("2".equals(type)) {
                    json_msgbody.optJSONObject("asset");
                } else if ("3".equals(type)) {
                    setDstcredit(json_msgbody.optJSONObject("bill").optString("dstcredit"));
                }
            } else if (msgId == 39) {
                // Msgid 39 maps less_singleman and rank_singleman onto less and rank.
                setLess(json_msgbody.optInt("less_singleman"));
                setRank(json_msgbody.optInt("rank_singleman"));
            } else if (msgId == 34) {
                // When srcuser is present, the content is built from parts. For srcuser "A",
                // dstuser "B", mictype "1" and mic "2" the result is "A 把 B 抱上了2"; mictype "2"
                // puts 下了 in place of 上了, and any other mictype adds neither.
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(json_msgbody.optString("srcuser"))) {
                    sb.append(json_msgbody.optString("srcuser") + " 把 ");
                    sb.append(json_msgbody.optString("dstuser") + " 抱");
                    if ("1".equals(json_msgbody.optString("mictype"))) {
                        sb.append("上了");
                    } else if ("2".equals(json_msgbody.optString("mictype"))) {
                        sb.append("下了");
                    }
                    sb.append(json_msgbody.optString("mic"));
                    setContent(sb.toString());
                } else {
                    setContent(json_msgbody.optString("content"));

                }

                // The url picks the room target. Empty gives rid "0". Text with http: or https:
                // clears rid, stores activityUrl and returns early, so nothing after this block is
                // read. Text with a slash has every slash removed ("/12345" gives "12345").
                // Anything else gives "0".
                if (TextUtils.isEmpty(json_msgbody.optString("url"))) {
                    setRid("0");
                } else {
                    if (json_msgbody.optString("url").contains("http:") || json_msgbody.optString("url").contains("https:")) {
                        setRid(null);
                        setActivityUrl(json_msgbody.optString("url"));
                        return;
                    } else if (json_msgbody.optString("url").contains("/")) {
                        setRid(json_msgbody.optString("url").replace("/", ""));
                    } else {
                        setRid("0");
                    }
                }

                setGame_id(json_msgbody.optString("game_id"));
                // This nickname from srcname is replaced by user.nickname when userinfo.user is
                // present further down.
                setNickname(json_msgbody.optString("srcname"));
                setGid(json_msgbody.optInt("gid"));
                setType(json_msgbody.optString("type"));

                setGiftName(json_msgbody.optString("giftname"));
                setDstusername(json_msgbody.optString("dstname"));
                setRoomType(json_msgbody.optInt("room_type"));
                setWealthlevel(json_msgbody.optInt("wealth"));

                setGiftCount(json_msgbody.optInt("count"));
                setIsplay(json_msgbody.optString("is_play"));
                setSeconds(json_msgbody.optInt("minutes"));
                setDstlevel(json_msgbody.optInt("dstlevel"));
                setSrclevel(json_msgbody.optInt("srclevel"));

                // userinfo is read without a null check. If it is absent, the flat fields above
                // are set, and the NullPointerException skips the nested user.
                JSONObject userinfo = json_msgbody.optJSONObject("userinfo");
                JSONObject user = userinfo.optJSONObject("user");
                if (user != null) {
                    super.setWeight(json_msgbody.optJSONObject("userinfo").optInt("weight"));//用的是userbase里面的接收
                    setAccountid(user.optString("accountid"));
                    setCarId(user.optInt("carId"));
                    setNickname(parseNickName(user.optString("nickname")));
                    setAvatarUrl120(user.optString("headimage120"));
                    setHeadimage120(user.optString("headimage120"));
                    setCarName(user.optString("carName"));
                    setVipId(user.optInt("vipId"));
                    setViplevel(user.optInt("viplevel"));
                    setWealthlevel(user.optInt("wealthlevel"));
                    setCreditlevel(user.optInt("creditlevel"));
                    setWealth(user.optLong("wealth"));
                    setOs(user.optInt("os"));
                    setManagerLevel(user.optInt("managerlevel"));
                    setGuardId(user.optInt("guardId"));
                    setGuardLevel(user.optInt("guardLevel"));
                    setDan(user.optInt("dan", 0));
                    setGrade(user.optInt("grade", 0));
                    setGradeStar(user.optInt("gradeStar", 0));
                    setLoveLevel(user.optInt("loveLevel"));//亲密度等级
                    setScore(user.optLong("score"));
                    setStealthCard(user.optInt("stealthCard", 0));
                    setIntoRoomIdentity(user.optString("intoRoomIdentity"));
                    setSrclevel(user.optInt("wealthlevel", -1));
                    setStar(user.optInt("star", 0));
                    long uid = user.optLong("uid");
                    setSrcidentity(user.optString("identity", "1"));
                    setSrcPictureCard(user.optInt("pictureCard", 0));
                    setUid(uid);
                    setSrcLoveTitle(user.optString("loveTitle"));
                    setSrcLoveBadge(user.optInt("loveBadge", 0));
                    setSrcLoveLevel(user.optInt("loveLevel", 0));
                    setIsVipSeat(user.optInt("isVipSeat", 0));

                    setSpecialId(user.optString("specialId"));
                    setRoomType(user.optInt("roomType"));

                    setLoveFansPointsRank(user.optInt("loveFansPointsRank"));
                    setLoveRep(user.optInt("loveRep"));

                    setOld_user_v3(user.optBoolean("old_user_v3"));

                    setEnterMsg(user.optString("enterMsg"));  //进场信息
                    setIplocation(user.optString("iplocation"));
                    setCity(user.optString("city"));
                    setEnterfrom(user.optString("enterFrom")); //进房来源

                    setIsnew(user.optInt("isnew"));

                    // The anchor's name and uid become the target of this message. dstusername and
                    // dstuid are overwritten, and a non-empty anchorUid is parsed with
                    // Long.parseLong, which throws NumberFormatException on non-numeric text.
                    setAnchorNickname(user.optString("anchorNickname")); //主播nickname
                    setDstusername(anchorNickname);
                    setAnchorUid(user.optString("anchorUid")); //主播Uid，dst取这个
                    if (!TextUtils.isEmpty(anchorUid)) {
                        setDstuid(Long.parseLong(anchorUid));
                    }

                    JSONArray json_badge;
                    // As in 1001, a missing badge array throws NullPointerException and skips the
                    // currentUser update that follows.
                    json_badge = user.optJSONArray("badge");
                    List<Badge> badges = new ArrayList<Badge>();
                    for (int i = 0; i < json_badge.length(); i++) {
                        JSONObject json = json_badge.getJSONObject(i);
                        Badge badge = new Badge();
                        badge.setId(json.optString("id"));

                        if (findBadgeId(json.optString("id")))
                            badges.add(badge);
                    }
                    setBadge(badges);

                    // Same global-user sync as in 1001. It runs only when the nested user is the
                    // logged-in user.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == uid) {
                        NineShowApplication.currentUser.setSrcLoveTitle(user.optString("loveTitle"));
                        NineShowApplication.currentUser.setSrcLoveBadge(user.optInt("loveBadge", 0));
                        NineShowApplication.currentUser.setSrcLoveLevel(user.optInt("loveLevel", 0));
                        NineShowApplication.currentUser.setStealthState(user.optInt("stealthCard", 0));
                        NineShowApplication.currentUser.setBadge(badges);

                        JSONArray json_badge_new;
                        json_badge_new = user.optJSONArray("badgeNew");
                        List<BadgeNewBean> badges_new = new ArrayList<BadgeNewBean>();
                        for (int i = 0; i < json_badge_new.length(); i++) {
                            JSONObject json = json_badge_new.getJSONObject(i);
                            BadgeNewBean badge = new BadgeNewBean();
                            badge.setId(json.optString("id"));
                            badges_new.add(badge);
                        }
                        NineShowApplication.currentUser.setBadgeNew(badges_new);
                    }

                }

            } else if (msgId == 35) {
                // Msgid 35 is a flat notice; its url only has its slashes removed into rid, with
                // no http check.
                setContent(json_msgbody.optString("content"));
                setNickname(json_msgbody.optString("srcname"));
                setType(json_msgbody.optString("type"));
                setGiftName(json_msgbody.optString("giftname"));
                setDstusername(json_msgbody.optString("dstname"));
                setWealthlevel(json_msgbody.optInt("wealth"));
                setCreditlevel(json_msgbody.optInt("creditlevel"));
                Log.i("ChatMessage", "财富等级" + json_msgbody.optInt("wealth"));
                setGiftCount(json_msgbody.optInt("count"));
                setRid((json_msgbody.optString("url")).replace("/", ""));
                setIsplay(json_msgbody.optString("is_play"));
                setSeconds(json_msgbody.optInt("minutes"));
                setDstlevel(json_msgbody.optInt("dstlevel"));
                setSrclevel(json_msgbody.optInt("srclevel"));
                // The zhu key is stored in less.
                setLess(json_msgbody.optInt("zhu"));

            } else if (msgId == 26 || msgId == 78) {
                // Kinds 26 and 78 read giftArr with getJSONArray, so a missing array throws
                // JSONException after the simple fields are set. Each element becomes a GiftInfo
                // with gid, name and count.
                setGid(json_msgbody.optInt("gid"));
                setContent(json_msgbody.optString("content"));
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setGiftName(json_msgbody.optString("giftname"));
                setGiftCount(json_msgbody.optInt("count"));
                setTime(json_msgbody.optLong("time") + "");
                long uid = json_msgbody.optLong("srcuid");
                setUid(uid);
                JSONArray giftArr = json_msgbody.getJSONArray("giftArr");
                if (giftArr.length() > 0) {
                    List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
                    for (int i = 0; i < giftArr.length(); i++) {
                        GiftInfo giftInfo = new GiftInfo();
                        JSONObject json_gift = (JSONObject) giftArr.get(i);
                        giftInfo.setGid(json_gift.optInt("giftgid"));
                        giftInfo.setName(json_gift.optString("giftname"));
                        giftInfo.setNum(json_gift.optInt("giftcount"));
                        giftInfos.add(giftInfo);
                    }
                    setEggRewardList(giftInfos);
                }
                setAwardGiftName(json_msgbody.optString("awardGiftName"));
                setAwardCount(json_msgbody.optInt("awardCount"));

            } else if (msgId == 90) {
                setGid(json_msgbody.optInt("gid"));
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setGiftName(json_msgbody.optString("giftname"));
                // count is read as text, and the literal "null" that optString returns for a JSON
                // null is skipped. Any other non-numeric text still throws NumberFormatException.
                String countStr = json_msgbody.optString("count");
                if (!TextUtils.equals("null", countStr)) {
                    setGiftCount(Integer.parseInt(countStr));
                }
                setAwardGiftName(json_msgbody.optString("awardGiftName"));
                setTime(json_msgbody.optLong("time") + "");
                setAwardCount(json_msgbody.optInt("awardCount"));
            } else if (msgId == 40) {
                // Msgid 40 keeps its time value in the seconds field.
                setSeconds(json_msgbody.optLong("time"));
            } else if(msgId == 36){
                // Msgid 36 maps gid and nums onto the gift id and count.
                setGid(json_msgbody.optInt("gid"));
                setGiftCount(json_msgbody.optInt("nums"));
            } else if (msgId == 19) {
                setCode(json_msgbody.optInt("result"));
            } else if (msgId == 48) {
                setMicIndex(json_msgbody.optString("mic"));
                // The status text is converted with Integer.valueOf. A missing key gives "", which
                // throws NumberFormatException, and this method does not catch that.
                setMicStatus(Integer.valueOf(json_msgbody.optString("status")));
            } else if (msgId == 46) {
                // Msgid 46 sets the uid, the mic index, the anchor room id and the three video
                // line strings.
                setUid(json_msgbody.optLong("uid"));
                setMicIndex(json_msgbody.optString("mic"));
                setAnchorRid(json_msgbody.optInt("anchorRid"));
                setVideo_linedown(json_msgbody.optString("video_linedown"));
                setVideo_flow(json_msgbody.optString("video_flow"));
                setVideo_line(json_msgbody.optString("video_line"));
            } else if (msgId == 47) {
                setUid(json_msgbody.optLong("uid"));
                setMicIndex(json_msgbody.optString("mic"));
                // Msgid 47 overwrites the rid taken from the head with the body's rid.
                setRid(json_msgbody.optString("rid"));
            } else if (msgId == 45) {
                setUid(json_msgbody.optLong("uid"));
            } else if (msgId == 49) {
                setOn_off(json_msgbody.optInt("on_off"));
            } else if (msgId == 56) {
                setJsonObj(json_msgbody);//通过jsonobj传入message，一次性解析
            } else if (msgId == 57) {
                // The video_line key is stored as video_domain here, while msgid 46 stores the
                // same key as video_line.
                setVideo_domain(json_msgbody.optString("video_line"));
                setVideo_flow(json_msgbody.optString("video_flow"));
            } else if (msgId == 38) {
                // The pkSwitch key is stored as switchPk.
                setSwitchPk(json_msgbody.optInt("pkSwitch"));
            } else if (msgId == 93) {
                setType(json_msgbody.optString("type"));
            } else if (msgId == 92) {
                // Msgid 92 stores the PK type as text in pkType, and the numeric gepktype
                // separately.
                setGepktype(json_msgbody.optInt("gepktype"));
                setPkType(json_msgbody.optString("type"));
                setSrcnickname(json_msgbody.optString("srcnickname"));
                setPkid(json_msgbody.optString("pkid"));
                setSrcheadimage(json_msgbody.optString("srcheadimage"));
            } else if (msgId == 59) {
                setSendType(json_msgbody.optInt("sendType"));
            } else if (msgId == 79) {
                // Only the first element of the activity array is used. A missing or empty array
                // leaves every generation field unchanged.
                JSONArray jayArr = json_msgbody.optJSONArray("activity");
                if (jayArr != null && jayArr.length() > 0) {
                    JSONObject json_defend = (JSONObject) jayArr.get(0);
                    setId(json_defend.optInt("id"));
                    setGid(json_defend.optInt("gid"));
                    setCurGeneration(json_defend.optInt("curGeneration"));
                    setPosterurl(json_defend.optString("posterurl"));
                    setPosterbg(json_defend.optString("posterbg"));
                    setActivity_type(json_defend.optInt("activity_type"));
                    setOpenType(json_defend.optInt("openType"));
                    setTotalGeneration(json_defend.optInt("totalGeneration"));
                }
            } else if (msgId == 90) {
                setGid(json_msgbody.optInt("gid"));
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setGiftName(json_msgbody.optString("giftname"));
                setTime(json_msgbody.optLong("time") + "");
                setGiftCount(Integer.parseInt(json_msgbody.optString("count")));
            } else if (msgId == 71) {
                // The red-packet fields fall back to 0 or "" when their keys are missing.
                setRedbag_count(json_msgbody.optInt("redbag_count"));
                setRedbag_downtime(json_msgbody.optInt("redbag_downtime"));
                setRedbag_status(json_msgbody.optInt("redbag_status"));
                setRedbag_key(json_msgbody.optString("redbag_key"));
            } else if (msgId == 95) {
                // The body's time becomes timer_num.
                setTimer_num(json_msgbody.optInt("time"));
            } else if (msgId == 201) {
                // Both keys are required here: getString and getLong throw JSONException when
                // either is missing.
                setType(json_msgbody.getString("type"));
                setStickerId(json_msgbody.getLong("stickerId"));
            } else if (msgId == 96) {
                // Price and anchor uid are read for every type. Types 31 and 32 then parse
                // userReward with Gson, type 6 builds a rank bean, and other types stop here.
                setPkPrice(json_msgbody.optString("totalprice"));
                setPkPriceAnchorUid(json_msgbody.optLong("uid"));
                String pkrewardjson = json_msgbody.optString("userReward");
                if (json_msgbody.optInt("type") == 31 || json_msgbody.optInt("type") == 32)
                    setUserReward(new Gson().fromJson(pkrewardjson, UserRewardBean.class));
                else if(json_msgbody.optInt("type") == 6) {
                    LogUtil.error(json_msgbody.toString()+"打印排位赛更新数据");
                    UserRewardBean userRewardBean = new UserRewardBean();
                    Gson gson = new Gson();
                    // processbar and equip are nested JSON read as strings and handed to Gson. The
                    // equip list needs the TypeToken so Gson knows the element type of the
                    // ArrayList.
                    String processbar = json_msgbody.optString("processbar");
                    String equip = json_msgbody.optString("equip");
                    PKAnchorInfo pkAnchorInfo = gson.fromJson(processbar, PKAnchorInfo.class);
                    ArrayList<PKAnchorInfo> equipbean = gson.fromJson(equip,new TypeToken<ArrayList<PKAnchorInfo>>(){
                    }.getType());
                    PKRankBean userPkRewardBean = new PKRankBean();
                    userPkRewardBean.setProcessbar(pkAnchorInfo);
                    userPkRewardBean.setEquip(equipbean);
                    userRewardBean.setRankbean(userPkRewardBean);
                    setUserReward(userRewardBean);

                }
            } else if (msgId == 94) {
                // is_pk is required and read with getInt. Value 1 keeps only PKData, 2 adds a
                // PKResult, 3 adds a PKResult plus des copied into the PKData, and any other value
                // sets only is_pk, type and pkid.
                setIs_pk(json_msgbody.getInt("is_pk"));
                setType(json_msgbody.getString("type"));
                setPkid(json_msgbody.optString("pkid"));
                if (json_msgbody.getInt("is_pk") == 1) {
                    Gson gson = new Gson();
                    setIs_pk(1);
                    setmPkData(gson.fromJson(json_msgbody.toString(),PKData.class));
                    LogUtils.logObjects("1-->结束打印PK"+des);
                } else if (json_msgbody.getInt("is_pk") == 2) {//pk结果
                    Gson gson = new Gson();
                    PKResult pkResult = gson.fromJson(json_msgbody.toString(),PKResult.class);
                    // getType() returns the type stored just above from this same body, so types
                    // "31" and "32" add failPunishId and the mvp uid to the result.
                    if(getType().equals("32") || getType().equals("31")){
                        setFailPunishId(json_msgbody.optLong("failPunishId"));
                        pkResult.setMvpuid(json_msgbody.optString("mvpuid"));
                    }
                    setmPkData(gson.fromJson(json_msgbody.toString(),PKData.class));
                    setPkresult(pkResult);
                    LogUtils.logObjects("2-->结束打印PK"+des);
                    LogUtils.logObjects("2-->结束打印PK----pkResult"+String.valueOf(pkResult.toString()));
                } else if(json_msgbody.getInt("is_pk") == 3){
                    Gson gson = new Gson();
                    PKData pkData = gson.fromJson(json_msgbody.toString(),PKData.class);
                    // des is copied explicitly onto the PKData after Gson has mapped the rest of
                    // the body.
                    pkData.setDes(json_msgbody.optString("des"));
                    setmPkData(pkData);
                    String test =getmPkData().getDes();
                    PKResult pkResult = gson.fromJson(json_msgbody.toString(),PKResult.class);
                    setPkresult(pkResult);
                    LogUtil.error("3-->结束打印PK"+test);
                    LogUtil.error("3-->结束打印PK----pkResult"+String.valueOf(gson.fromJson(json_msgbody.toString(),PKResult.class)));
                }
                LogUtil.error("结束打印PK"+json_msgbody.toString());
            } else if (msgId == 200) {
                setType(json_msgbody.getString("type"));
                setType(json_msgbody.getString("applyuid"));
            } else if (msgId == 97) {
                // saveType decides what else is read: 1 or 2 store the rid, 3 or 4 parse the
                // bhouse string into a PKBlackHouse, and any other value stores nothing more.
                setSaveType(json_msgbody.optInt("type"));
                if (getSaveType() == 1 || getSaveType() == 2) {
                    setSaveRid(json_msgbody.optString("rid"));
                }
                if (getSaveType() == 3 || getSaveType() == 4) {
                    Gson gson = new Gson();
                    PKBlackHouse bhouse = gson.fromJson(json_msgbody.optString("bhouse"), PKBlackHouse.class);
                    setBhouse(bhouse);
                }
            } else if (msgId == 98) {
                // Msgid 98 stores resource, hotprice and content.
                setResource(json_msgbody.optString("resource"));
                setHotprice(json_msgbody.optLong("hotprice"));
                setContent(json_msgbody.optString("content"));
            } else if (msgId == 99) {
                // The nested user is required, along with its score and loveLevel. A missing
                // object throws NullPointerException, and a missing key throws JSONException.
                JSONObject user = json_msgbody.optJSONObject("user");
                setScore(user.getLong("score"));
                setLoveLevel(user.getInt("loveLevel"));
            } else if (msgId == 219) {
                // The whole body is mapped onto MbLiveScoreDataBean through GsonUtil2.
                setScoreBean(GsonUtil2.fromJson(json_msgbody.toString(), MbLiveScoreDataBean.class));
            } else if (msgId == 63) {
                // The body's type key is stored as natureType, next to the star key and voiceStar.
                setStarKey(json_msgbody.optString("key"));
                setVoiceStar(json_msgbody.optInt("voiceStar"));
                setNatureType(json_msgbody.optInt("type"));
            } else if (msgId == 62) {
                // inVoiceLive and rid go to their own setters, and the head's rid is left as it
                // was.
                setInVoiceLive(json_msgbody.optInt("inVoiceLive"));
                setInRid(json_msgbody.optString("rid"));
            } else if (msgId == 1006) {
                setGid(json_msgbody.optInt("gid"));
                // playTime from this branch replaces the -1 default, and a missing key gives 0.
                setPlayTime(json_msgbody.optInt("playTime"));
            } else if (msgId == 80) {
                // The anchor's dan sits two levels deep. A missing anchorData or anchorDan throws
                // NullPointerException into the outer catch, and msgid 81 works the same way for
                // the user's dan.
                JSONObject anchorData = json_msgbody.optJSONObject("anchorData");
                JSONObject anchorDan = anchorData.optJSONObject("anchorDan");
                setDan(anchorDan.optInt("dan"));
            } else if (msgId == 81) {
                JSONObject userData = json_msgbody.optJSONObject("userData");
                JSONObject userDan = userData.optJSONObject("userDan");
                setDan(userDan.optInt("dan"));
            } else if(msgId == 212) {
                // The type decides which uid key is read, then a common block reads the shared
                // keys for every type. Values set inside a type case, such as dstuid and actRes
                // for 6 and 7, or srcNickname and srcWealthLevel for 15, are read again below from
                // the same keys.
                ConnectVoiceInfo vipCntInfo = new ConnectVoiceInfo();
                vipCntInfo.type = json_msgbody.optInt("type");
                vipCntInfo.rid = json_msgbody.optInt("rid");
                if(vipCntInfo.type == 14) {
                    vipCntInfo.srcuid = json_msgbody.optLong("uid");
                    vipCntInfo.srcMicNum = json_msgbody.optInt("micNum");
                    vipCntInfo.speakType = json_msgbody.optInt("speakType");
                }else if(vipCntInfo.type == 11) {
                    vipCntInfo.srcuid = json_msgbody.optLong("uid");
                }else if(vipCntInfo.type == 12) {
                    vipCntInfo.srcuid = json_msgbody.optLong("vipUid");
                }else if(vipCntInfo.type == 19) {
                    vipCntInfo.srcuid = json_msgbody.optLong("uid");
                    vipCntInfo.srcMicNum = json_msgbody.optInt("micNum");
                } else if (vipCntInfo.type == 16
                        ||vipCntInfo.type == 17
                        ||vipCntInfo.type == 18){

                    // A non-empty micUid wins over srcuid. It is converted with Long.valueOf,
                    // whose NumberFormatException is not caught here.
                    String micUid = json_msgbody.optString("micUid");
                    if(!TextUtils.isEmpty(micUid)){
                        vipCntInfo.srcuid = Long.valueOf(micUid);
                    }else{
                        vipCntInfo.srcuid =  json_msgbody.optLong("srcuid");
                    }

                    vipCntInfo.srcMicNum = json_msgbody.optInt("micNum");

                } else if (vipCntInfo.type == 6 || vipCntInfo.type == 7) {
                    vipCntInfo.srcuid = json_msgbody.optLong("uid");
                    vipCntInfo.dstuid = json_msgbody.optInt("dstuid");
                    vipCntInfo.srcMicNum = json_msgbody.optInt("micNum");
                    vipCntInfo.actRes = json_msgbody.optInt("actRes");
                    vipCntInfo.actType = json_msgbody.optInt("actType");
                } else if(vipCntInfo.type == 15) {
                    vipCntInfo.srcuid = json_msgbody.optLong("srcuid"); // 发送者
                    vipCntInfo.srcNickname = json_msgbody.optString("srcNickname");
                    vipCntInfo.srcWealthLevel = json_msgbody.optInt("srcWealthLevel");
                    vipCntInfo.content = json_msgbody.optString("content");
                } else if(vipCntInfo.type == 30) {
                    // Types 30 and 42 map the whole body onto GrapHatInfoBean. Types 31 and 32 map
                    // only the heartResult object, when present.
                    vipCntInfo.grapHatInfo = GsonUtil2.fromJson(json_msgbody.toString(), GrapHatInfoBean.class);
                }else if(vipCntInfo.type == 31) {
                    vipCntInfo.gameStatus = json_msgbody.optInt("gameStatus");
                    JSONObject heart = json_msgbody.optJSONObject("heartResult");
                    if(heart != null) {
                        vipCntInfo.heartResult = GsonUtil2.fromJson(heart.toString(), HeartResultBean.class);
                    }
                }
                else if(vipCntInfo.type == 32) {
                    JSONObject heart = json_msgbody.optJSONObject("heartResult");
                    if(heart != null) {
                        vipCntInfo.heartResult = GsonUtil2.fromJson(heart.toString(), HeartResultBean.class);
                    }
                }else if(vipCntInfo.type == 41) {
                    vipCntInfo.gameStatus = json_msgbody.optInt("gameStatus");
                    vipCntInfo.pkResult = json_msgbody.optInt("pkResult");
                    vipCntInfo.topic = json_msgbody.optString("topic");
                    vipCntInfo.overTime = json_msgbody.optLong("overTime");
                } else if(vipCntInfo.type == 42) {
                    vipCntInfo.grapHatInfo = GsonUtil2.fromJson(json_msgbody.toString(), GrapHatInfoBean.class);
                }
                else {
                    // Types with no case of their own read srcuid and srcMicNum.
                    vipCntInfo.srcuid =  json_msgbody.optLong("srcuid");
                    vipCntInfo.srcMicNum = json_msgbody.optInt("srcMicNum");
                }
                // These shared keys are read for every type. srcWealthLevel and dstMoney fall back
                // to -1, so -1 here means "not sent".
                vipCntInfo.dstuid = json_msgbody.optInt("dstuid");
                vipCntInfo.srcNickname = json_msgbody.optString("srcNickname");
                vipCntInfo.dstNickname = json_msgbody.optString("dstNickname");
                vipCntInfo.setQuietUid = json_msgbody.optString("setQuietUid");
                vipCntInfo.srcOldMicNum = json_msgbody.optInt("srcOldMicNum");
                vipCntInfo.srcNewMicNum = json_msgbody.optInt("srcNewMicNum");
                vipCntInfo.srcWealthLevel = json_msgbody.optInt("srcWealthLevel",-1);
                vipCntInfo.dstMoney = json_msgbody.optInt("dstMoney",-1);

                // The sender's wealth level and name are also copied onto the message itself, so
                // the same fields other kinds use can show them.
                setSrclevel(vipCntInfo.srcWealthLevel);
                setNickname(vipCntInfo.srcNickname);

                vipCntInfo.actRes = json_msgbody.optInt("actRes");

                LogUtil.errorWithTag("MessageUtil.MESSAGE_VOICE_CONNECT----", json_msgbody.toString());
                setVoiceLianMaiInfo(vipCntInfo);
            } else if (msgId == 74) {
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setTime(json_msgbody.optLong("time") + "");
                // Same gift-list handling as 26 and 78: a missing giftArr throws JSONException,
                // and an empty one keeps the earlier list.
                JSONArray giftArr = json_msgbody.getJSONArray("giftArr");
                if (giftArr.length() > 0) {
                    List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
                    for (int i = 0; i < giftArr.length(); i++) {
                        GiftInfo giftInfo = new GiftInfo();
                        JSONObject json_gift = (JSONObject) giftArr.get(i);
                        giftInfo.setGid(json_gift.optInt("giftgid"));
                        giftInfo.setName(json_gift.optString("giftname"));
                        giftInfo.setNum(json_gift.optInt("giftcount"));
                        giftInfos.add(giftInfo);
                    }
                    setEggRewardList(giftInfos);
                }
            } else if (msgId == 86) {
                // Msgid 86 stores isluck and lucktime, and the gameid key goes into game_id.
                setIsluck(json_msgbody.optInt("isluck"));
                setLucktime(json_msgbody.optInt("lucktime"));
                setGame_id(json_msgbody.optString("gameid"));
            } else if(msgId == 135) {//特殊道具卡

                setAnchoruseCardDownTime(json_msgbody.optLong("time")*1000);
                // card_type is stored next to the scaled time. The debug log prints the unscaled
                // time value.
                setCard_type(json_msgbody.optInt("card_type"));
                LogUtil.debugWithTag("svsdvsdvs",  ""+json_msgbody.optLong("time"));
            } else if(msgId == 132) {// S9 PK
                // The inner try catches any Exception, so Gson or number errors in this kind are
                // only printed. The S9 type decides the bean: 1 or 3 data, 2 results, 4 time, 18
                // card, 19 award, 20 props, 25 card time.
                try {
                    setS9Type(json_msgbody.optInt("type"));
                    if (getS9Type() == 1 || getS9Type() == 3) {
                        setS9PKDataBean(GsonUtil2.fromJson(json_msgbody.toString(), S9PKDataBean.class));
                    } else if (getS9Type() == 2) {
                        setS9PKResultsBean(GsonUtil2.fromJson(json_msgbody.toString(), S9PKResultsBean.class));
                    } else if (getS9Type() == 4) {
                        setS9PKTime(json_msgbody.optInt("time"));
                    } else if (getS9Type() == 18) {
                        // Type 18 parses into the S9PKCardDataBean wrapper and keeps only its
                        // getData() result.
                        setS9PKCardBean(GsonUtil2.fromJson(json_msgbody.toString(), S9PKCardDataBean.class).getData());
                    } else if (getS9Type() == 19) {
                        setS9PKAwardBean(GsonUtil2.fromJson(json_msgbody.toString(), S9PKAwardBean.class));
                    } else if (getS9Type() == 20) {
                        setS9PKPropsBean(GsonUtil2.fromJson(json_msgbody.toString(), S9PKPropsBean.class));
                    } else if (getS9Type() == 25) {
                        setS9Cardtime(json_msgbody.optInt("cardtime"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(msgId == 221) {//m3v3
                try {
                    // Same pattern as the S9 branch: types 1 or 3 give the data bean, 4 the
                    // remaining time and status, 6 the stage bean and 9 the result bean, and any
                    // exception is only printed.
                    setM3v3Type(json_msgbody.optInt("type"));
                    if(getM3v3Type() == 1 || getM3v3Type() == 3) {
                        setMbLive3V3DataBean(GsonUtil2.fromJson(json_msgbody.toString(), MBLive3V3DataBean.class));
                    }else if(getM3v3Type() == 4){
                        setM3v3Time(json_msgbody.optInt("remainTime"));
                        setM3v3Status(json_msgbody.optInt("status"));
                    } else if(getM3v3Type() == 6) {
                        setmBLive3V3StageBean(GsonUtil2.fromJson(json_msgbody.toString(), MBLive3V3StageBean.class));
                    } else if(getM3v3Type() == 9) {
                        setmBLive3V3ResultBean(GsonUtil2.fromJson(json_msgbody.toString(), MBLive3V3ResultBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(msgId == 222) {//m3v3战斗结果类型
                // Only the result type is stored for msgid 222.
                setM3v3ResultType(json_msgbody.optInt("type"));
            } else if(msgId == 240) {
                // A LiveTaskBean is built locally with code fixed at 200, wrapping the status and
                // tm values from the body.
                LiveTaskBean liveTaskBean = new LiveTaskBean();
                liveTaskBean.setCode(200);
                LiveTaskBean.DataBean data  = new LiveTaskBean.DataBean();
                data.setStatus(json_msgbody.optInt("status"));
                data.setTm(json_msgbody.optInt("tm"));
                liveTaskBean.setData(data);
                setLiveTaskBean(liveTaskBean);
            } else if(msgId == 335) {
                // Both the game name and the nickname go through parseNickName here, so either
                // one, when blank, becomes a single space.
                setGameName(parseNickName(json_msgbody.optString("gamename")));
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setUid(json_msgbody.optLong("srcuid"));
                setGiftName(json_msgbody.optString("giftname"));
                setGid(json_msgbody.optInt("gid"));
                setGiftCount(json_msgbody.optInt("count"));
                setWealthlevel(json_msgbody.optInt("wealth"));
                setCreditlevel(json_msgbody.optInt("creditlevel"));
                setSrcidentity(json_msgbody.optString("identity", "1"));
            } else if(msgId == 501) { //公会互动
                // Each value of the guild result is read with optInt, so a missing key gives 0.
                ActiveGuildGameResult activeGuildGameResult  = new ActiveGuildGameResult();
                activeGuildGameResult.setType(json_msgbody.optInt("type"));
                activeGuildGameResult.setTotalPrice(json_msgbody.optInt("totalPrice"));
                activeGuildGameResult.setNum(json_msgbody.optInt("num"));
                activeGuildGameResult.setTopNum(json_msgbody.optInt("topNum"));
                activeGuildGameResult.setMoonNum(json_msgbody.optInt("moonNum"));
                activeGuildGameResult.setMoonCardNum(json_msgbody.optInt("moonCardNum"));
                setActiveGuildGameResult(activeGuildGameResult);
            } else if(msgId == 421) { //财富等级提醒
                WealthGradeResult wealthGradeResult  = new WealthGradeResult();
                wealthGradeResult.setType(json_msgbody.optInt("type"));
                wealthGradeResult.setGardeName(json_msgbody.optString("gardeName"));
                wealthGradeResult.setGrade(json_msgbody.optInt("grade"));
                wealthGradeResult.setNickname(json_msgbody.optString("nickname"));
                wealthGradeResult.setIsStealth(json_msgbody.optInt("isStealth"));
                wealthGradeResult.setUid(json_msgbody.optString("uid"));
                wealthGradeResult.setGardeName(json_msgbody.optString("gardeName"));
                wealthGradeResult.setGradeDesc(json_msgbody.optString("gradeDesc"));
                wealthGradeResult.setHeadimg(json_msgbody.optString("headimg"));
                wealthGradeResult.setRid(json_msgbody.optString("rid"));

                // Priority is -1 when nobody is logged in. Otherwise type 2 gives 4 for the user's
                // own uid and 2 for others, and any other type gives 3 for self and 1 for others.
                // For example, with the current uid 100 and a message uid "100" of type 1, the
                // priority is 3.
                int priority = -1;
                if(NineShowApplication.currentUser != null) {
                    if(wealthGradeResult.getType() == 2) {
                        // The current uid is turned into a string before comparing, because the
                        // message stores its uid as text; for example 100 matches "100".
                        if (String.valueOf(NineShowApplication.currentUser.getUid()).equals(wealthGradeResult.getUid())) {//自己
                            priority = 4;
                        } else {
                            priority = 2;
                        }
                    } else {
                        if (String.valueOf(NineShowApplication.currentUser.getUid()).equals(wealthGradeResult.getUid())) {//自己
                            priority = 3;
                        } else {
                            priority = 1;
                        }
                    }
                }

                wealthGradeResult.setPriority(priority);

                setWealthGradeResult(wealthGradeResult);
            } else if(msgId == 27) {
                // Msgid 27 reads identity and credit with "" as the fallback, and isStealth goes
                // into the stealth state.
                setNickname(parseNickName(json_msgbody.optString("nickname")));
                setUid(json_msgbody.optLong("uid"));
                setWealth(json_msgbody.optLong("wealth"));
                setIdentity(json_msgbody.optString("identity", ""));
                setCredit(json_msgbody.optString("credit", ""));
                setIsUpWealthLevel(json_msgbody.optInt("isUpWealthLevel"));
                setUpgrade(json_msgbody.optInt("upgrade"));
                setStealthState(json_msgbody.optInt("isStealth"));
            } else if(msgId == 336) {
                // Msgid 336 stores only the url.
                setUrl(json_msgbody.optString("url"));
            } else if(msgId == 505) {
                // Only type, nickname and wealth level are copied into the returning-user bean.
                OldUserReturnBean oldUserReturnBean = new OldUserReturnBean();
                oldUserReturnBean.setType(json_msgbody.optInt("type"));
                oldUserReturnBean.setNickname(json_msgbody.optString("nickname"));
                oldUserReturnBean.setWealthlevel(json_msgbody.optInt("wealthlevel"));
                setOldUserReturnBean(oldUserReturnBean);
            }
        } catch (JSONException e) {
            // These catches cover JSON, null and illegal-state failures only.
            // NumberFormatException from the string conversions and Gson parse exceptions outside
            // the S9 and m3v3 branches reach the caller.
            LogUtil.error("-------JSONException-------" + e.toString() + "json = " + response);
            e.printStackTrace();
        } catch (NullPointerException e) {
            LogUtil.error("-------NullPointerException-------" + e.toString());
        } catch (IllegalStateException e) {
            LogUtil.error("-------IllegalStateException-------" + e.toString());
        }
    }

    /**
     * Html.fromHtml decodes entities and drops markup, so "a&amp;b" becomes "a&b". A result that
     * is empty or only whitespace becomes a single space, so display code always gets a non-empty
     * name.
     */
    private String parseNickName(String nickName) {
        String ret = Html.fromHtml(nickName).toString();
        if (ret == null || ret.trim().equals("")) {
            ret = " ";
        }
        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public String getTimeByDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String dataStr = dateFormat.format(new Date());
        return dataStr;
    }

    public int getLoveFansPointsRank() {
        return loveFansPointsRank;
    }

    public void setLoveFansPointsRank(int loveFansPointsRank) {
        this.loveFansPointsRank = loveFansPointsRank;
    }

    public int getLoveRep() {
        return loveRep;
    }

    public void setLoveRep(int loveRep) {
        this.loveRep = loveRep;
    }

    public int getDstLoveLevel() {
        return dstLoveLevel;
    }

    public void setDstLoveLevel(int dstLoveLevel) {
        this.dstLoveLevel = dstLoveLevel;
    }

    public String getDstLoveTitle() {
        return dstLoveTitle;
    }

    public void setDstLoveTitle(String dstLoveTitle) {
        this.dstLoveTitle = dstLoveTitle;
    }

    public int getDstLoveBadge() {
        return dstLoveBadge;
    }

    public void setDstLoveBadge(int dstLoveBadge) {
        this.dstLoveBadge = dstLoveBadge;
    }

    public int getDstLoveFansPointsRank() {
        return dstLoveFansPointsRank;
    }

    public void setDstLoveFansPointsRank(int dstLoveFansPointsRank) {
        this.dstLoveFansPointsRank = dstLoveFansPointsRank;
    }

    public int getDstLoveRep() {
        return dstLoveRep;
    }

    public void setDstLoveRep(int dstLoveRep) {
        this.dstLoveRep = dstLoveRep;
    }

    /**
     * The dst love fields are filled only by the chat parsers, from dstLove* and dstlove* keys,
     * each with 0 or "" as the fallback.
     */
    private int dstLoveLevel;
    private String dstLoveTitle;
    private int dstLoveBadge;
    private int dstLoveFansPointsRank;
    private int dstLoveRep;

    public int getLoveLeaderState() {
        return loveLeaderState;
    }

    public void setLoveLeaderState(int loveLeaderState) {
        this.loveLeaderState = loveLeaderState;
    }

    /**
     * Starts at -1. No parse branch writes it; only its setter does.
     */
    private int loveLeaderState = -1;

    private int natureType;

    public int getNatureType() {
        return natureType;
    }

    public void setNatureType(int natureType) {
        this.natureType = natureType;
    }

    /**
     * The star key and voiceStar come only from msgid 63.
     */
    private String starKey;

    private int voiceStar;

    public int getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    public String getStarKey() {
        return starKey;
    }

    public void setStarKey(String starKey) {
        this.starKey = starKey;
    }

    /**
     * Filled only by msgid 219.
     */
    private MbLiveScoreDataBean scoreBean;

    public MbLiveScoreDataBean getScoreBean() {
        return scoreBean;
    }

    public void setScoreBean(MbLiveScoreDataBean scoreBean) {
        this.scoreBean = scoreBean;
    }

    /**
     * Written by the chat parsers and the gift-like group from srclove* keys, and by 1001 and 34
     * from the nested user's loveFansPointsRank and loveRep.
     */
    private int loveFansPointsRank;
    private int loveRep;

    public WealthGradeResult getWealthGradeResult() {
        return wealthGradeResult;
    }

    public void setWealthGradeResult(WealthGradeResult wealthGradeResult) {
        this.wealthGradeResult = wealthGradeResult;
    }

    private ActiveGuildGameResult activeGuildGameResult;

    public ActiveGuildGameResult getActiveGuildGameResult() {
        return activeGuildGameResult;
    }

    public void setActiveGuildGameResult(ActiveGuildGameResult activeGuildGameResult) {
        this.activeGuildGameResult = activeGuildGameResult;
    }

    public OldUserReturnBean getOldUserReturnBean() {
        return oldUserReturnBean;
    }

    public void setOldUserReturnBean(OldUserReturnBean oldUserReturnBean) {
        this.oldUserReturnBean = oldUserReturnBean;
    }

    public String getTruelove_numberone() {
        return truelove_numberone;
    }

    public void setTruelove_numberone(String truelove_numberone) {
        this.truelove_numberone = truelove_numberone;
    }

    public int getM3v3Status() {
        return m3v3Status;
    }

    public void setM3v3Status(int m3v3Status) {
        this.m3v3Status = m3v3Status;
    }

    public int getM3v3Time() {
        return m3v3Time;
    }

    public void setM3v3Time(int m3v3Time) {
        this.m3v3Time = m3v3Time;
    }

    public int getM3v3Type() {
        return m3v3Type;
    }

    public void setM3v3Type(int m3v3Type) {
        this.m3v3Type = m3v3Type;
    }

    public int getM3v3ResultType() {
        return m3v3ResultType;
    }

    public void setM3v3ResultType(int m3v3ResultType) {
        this.m3v3ResultType = m3v3ResultType;
    }

    private int m3v3ResultType;//m3v3结果类型

    public MBLive3V3DataBean getMbLive3V3DataBean() {
        return mbLive3V3DataBean;
    }

    public void setMbLive3V3DataBean(MBLive3V3DataBean mbLive3V3DataBean) {
        this.mbLive3V3DataBean = mbLive3V3DataBean;
    }

    private MBLive3V3DataBean mbLive3V3DataBean;

    public MBLive3V3StageBean getmBLive3V3StageBean() {
        return mBLive3V3StageBean;
    }

    public void setmBLive3V3StageBean(MBLive3V3StageBean mBLive3V3StageBean) {
        this.mBLive3V3StageBean = mBLive3V3StageBean;
    }

    private MBLive3V3StageBean mBLive3V3StageBean;

    public MBLive3V3ResultBean getmBLive3V3ResultBean() {
        return mBLive3V3ResultBean;
    }

    public void setmBLive3V3ResultBean(MBLive3V3ResultBean mBLive3V3ResultBean) {
        this.mBLive3V3ResultBean = mBLive3V3ResultBean;
    }

    private MBLive3V3ResultBean mBLive3V3ResultBean;

    /**
     * Set only by msgid 240 with a locally built bean.
     */
    private LiveTaskBean liveTaskBean;

    public LiveTaskBean getLiveTaskBean() {
        return liveTaskBean;
    }

    public void setLiveTaskBean(LiveTaskBean liveTaskBean) {
        this.liveTaskBean = liveTaskBean;
    }

    public int getTimer_num() {
        return timer_num;
    }

    public void setTimer_num(int timer_num) {
        this.timer_num = timer_num;
    }

    /**
     * Starts at 0 and is written only by msgid 95.
     */
    private int timer_num = 0;

    public long getWin_price() {
        return win_price;
    }

    public void setWin_price(long win_price) {
        this.win_price = win_price;
    }

    public int getWin_beishu() {
        return win_beishu;
    }

    public void setWin_beishu(int win_beishu) {
        this.win_beishu = win_beishu;
    }

    public int getWin_num() {
        return win_num;
    }

    public void setWin_num(int win_num) {
        this.win_num = win_num;
    }

    /**
     * The win fields are written by msgid 9 and by the runway branch of msgid 25.
     */
    private long win_price;
    private int win_beishu;
    private int win_num;

    /**
     * Built only by msgid 212. After that branch ends, the instance is not changed again.
     */
    private ConnectVoiceInfo voiceLianMaiInfo;

    public ConnectVoiceInfo getVoiceLianMaiInfo() {
        return voiceLianMaiInfo;
    }

    public void setVoiceLianMaiInfo(ConnectVoiceInfo voiceLianMaiInfo) {
        this.voiceLianMaiInfo = voiceLianMaiInfo;
    }

    public boolean isOld_user_v3() {
        return old_user_v3;
    }

    public void setOld_user_v3(boolean old_user_v3) {
        this.old_user_v3 = old_user_v3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public JSONArray getRankingList() {
        return rankingList;
    }

    public void setRankingList(JSONArray rankingList) {
        this.rankingList = rankingList;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRobotoffset() {
        return robotoffset;
    }

    public void setRobotoffset(int robotoffset) {
        this.robotoffset = robotoffset;
    }

    public PKBlackHouse getBhouse() {
        return bhouse;
    }

    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    public String getSaveRid() {
        return saveRid;
    }

    public void setSaveRid(String saveRid) {
        this.saveRid = saveRid;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public String getPkPrice() {
        return pkPrice;
    }

    public void setPkPrice(String pkPrice) {
        this.pkPrice = pkPrice;
    }

    public long getPkPriceAnchorUid() {
        return pkPriceAnchorUid;
    }

    public void setPkPriceAnchorUid(long pkPriceAnchorUid) {
        this.pkPriceAnchorUid = pkPriceAnchorUid;
    }

    public int getSwitchPk() {
        return switchPk;
    }

    public void setSwitchPk(int switchPk) {
        this.switchPk = switchPk;
    }

    public int getS9Type() {
        return s9Type;
    }

    public void setS9Type(int s9Type) {
        this.s9Type = s9Type;
    }

    public int getS9PKTime() {
        return s9PKTime;
    }

    public void setS9PKTime(int s9PKTime) {
        this.s9PKTime = s9PKTime;
    }

    public int getS9Cardtime() {
        return s9Cardtime;
    }

    public void setS9Cardtime(int s9Cardtime) {
        this.s9Cardtime = s9Cardtime;
    }

    public S9PKDataBean getS9PKDataBean() {
        return s9PKDataBean;
    }

    public void setS9PKDataBean(S9PKDataBean s9PKDataBean) {
        this.s9PKDataBean = s9PKDataBean;
    }

    public S9PKResultsBean getS9PKResultsBean() {
        return s9PKResultsBean;
    }

    public void setS9PKResultsBean(S9PKResultsBean s9PKResultsBean) {
        this.s9PKResultsBean = s9PKResultsBean;
    }

    public S9PKCardBean getS9PKCardBean() {
        return s9PKCardBean;
    }

    public void setS9PKCardBean(S9PKCardBean s9PKCardBean) {
        this.s9PKCardBean = s9PKCardBean;
    }

    public S9PKAwardBean getS9PKAwardBean() {
        return s9PKAwardBean;
    }

    public void setS9PKAwardBean(S9PKAwardBean s9PKAwardBean) {
        this.s9PKAwardBean = s9PKAwardBean;
    }

    public S9PKPropsBean getS9PKPropsBean() {
        return s9PKPropsBean;
    }

    public void setS9PKPropsBean(S9PKPropsBean s9PKPropsBean) {
        this.s9PKPropsBean = s9PKPropsBean;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields for logging. Nested beans and lists print through
        // their own toString, and fields that were never set show their defaults or null.
        return new StringBuilder().append("ChatMessage{content='").append(content).append('\'').append(", msgId=")
                .append(msgId).append(", os=").append(os).append(", dstusername='").append(dstusername).append('\'')
                .append(", dstuid=").append(dstuid).append(", dstmoney=").append(dstmoney).append(", dsttokencoin=")
                .append(dsttokencoin).append(", code=").append(code).append(", isplay='").append(isplay).append('\'')
                .append(", dstlevel=").append(dstlevel).append(", srclevel=").append(srclevel).append(", micIndex='")
                .append(micIndex).append('\'').append(", micStatus=").append(micStatus).append(", on_off=")
                .append(on_off).append(", intoRoomIdentity='").append(intoRoomIdentity).append('\'')
                .append(", sendType=").append(sendType).append(", isGroup=").append(isGroup).append(", group=")
                .append(group).append(", streamerId=").append(streamerId).append(", streamerNum=").append(streamerNum)
                .append(", hotprice=").append(hotprice).append(", result=").append(result).append(", gepktype=")
                .append(gepktype).append(", video_linedown='").append(video_linedown).append('\'')
                .append(", anchorRid=").append(anchorRid).append(", srcLoveLevel=").append(srcLoveLevel)
                .append(", srcLoveTitle='").append(srcLoveTitle).append('\'').append(", srcLoveBadge=")
                .append(srcLoveBadge).append(", srcPictureCard=").append(srcPictureCard).append(", dstPictureCard=")
                .append(dstPictureCard).append(", game_id='").append(game_id).append('\'').append(", star=")
                .append(star).append(", playTime=").append(playTime).append(", roomheader=").append(roomheader)
                .append(", box_status=").append(box_status).append(", status=").append(status).append(", thestarnum=")
                .append(thestarnum).append(", gifttype='").append(gifttype).append('\'').append(", num=").append(num)
                .append(", source_type=").append(source_type).append(", tickets=").append(tickets)
                .append(", failPunishId=").append(failPunishId).append(", welcome='").append(welcome).append('\'')
                .append(", isluck=").append(isluck).append(", lucktime=").append(lucktime).append(", emotionId='")
                .append(emotionId).append('\'').append(", emotionType='").append(emotionType).append('\'')
                .append(", emotionResult='").append(emotionResult).append('\'').append(", stickerId=").append(stickerId)
                .append(", userReward=").append(userReward).append(", mvpuid='").append(mvpuid).append('\'')
                .append(", des='").append(des).append('\'').append(", srcnickname='").append(srcnickname).append('\'')
                .append(", srcheadimage='").append(srcheadimage).append('\'').append(", dstcredit='").append(dstcredit)
                .append('\'').append(", price=").append(price).append(", resType=").append(resType)
                .append(", giftCount=").append(giftCount).append(", giftPrice=").append(giftPrice)
                .append(", giftName='").append(giftName).append('\'').append(", gid=").append(gid).append(", time='")
                .append(time).append('\'').append(", roomcount=").append(roomcount).append(", stealthCard=")
                .append(stealthCard).append(", audoData=").append(audoData).append(", gameName='").append(gameName)
                .append('\'').append(", redbag_key='").append(redbag_key).append('\'').append(", redbag_downtime=")
                .append(redbag_downtime).append(", redbag_status=").append(redbag_status).append(", redbag_count=")
                .append(redbag_count).append(", srcidentity='").append(srcidentity).append('\'')
                .append(", dstidentity='").append(dstidentity).append('\'').append(", srcwealth=").append(srcwealth)
                .append(", dstwealth=").append(dstwealth).append(", eggRewardList=").append(eggRewardList)
                .append(", awardCount=").append(awardCount).append(", awardGiftName='").append(awardGiftName)
                .append('\'').append(", activityUrl='").append(activityUrl).append('\'').append(", robotoffset=")
                .append(robotoffset).append(", win_price=").append(win_price).append(", win_beishu=").append(win_beishu)
                .append(", win_num=").append(win_num).append(", attCount=").append(attCount)
                .append(", isShowCollectBtn=").append(isShowCollectBtn).append(", pkType='").append(pkType).append('\'')
                .append(", less=").append(less).append(", rank=").append(rank).append(", type='").append(type)
                .append('\'').append(", subType=").append(subType).append(", seconds=").append(seconds)
                .append(", switchPk=").append(switchPk).append(", number=").append(number).append(", mPkData=")
                .append(mPkData).append(", timer_num=").append(timer_num).append(", pkPriceAnchorUid=")
                .append(pkPriceAnchorUid).append(", pkPrice='").append(pkPrice).append('\'').append(", saveRid='")
                .append(saveRid).append('\'').append(", saveType=").append(saveType).append(", pkresult=")
                .append(pkresult).append(", is_pk=").append(is_pk).append(", bhouse=").append(bhouse).append(", pkid='")
                .append(pkid).append('\'').append(", resource='").append(resource).append('\'').append(", emojiId=")
                .append(emojiId).append(", video_domain='").append(video_domain).append('\'').append(", video_line='")
                .append(video_line).append('\'').append(", video_flow='").append(video_flow).append('\'')
                .append(", uid=").append(uid).append(", updateUsers=").append(updateUsers).append(", jsonArray=")
                .append(jsonArray).append(", jsonObj=").append(jsonObj).append(", roomType=").append(roomType)
                .append(", activity='").append(activity).append('\'').append(", id=").append(id).append(", posterurl='")
                .append(posterurl).append('\'').append(", posterbg='").append(posterbg).append('\'')
                .append(", activity_type=").append(activity_type).append(", curGeneration=").append(curGeneration)
                .append(", totalGeneration=").append(totalGeneration).append(", openType=").append(openType)
                .append(", starKey='").append(starKey).append('\'').append(", voiceStar=").append(voiceStar)
                .append(", natureType=").append(natureType).append(", voiceLianMaiInfo=").append(voiceLianMaiInfo)
                .append(", specialId=").append(specialId).append(", mPkData=").append(mPkData).append('}').toString();
    }

}
