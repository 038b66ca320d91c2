/*
 * Wraps the IM SDK and its TUIKit layer as one lazily created instance: init configures the kit,
 * and login signs in and, on success, caches the custom face list, sets offline push, prepares
 * voice calls, replays a pending call message, syncs the profile and registers listeners. A
 * message listener sorts each incoming batch by conversation peer. System payloads become red-dot
 * counts, broadcasts, a ban screen or notifications, and ordinary chats yield at most one push
 * notification per batch. A failed login can post a message to the handler, which signs in again
 * with the id and signature saved by the last login call. Shared state includes the static context
 * that opens the ban screen, the static ban counter, the retry counter and the last notice text
 * used to drop repeats.
 */
package com.ixvavel.sixninexiu.tencentim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BanUiverActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.pushcore.NotificationHelper;
import com.ixvavel.sixninexiu.pushcore.ImInitializer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.trcaudiocall.VoiceMessage;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TxImUikitWrapper {
    /**
     * Single instance, created on the first getInstance call and then kept in this private field.
     */
    private static TxImUikitWrapper _instance;

    private static final int maxLoginRetries = 6;
    public static final int sdkAppId = 0; // Tencent IM SDKAppID
    public static final int sdkAppIdAlt = 0; // Tencent IM SDKAppID
    /**
     * Counts "out" ban pushes of type UPS. The ban screen opens only while it equals 1, and every
     * "out" message adds one. With the start value 1, the first such message opens the screen, and
     * the second sees 2 and does not.
     */
    public static int upsOutCount = 1;
    private static String TAG = "a";

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static TxImUikitWrapper getInstance() {
        if (null == _instance)
            _instance = new TxImUikitWrapper();
        return _instance;
    }

    //注册消息监听
    private TIMMessageListener messageListener;
    /**
     * Static context used only to start the ban activity; while it is null, both the ban screen
     * and the logout that follows it are skipped.
     */
    public static Context context;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this instance. The relogin below therefore runs on that thread, after the failing callback
     * has returned.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 6 is the retry signal sent by login's onError; it reuses the id and signature
            // stored by the last login call.
            if (msg.what == 6) {
                login(userId, userSig);
            }
        }
    };

    /**
     * Credentials from the latest login call, kept so the handler retry can sign in again with the
     * same values.
     */
    private String userId;
    private String userSig;
    /**
     * Desc of the last "400000" notice that was processed. A new notice whose desc is identical is
     * skipped in onNewMessages.
     */
    private String lastNoticeDesc = "";

    private TxImUikitWrapper() {
    }


    /**
     * Asks the server to end the session. On code "200" or "5201" it clears local login state
     * through CommonUtils.logout; other codes show the server's message, and an unparsable body
     * shows a failure toast. Does nothing without a current user, and network failures are
     * ignored.
     */
    private void logout() {
        if (NineShowApplication.currentUser == null)
            return;
        NSRequestParams params = new NSRequestParams();
        final String loginOutUrl = "https://api.liveshow.example/auth/loginout";
        HttpClient.getInstance().get(loginOutUrl, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body is ignored, so neither a toast nor a local logout happens.
                if (responseString != null) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String code = json.optString("code");
                        // Both codes lead to the same local logout; only other codes are treated
                        // as a refusal.
                        if (code.equals("200")) {
                            CommonUtils.logout();
                        } else if (code.equals("5201")) {
                            CommonUtils.logout();
                        } else {
                            CommonUtils.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("注销失败");
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }
        });
    }

    /**
     * Copies the current user's avatar URL and nickname into the IM profile; without a current
     * user nothing is sent.
     */
    public static void syncSelfProfile() {
        UserBase currentUser = NineShowApplication.currentUser;
        if (currentUser != null) {
            modifySelfProfile2(currentUser.getAvatarUrl120(), NineShowApplication.currentUser.getNickname());
        }
    }

    /**
     * Builds the kit configuration from sdkAppId with default face and general configs and starts
     * TUIKit on the application object. login signs in through the TUIKit set up here.
     */
    public void init() {
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(sdkAppId));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(NineShowApplication.application, sdkAppId, configs);
    }

    /**
     * Registers kit-level events and the SDK message listener. Called after every successful
     * login; resetMessageListener removes the old message listener before a new one is added.
     */
    private void addIMEventListeners() {
        TUIKit.addIMEventListener(new IMEventListener() {

            // Another device took over the session, so the user is told and then logged out on the
            // server and locally.
            @Override
            public void onForceOffline() {
                ToastUtil.toastLongMessage("您的帐号已在其它设备登录");
                logout();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                UserBase currentUser = NineShowApplication.currentUser;
                if (currentUser == null) return;
                UserSession.syncImUser(String.valueOf(currentUser.getUid()));
            }

            @Override
            public void onDisconnected(int code, String desc) {

            }
        });

        LogUtil.debug("TxImUikitWrapper  addMessageListener ");

        // Must run before addMessageListener, because it removes any earlier listener and puts a
        // fresh, not yet registered one in the field.
        resetMessageListener();
        // 系统消息、会话的消息监听在这里处理。
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * Stores the current uid under "sp_user_id", then downloads the user's custom face list and
     * caches the raw JSON under "sp_collection_face_list". The cache is overwritten only when the
     * bean parses, its code is 200 and the body is non-empty. A failure just logs and leaves any
     * earlier cached list in place.
     */
    private void fetchUserFaceInfo() {
        if (NineShowApplication.currentUser != null) {
            SharedPreferenceUtils.putStringData("sp_user_id", NineShowApplication.currentUser.getUid() + "");
        }

        final String url = "https://api.liveshow.example/tcmsg/imFace/getUserFaceInfo";
        HttpClient2.getInstance().get(url, (NSRequestParams) null, new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String errMsg) {
                LogUtil.errorWithTag("getFaceListData", "onFailure");
            }

            @Override
            public void onSuccess(int code, String rawJsonResponse, BaseResultInfo bean) {
                LogUtil.errorWithTag("getFaceListData", "onSuccess");
                if (null != bean && bean.getCode() == 200) {
                    // not null , code 200 , save raw response
                    if (!TextUtils.isEmpty(rawJsonResponse)) {
                        LogUtil.errorWithTag("getFaceListData", "rawJsonResponse = " + rawJsonResponse);
                        SharedPreferenceUtils.putStringData("sp_collection_face_list",
                                rawJsonResponse);
                    }
                }
            }
        });
    }
    /**
     * Unregisters the previous listener if there is one, then builds a new listener into
     * messageListener without registering it; addIMEventListeners does the registering. Without
     * the removal, a second login would leave two listeners handling every batch.
     */
    private void resetMessageListener(){
        if(messageListener != null){
            TIMManager.getInstance().removeMessageListener(messageListener);
            messageListener = null;
        }
        messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                if (msgs != null && msgs.size() > 0) {
                    boolean isShow = false;
                    boolean isShowAsm=false;
                    for (int i = 0; i < msgs.size(); i++) {
                        Log.d(TAG,"TxImUikitWrapper  onNewMessages: peer = "+msgs.get(i).getConversation().getPeer());
                        if (TextUtils.equals(msgs.get(i).getConversation().getPeer(), "100000")) {
                            TIMMessage timMessage = msgs.get(i);
                            // Only a custom first element is parsed, and its desc must be
                            // non-empty and contain "msgType" before JSON parsing is tried. A
                            // parse error or a missing required key drops the rest of this message
                            // through the catch below.
                            if (timMessage.getElement(0).getType() == TIMElemType.Custom) {
                                String data = ((TIMCustomElem) timMessage.getElement(0)).getDesc();
                                if (!TextUtils.isEmpty(data) && data.contains("msgType")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        String msgType = jsonObject.getString("msgType");
                                        // HRM maps the extra's "expire" value to a red-dot key;
                                        // for example, "badge" and "headframe" both raise
                                        // "mine_dressup". An unknown or missing expire leaves the
                                        // key empty, so no count is added and no refresh broadcast
                                        // is sent.
                                        if (TextUtils.equals(msgType, "HRM")) {
                                            JSONObject extra = jsonObject.getJSONObject("extra");
                                            if (extra != null) {
                                                String expire = extra.optString("expire");
                                                String key = "";
                                                if (TextUtils.equals(expire, "guard")) {
                                                    key = "mine_guard_overdue";
                                                } else if (TextUtils.equals(expire, "car")) {
                                                    key = "mine_prop_car";
                                                } else if (TextUtils.equals(expire, "gift")) {
                                                    key = "mine_prop_gift";
                                                } else if (TextUtils.equals(expire, "vip")) {
                                                    key = "mine_prop_privilege";
                                                } else if (TextUtils.equals(expire, "love")) {
                                                    key = "mine_anchor";
                                                } else if (TextUtils.equals(expire, "badge") || TextUtils.equals(expire, "headframe")) {
                                                    key = "mine_dressup";
                                                }
                                                if (!TextUtils.isEmpty(key)) {
                                                    RedDotManager.getInstance().increaseRemind(key, 1, 0, 0);
                                                    BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
                                                }
                                            }
                                        }
                                        // UPS reads "extra" as a plain string. Only "out" is acted
                                        // on, and the ban details come from the "data" object.
                                        if (TextUtils.equals(msgType, "UPS")) {
                                            String banType = jsonObject.getString("extra");
                                            JSONObject banData = jsonObject.optJSONObject("data");
                                            if (TextUtils.equals(banType, "out")) {
                                                // Only an "out" that finds the counter at 1 opens
                                                // the ban screen. The counter rises on every "out",
                                                // even when context is null and nothing opened.
                                                if (upsOutCount == 1) {
                                                    BanUniversalBean banBean = new BanUniversalBean();
                                                    banBean.setType(1);
                                                    banBean.setBanReason(banData.optString("msg"));
                                                    banBean.setBeatyNumber(banData.optString("accountid"));
                                                    banBean.setNickName(banData.optString("nickname"));
                                                    banBean.setUid(banData.optString("uid"));
                                                    banBean.setUnBlockTime(banData.optString("removeTm"));
                                                    if (context != null) {
                                                        Intent in = new Intent(context, BanUiverActivity.class);
                                                        in.putExtra("universalBean", banBean);
                                                        // The ban screen receives the bean under
                                                        // "universalBean", and the session is ended right
                                                        // after the screen is started.
                                                        context.startActivity(in);
                                                        logout();
                                                    }
                                                }
                                                upsOutCount++;
                                            }
                                        }
                                        // PushFile with pushType 1 stores "pushCount" as the new
                                        // stock count, which optInt turns into 0 when the key is
                                        // absent, and then asks listeners to refresh. Other push
                                        // types are only logged.
                                        if (TextUtils.equals(msgType, "PushFile")) {
                                            JSONObject pushfile = jsonObject.optJSONObject("extra");
                                            if (pushfile != null) {
                                                int type = pushfile.optInt("pushType");
                                                LogUtil.debugWithTag("IM_push_type", "pushType : " + type);
                                                if (type == 1) {
                                                    LogUtil.error("个数++++" + pushfile.optInt("pushCount") + "--------------" + timMessage.getMsgId());
                                                    AppPrefs.getInstance().setStockNewCount(pushfile.optInt("pushCount"));
                                                    BroadcastManager.getInstance().sendBroadcast(
                                                            "ACTION_REFRESH_NEW_GIFT_COUNT", 1048581, null);
                                                }
                                            }
                                        }
                                        // 系统消息
                                        if (TextUtils.equals(msgType, "ASM")) {
                                            // A fresh id from 0 to 999 is drawn for every ASM
                                            // message, even ones that show no notification, before
                                            // the once-per-batch check.
                                            NotificationHelper.pushNotifyId = new Random().nextInt(1000);
                                            // 每批消息只弹出一次系统通知
                                            if (!isShowAsm) {
                                                isShowAsm = true;
                                                // Refreshes system-message counts and shows one
                                                // notification with the raw desc as its payload.
                                                // Later ASM messages in the same batch only redraw
                                                // the id above.
                                                UnreadMsgCountManager.Companion.getInstance().fetchSystemMessage();
                                                NotificationHelper.getInstance().showPushNotification(
                                                        NineShowApplication.appContext,
                                                        data,
                                                        null,
                                                        null, 0, null, null,
                                                        false,
                                                        false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Interaction conversation. The ConversationInfo is built from the
                            // first message's conversation in the batch. When it is null, no
                            // counts or events are produced, but the conversation is still marked
                            // read below.
                            if (TextUtils.equals(msgs.get(i).getConversation().getPeer(), "500000")) {
                                TIMConversation timConversation = msgs.get(0).getConversation();
                                ConversationInfo t = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(timConversation);
                                if (t != null) {

                                    TIMMessage timMessage = msgs.get(i);
                                    if (timMessage.getElement(0).getType() == TIMElemType.Custom) {
                                        String data = ((TIMCustomElem) timMessage.getElement(0)).getDesc();
                                        if (!TextUtils.isEmpty(data) && data.contains("msgType")) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(data);
                                                String msgType = jsonObject.getString("msgType");
                                                // IRM picks the counter from "action_type": 1 or 4
                                                // choose the comment key, 2 the like key, and 3
                                                // keeps the attention key. Any other value,
                                                // including 0 when the key is absent, also raises
                                                // "mine_fans". For example, action_type 7 adds one
                                                // to both "mine_fans" and
                                                // "interaction_attention_message".
                                                if (TextUtils.equals(msgType, "IRM")) {
                                                    JSONObject extra = jsonObject.getJSONObject("extra");
                                                    int actionType = extra.optInt("action_type");
                                                    String key = "interaction_attention_message";
                                                    if (actionType == 1 || actionType == 4) {
                                                        key = "interaction_comment_message";
                                                    } else if (actionType == 2) {
                                                        key = "interaction_like_message";
                                                    } else if (actionType == 3) {

                                                    } else {
                                                        RedDotManager.getInstance().increaseRemind("mine_fans", 1, 0, 0);
                                                    }

                                                    RedDotManager.getInstance().increaseRemind(key, 1, 0, 0);
                                                    BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Posts the conversation summary to EventBus. The message time
                                    // is in seconds, so it is multiplied by 1000L to give
                                    // milliseconds for Date; for example, a msgTime of 60 becomes
                                    // 60000 ms.
                                    EventBus.getDefault().post(new NoticeEvent(5, t.getTitle(), t.getLastMessage().getExtra().toString(), DateTimeUtil.getTimeFormatText(new Date(t.getLastMessage().getMsgTime() * 1000L)), t.getLastMessage().getMsgTime(), false));
                                }
                                // Marks the whole "500000" conversation as read whether or not the
                                // summary was built; both callbacks ignore the result.
                                TIMManager.getInstance().getConversation(TIMConversationType.C2C, "500000").setReadMessage(null, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String errorMsg) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                            } else {
                                if (TextUtils.equals(msgs.get(i).getConversation().getPeer(), "300000")) {
                                    // 300000 会话的消息跳过
                                    continue;
                                } else {

                                    // The outer check has already required a non-empty batch, so
                                    // isShow is set to true here and the refresh broadcast carries
                                    // true.
                                    if (msgs != null && msgs.size() > 0) {
                                        isShow = true;
                                    } else {
                                        isShow = false;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShow", isShow);
                                    BroadcastManager.getInstance().sendBroadcast("action_conversation_refersh", 1048581, bundle);
                                    // 最新消息
                                    final TIMConversation timConversation = msgs.get(i).getConversation();
                                    ConversationInfo info = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(timConversation);
                                    if (info != null) {
                                        String id = info.getId();
                                        String title = info.getTitle();
                                        String roomId = null;
                                        int roomType = 0;
                                        // Conversation id "200000" adds a "new_friend_message" red
                                        // dot and fixes the title. The nickname logic below leaves
                                        // this title in place for that id.
                                        if (TextUtils.equals(id, "200000")) {
                                            // 好友请求
                                            RedDotManager.getInstance().increaseRemind("new_friend_message", 1, 0, 0);
                                            BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
                                            title = "好友请求";
                                        }
                                        // Without a last message or its extra there is nothing to
                                        // show. No notification is made, the trailing action-type
                                        // read still runs, and the loop moves on.
                                        if (timConversation != null && info.getLastMessage() != null && info.getLastMessage().getExtra() != null) {
                                            String message = info.getLastMessage().getExtra().toString();
                                            Log.d(TAG, "onNewMessages: message = " + message);

                                            String nickName = null;
                                            // Picks the element used for the name lookup. With
                                            // three elements, size becomes 2, which is the last
                                            // one.
                                            int size = info.getLastMessage().getTIMMessage().getElementCount();
                                            if (size > 1) {
                                                size = size - 1;
                                            }
                                            TIMElem element = info.getLastMessage().getTIMMessage().getElement(size);
                                            // For a message sent by this user, the name comes from
                                            // "nickName". For a received one, any key other than
                                            // "isAnchor" makes getNickName read "selfNickName".
                                            if (info.getLastMessage().isSelf()){
                                                nickName  = getNickName(element, "isAnchor");
                                            }else {
                                                nickName  = getNickName(element, "isSelfAnchor");
                                            }
                                            // Without a nickname, or for "200000", the title is
                                            // kept unless the id is "400000"; in that case it
                                            // comes from the notice JSON in the first element.
                                            if (TextUtils.isEmpty(nickName) || TextUtils.equals(id, "200000")) {
                                                if (TextUtils.equals(id, "400000")) {
                                                    element = info.getLastMessage().getTIMMessage().getElement(0);
                                                    if (element.getType() == TIMElemType.Custom) {
                                                        String data = ((TIMCustomElem) element).getDesc();
                                                        // A repeat of the last notice desc skips this
                                                        // message entirely, including the notification and
                                                        // the trailing action-type read.
                                                        if (TextUtils.equals(lastNoticeDesc, data)) {
                                                            continue;
                                                        }
                                                        lastNoticeDesc = data;
                                                        // Title, room id and room type come from the notice,
                                                        // and the room info is handed to NotificationHelper
                                                        // before the notification is shown. A missing
                                                        // "extra" throws inside the try, so the title may
                                                        // already be replaced while roomId stays null and
                                                        // roomType stays 0.
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(data);
                                                            title = jsonObject.optString("title");
                                                            JSONObject element1 = jsonObject.optJSONObject("extra");
                                                            roomId = element1.optString("rid");
                                                            roomType = element1.optInt("room_type");
                                                            NotificationHelper.getInstance().setRoomInfo(
                                                                    element1.optString("stat"),
                                                                    element1.optInt("stat_id"),
                                                                    element1.optInt("msgtype"));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                title = nickName;
                                            }
                                            TIMMessage timMessage = msgs.get(i);
                                            boolean isRichMessage = false;
                                            // Marks the notification as rich when the last message
                                            // starts with text or an image. It is also rich when
                                            // it starts with a custom element whose raw data holds
                                            // "msgType" and one of the four listed markers. Any
                                            // other first element leaves it plain.
                                            if (timMessage != null && timMessage.getElement(0) != null) {
                                                element = info.getLastMessage().getTIMMessage().getElement(0);
                                                if (element.getType() == TIMElemType.Text
                                                        || element.getType() == TIMElemType.Image) {
                                                    isRichMessage = true;
                                                } else if (element.getType() == TIMElemType.Custom) {
                                                    TIMCustomElem elem = (TIMCustomElem) element;
                                                    String data = new String(elem.getData());
                                                    if (!TextUtils.isEmpty(data) && data.contains("msgType")
                                                            && (data.contains("jximCustomTopic")
                                                            || data.contains("jximCustomFace")
                                                            || data.contains("shortVideoShare")
                                                            || data.contains("livingRoomShare"))) {
                                                        isRichMessage = true;
                                                    }
                                                }

                                            }

                                            // Shows one notification for the chat. The break then
                                            // ends the whole batch, so later messages in it are
                                            // not processed at all.
                                            NotificationHelper.getInstance().showPushNotification(
                                                    NineShowApplication.appContext,
                                                    null,
                                                    id,
                                                    roomId, roomType,
                                                    title, message,
                                                    isFriendMessage(info),
                                                    isRichMessage);
                                            break;
                                        }

                                    }
                                }
                            }
                            // Runs for "500000" and for ordinary peers that neither continued nor
                            // broke out. It reads the current message. A missing
                            // "extra" or non-JSON desc is silently ignored and leaves the previous
                            // value.
                            TIMElem element = msgs.get(i).getElement(0);
                            if (element.getType() == TIMElemType.Custom) {
                                try {
                                    String data = ((TIMCustomElem) element).getDesc();
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONObject extra = jsonObject.optJSONObject("extra");
                                    PushContants.INTERACTIVE_ACTION_TYPE = extra.optInt("action_type");
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                // Returning false lets the SDK pass the same batch on to any other message
                // listeners.
                return false;
            }
        };
    }

    /**
     * Builds a profile update for the logged-in IM user. The avatar is sent only when non-empty,
     * while the nickname, the fixed location "sz" and an allow-any friend policy are always sent.
     * Both callbacks only log, so a failed update is not retried.
     */
    public static void modifySelfProfile2(String avatar, String nickName) {
        HashMap<String, Object> modifyValueMap = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            modifyValueMap.put("Tag_Profile_IM_Image", avatar);
        }
        modifyValueMap.put("Tag_Profile_IM_Nick", nickName);
        modifyValueMap.put("Tag_Profile_IM_Location", "sz");
        modifyValueMap.put("Tag_Profile_IM_AllowType", "AllowType_Type_AllowAny");

        TIMFriendshipManager.getInstance().modifySelfProfile(modifyValueMap, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                LogUtil.errorWithTag("SDKLOGINFAILED", "Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.errorWithTag("SDKLOGINFAILED", "成功");
            }
        });


    }

    /**
     * Signs in through TUIKit after saving uid and sig for the handler retry. On error it reports
     * the failure to the server and, when both values are non-empty, may schedule a retry. On
     * success it runs the post-login setup in order, ending with profile sync and listener
     * registration.
     */
    public void login(final String uid, final String sig) {
        userId = uid;
        userSig = sig;
        TUIKit.login(uid, sig, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errInfo) {
                LogUtil.debugWithTag("sdvsvsdvds", "登录失败, errCode = " + errCode + ", errInfo = " + errInfo);
                // Every failure is reported, including those after the retry budget is spent.
                TxImUikitWrapper.reportMsgError("uid=" + uid + "    code=" + errCode + "    desc=" + errInfo);
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sig)) {
                    // retryCount starts at 1: the first failure passes this check, posts what 6
                    // and raises the count to 2, and any later failure returns here. Nothing in
                    // this class lowers it, so the object retries once in total.
                    if (retryCount > 1) {
                        return;
                    }
                    handler.sendEmptyMessage(6);
                    retryCount++;
                }
            }

            @Override
            public void onSuccess(final Object data) {
                LogUtil.debugWithTag("sdvsvsdvds", "成功");
                fetchUserFaceInfo();
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                // Offline C2C notifications play the app's raw sound, addressed by an
                // android.resource URI built from the package name and the resource id.
                settings.setC2cMsgRemindSound(Uri.parse("android.resource://com.ixvavel.sixninexiu/" + R.raw.tencent_im_uisdk_new_message));
                TIMManager.getInstance().setOfflinePushSettings(settings);
                //推送初始化
                ImInitializer.getInstance().init();
                // The voice-call controller gets the same credentials the kit logged in with, and
                // the general config keeps the signature too.
                CustomAVCallUIController.userID = String.valueOf(uid);
                CustomAVCallUIController.userSign = sig;
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(sig);

                if (NineShowApplication.currentUser != null){
                    CustomAVCallUIController.getInstance().onCreate(NineShowApplication.currentUser.getNickname(), NineShowApplication.currentUser.getAvatarUrl120());
                }
                if (data != null) {
                    LogUtil.error("onSuccess = " + data.toString());
                }
                BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);
                // 语音电话发起时未登录成功把信息存到本地登录成功后发起请求
                UserBase currentUserBase = NineShowApplication.currentUser;
                // Replays a call message saved while logged out. Its JSON is stored with the uid
                // as key, and a flag under the uid plus "boolean" marks it as sent. It is sent
                // with code 9 only when the string is non-empty, the flag is false and Gson parses
                // it; the flag is then set and the string cleared. A parse failure leaves both
                // untouched, so the same string is tried again on the next login.
                if (currentUserBase != null) {
                    String localsp = SharedPreferenceUtils.getStringData(String.valueOf(currentUserBase.getUid()));
                    boolean sp = SharedPreferenceUtils.getBooleanValue(NineShowApplication.currentUser.getUid() + "boolean", false);
                    if (!TextUtils.isEmpty(localsp) && !sp) {
                        VoiceMessage voiceMessage = null;
                        try {
                            Gson gson = new Gson();
                            voiceMessage = gson.fromJson(localsp, VoiceMessage.class);
                        } catch (Exception e) {
                        }
                        if (voiceMessage != null) {
                            CustomAVCallUIController.getInstance().exitSendMessage(9, voiceMessage);
                            SharedPreferenceUtils.writeBooleanValue(NineShowApplication.currentUser.getUid() + "boolean", true);
                            SharedPreferenceUtils.putStringData(String.valueOf(NineShowApplication.currentUser.getUid()), "");
                        }
                    }
                }

                // Profile sync and listener registration come last, once the kit session exists.
                // addIMEventListeners also swaps the message listener, so repeated logins do not
                // stack it.
                syncSelfProfile();
                addIMEventListeners();

                if (data != null) {
                    LogUtil.error("onSuccess = " + data.toString());
                }
            }
        });
    }

    /**
     * 是否是好友关系
     * @return isFriend 为 1 或 2 时返回 true
     */
    private boolean isFriendMessage(ConversationInfo info) {
        // Reads the same element the notification code uses for names, which is the last one when
        // there are several. Returns true only for a custom element whose raw data contains
        // "isAnchor" and parses to JSON with "isFriend" set to "1" or "2". Text, images, a missing
        // marker or bad JSON all give false.
        if (info.getLastMessage() == null) {
            return false;
        }
        int size = info.getLastMessage().getTIMMessage().getElementCount();
        if (size > 1) {
            size = size - 1;
        }
        boolean isFriendMessage = false;
        TIMElem element = info.getLastMessage().getTIMMessage().getElement(size);
        if (element != null && element instanceof TIMCustomElem) {
            TIMCustomElem custom = (TIMCustomElem) element;
            if (custom == null) {
                return isFriendMessage;
            }
            String data = new String(custom.getData());
            if (data.contains("isAnchor")) {
                Log.d("Other", "data = " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (TextUtils.equals(jsonObject.optString("isFriend"), "2")
                            || TextUtils.equals(jsonObject.optString("isFriend"), "1")) {
                        isFriendMessage = true;
                        return isFriendMessage;
                    }
                } catch (JSONException e) {
                }
            }
        }
        return false;
    }

    /**
     * 取到用户昵称
     */
    private String getNickName(TIMElem element, String key) {
        // Returns a nickname from a custom element's raw data, which must contain "isAnchor". Key
        // "isAnchor" selects the "nickName" field, and any other key selects "selfNickName". Null
        // is returned for non-custom elements, data without the marker, unparsable JSON or an
        // empty field.
        if (element != null && element instanceof TIMCustomElem) {
            TIMCustomElem custom = (TIMCustomElem) element;
            if (custom == null) {
                return null;
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(custom.getData());
            if (data.contains("isAnchor")) {
                if (TextUtils.equals("isAnchor", key)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String nickname = jsonObject.optString("nickName");
                        if (!TextUtils.isEmpty(nickname)) {
                            return nickname;
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String nickname = jsonObject.optString("selfNickName");
                        if (!TextUtils.isEmpty(nickname)) {
                            return nickname;
                        }
                    } catch (JSONException e) {
                    }
                }

            }
        }
        return null;
    }

    /**
     * Login retry counter, read in login's onError. Starting at 1, it allows exactly one scheduled
     * retry.
     */
    int retryCount = 1;

    /**
     * Posts a login error text to the server as "msgError". Both outcomes are ignored, so a failed
     * report is lost.
     */
    public static void reportMsgError(String msgError) {
        final HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("msgError", msgError);
        final String url = "https://api.liveshow.example/tcmsg/tim/takeMsgError";
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
            }
        });
    }

}
