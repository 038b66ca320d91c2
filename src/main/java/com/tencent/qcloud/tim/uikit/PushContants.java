/*
 * Shared push and offline-message state, held as public static fields so any class in the process
 * can read or overwrite them. Most fields are mutable and nothing here resets or synchronizes
 * them, so values stay until some caller assigns new ones. The static Context and the two
 * SysAndAnchorBean results likewise live for the whole process.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.bean.SysAndAnchorBean;

public class PushContants {
    public static boolean isShowPush = false;
    public static int INTERACTIVE_ACTION_TYPE;
    public static boolean ISINLIVEROOM = false;//标记是否在直播间返回
    public static SysAndAnchorBean anchorBean;//主播请求数据
    public static SysAndAnchorBean systemBean;//官方系统号请求数据
    public static boolean ISOPEANSYSTEM;//开启官方系统号条数

    public static String NICKNAME = "";
    public static String OPPOSITEUSERAVATAR = "";
    public static String OPPOTITLE;
    public static String OPPOURL;
    public static String  VIVOMESSAGE;

    /**
     * Only these two key names are final; every other field, including the message type numbers
     * below, can be reassigned.
     */
    public static final String UMOFFLINEMESSAGE = "umOfflineMessage";
    public static final String OFFLINEMESSAGETYPE = "offlineMessageType";


    /**
     * The values 1, 2 and 3 keep the three offline message kinds distinct when compared.
     */
    public static int UmOffMessage  = 1;//友盟离线推用消息类型

    public static int IMoffMessage  = 2;//IM用离线消息类型
    public static int IMBACKMessage = 3;//IM退后台离线消息

    public static int ISSENDVOICEMESSAGE;//是否具备发送语言消息

    public static String SENDVOICEMESSAGEREASON = "";
    public static Context context;

}
