/*
 * Public-field record of one mic or voice action, with nested GrapHatInfoBean and HeartResultBean
 * objects.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class ConnectVoiceInfo implements Serializable {
    public int actRes;
    public int actType;
    public String content;
    public int dstMoney;
    public String dstNickname;
    public int dstuid;
    public int gameStatus;
    public GrapHatInfoBean grapHatInfo;
    public HeartResultBean heartResult;
    public long overTime;
    public int pkResult;
    public int rid;
    public String setQuietUid;
    public int speakType;
    public int srcMicNum;
    public int srcNewMicNum;
    public String srcNickname;
    public int srcOldMicNum;
    public int srcWealthLevel;
    public long srcuid;
    public String topic;
    public int type;

    /**
     * These four fields are static, so one value is shared by every instance in the process. Java
     * serialization skips them, and a write from any place is seen by all readers.
     */
    public static String agoia_token;
    public static int currentOptMicNum;
    public static int myRequsetLianMaiNumber;
    public static int myRequsetStatus;
}
