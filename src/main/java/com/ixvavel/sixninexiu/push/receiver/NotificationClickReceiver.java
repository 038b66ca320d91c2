/*
 * Routes a tapped notification, described by the broadcast intent's extras, to the matching
 * screen. When `pushAppstatus` is true it either opens a one-to-one chat directly or switches on
 * `msgtype`. Otherwise it first launches `MainTabActivity` with the details serialized to JSON. It
 * may then also resume a voice call and open a chat, and it switches on `msgtype` with extra URL
 * handling for code 100000. Both branches report a click statistic from `NotificationHelper`'s
 * shared fields. Room entry goes through `enterRoom`, either directly or after `fetchRoomAndEnter`
 * looks up the room type from the server.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.fragment.chat.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.fragment.chat.SystemMessageFragment;
import com.ixvavel.sixninexiu.fragment.friend.NewFriendListFragment;
import com.ixvavel.sixninexiu.pushcore.NotificationHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.trcaudiocall.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;

import cz.msebera.android.httpclient.Header;

/**
 * ClassName: NotificationClickReceiver
 * Description: 通知回调
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Missing extras fall back to defaults: false here, 0 for `msgtype` and `roomType`, -1 for
        // `type`, and null for the strings.
        boolean pushAppstatus = intent.getBooleanExtra("pushAppstatus", false);

        int msgtype = intent.getIntExtra("msgtype", 0);
        final String rid = intent.getStringExtra("rid");
        String title = intent.getStringExtra("title");
        String uid = intent.getStringExtra("uid");
        String msgTitle = intent.getStringExtra("msgtitle");
        String url = intent.getStringExtra("url");
        int roomType = intent.getIntExtra("roomType", 0);
        String content = intent.getStringExtra("content");
        boolean isFriend = intent.getBooleanExtra("isFriend", false);
        boolean isIntentToChatDetail = intent.getBooleanExtra("isIntentToChatDetail", false);
        int type = intent.getIntExtra("type", -1);

        // The chat shortcut needs both `uid` and `msgtitle`. If either is null, the `msgtype`
        // switch below decides instead.
        if (pushAppstatus) {
            if (uid != null && msgTitle != null) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(uid);
                chatInfo.setChatName(title);
                Intent intent_chat = new Intent(context, ConversationActivity.class);
                intent_chat.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                intent_chat.putExtra(IntentKeys.Companion.getChatModeKey(), 0);
                // A receiver's context is not an Activity, so `NEW_TASK` is needed for
                // `startActivity` here and at the other launches in this class.
                intent_chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_chat);
            }else {
                // The click is reported only when the helper's `roomId` is the marker string and
                // its `roomType` is positive. Its `roomMode` and `roomType` are passed on.
                if (TextUtils.equals(NotificationHelper.getInstance().roomId, "push_message_stat") && NotificationHelper.getInstance().roomType > 0) {
                    RemoteApi.getInstance().pushStatClick(NotificationHelper.getInstance().roomMode, NotificationHelper.getInstance().roomType);
                }
                // Any code not listed, including the default 0, does nothing.
                switch (msgtype) {
                    case 100000:
                        //系统消息
                        Intent systemMsgIntent = new Intent(context, SubPageActivity.class);
                        systemMsgIntent.putExtra("CLASSFRAMENT", SystemMessageFragment.class);
                        systemMsgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(systemMsgIntent);
                        break;
                    case 200000:
                        //好友申请消息
                        Intent newFriendIntent = new Intent(context, SubPageActivity.class);
                        newFriendIntent.putExtra("CLASSFRAMENT", NewFriendListFragment.class);
                        newFriendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newFriendIntent);
                        break;
                    case 500000:
                        //动态提醒消息
                        Intent dynamicIntent = new Intent(context, SubPageActivity.class);
                        dynamicIntent.putExtra("CLASSFRAMENT", DynamicNoticeFragment.class);
                        dynamicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dynamicIntent);
                        break;
                    case 400000:
                        //房间信息
                        enterRoom(context, rid, roomType);
                        break;
                    case 100001:
                    //随机聊天房间信息
                        BroadcastManager.getInstance().sendBroadcast("action_random_openliveroom", 1048581, null);
                        break;

                    default:
                        break;
                }
            }

        } else {
            // Only `msgtype`, `title`, `rid`, `uid` and `url` are carried to `MainTabActivity`, as
            // JSON under "notifyDetails".
            NotificeDetailsEntiry entiry = new NotificeDetailsEntiry();
            entiry.setMsgtype(msgtype);
            entiry.setTitle(title);
            entiry.setRid(rid);
            entiry.setUid(uid);
            entiry.setUrl(url);
            NineShowApplication.getInstance().finishActivitiesExceptMain();
            Intent intent_spalsh = new Intent(context, MainTabActivity.class);
            intent_spalsh.putExtra("notifyDetails", GsonUtil2.toJson(entiry));
            intent_spalsh.putExtra("offlineMessageType", PushContants.IMBACKMessage);
            intent_spalsh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_spalsh);

            LogUtil.debugWithTag("NotificationClickReceiver", content + ";uid = " + uid + ";title = " + msgTitle + "; isFriend = " + isFriend);

            // The call is resumed only when the content exactly equals the voice-call marker and
            // `mCurrentVideoCallStatus` is not 1. It reuses the call state held in
            // `VoiceCallWindowManager`'s static fields.
            if (TextUtils.equals(content, "[语音通话]") && (CustomAVCallUIController.mCurrentVideoCallStatus != 1)) {
                TRTCAudioCallActivity.startCall(
                        context,
                        VoiceCallWindowManager.mTrtcUserModel,
                        VoiceCallWindowManager.mRoomId,
                        VoiceCallWindowManager.mCallType,
                        VoiceCallWindowManager.mIsSwitchDesktop,
                        true
                );
            }

            // This launch comes after the `MainTabActivity` launch above; it does not replace it.
            if (isIntentToChatDetail) {
                // 去聊天页
                openChatWithUser(context, uid, msgTitle, isFriend);
            }

            // Same statistic check as in the other branch.
            if (TextUtils.equals(NotificationHelper.getInstance().roomId, "push_message_stat") && NotificationHelper.getInstance().roomType > 0) {
                RemoteApi.getInstance().pushStatClick(NotificationHelper.getInstance().roomMode, NotificationHelper.getInstance().roomType);
            }

            switch (msgtype) {
                case 100000:
                    //点击普通推送通知
                    if (NineShowApplication.currentUser == null) {
                        return;
                    }
                    // A null `url` does nothing, even when `rid` is set.
                    if (url != null) {
                        if (url.contains("/")) {
                            String arrays[] = url.split("/");
                            if (arrays.length > 4) {
                                try {
                                    Long id = Long.valueOf(arrays[4]);
                                    // A numeric segment greater than 1 is treated as a room id and
                                    // its room type is fetched. For example, "123" leads to
                                    // `fetchRoomAndEnter`, while 0 or 1 opens the page as an
                                    // advertisement.
                                    if (id > 1) {
                                        fetchRoomAndEnter(context, arrays[4]);
                                    } else {
                                        Intent advertiseIntent = new Intent(context, AdvertiseActivity.class);
                                        advertiseIntent.putExtra("title", title);
                                        advertiseIntent.putExtra("advertiseMentTitle", title);
                                        advertiseIntent.putExtra("url", url);
                                        advertiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(advertiseIntent);
                                    }
                                } catch (Exception e) {
                                    Intent advertiseIntent = new Intent(context, AdvertiseActivity.class);
                                    advertiseIntent.putExtra("title", title);
                                    advertiseIntent.putExtra("advertiseMentTitle", title);
                                    advertiseIntent.putExtra("url", url);
                                    advertiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(advertiseIntent);
                                }
                            } else {
                                Intent advertiseIntent = new Intent(context, AdvertiseActivity.class);
                                advertiseIntent.putExtra("title", title);
                                advertiseIntent.putExtra("advertiseMentTitle", title);
                                advertiseIntent.putExtra("url", url);
                                advertiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(advertiseIntent);
                            }
                        } else {
                            // A `url` with no "/" falls back to entering the room named by `rid`,
                            // if one was sent.
                            if (!TextUtils.isEmpty(rid)) {
                                if (type == 1) {
                                    enterRoom(context, rid, roomType);
                                } else {
                                    enterRoom(context, rid, roomType);
                                }
                            }
                        }
                    }

                    break;
                case 200000:
                    //好友申请消息
                    Intent newFriendIntent = new Intent(context, SubPageActivity.class);
                    newFriendIntent.putExtra("CLASSFRAMENT", NewFriendListFragment.class);
                    newFriendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newFriendIntent);
                    break;
                case 500000:
                    //动态提醒消息
                    Intent dynamicIntent = new Intent(context, SubPageActivity.class);
                    dynamicIntent.putExtra("CLASSFRAMENT", DynamicNoticeFragment.class);
                    dynamicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dynamicIntent);
                    break;
                case 400000:
                    //房间信息
                    enterRoom(context, rid, roomType);
                    break;
                case 100001:
                    //随机聊天房间信息
                    BroadcastManager.getInstance().sendBroadcast("action_random_openliveroom", 1048581, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Debounces rapid taps, then enters the room if a user is logged in. Otherwise it restarts the
     * app from its launcher activity.
     */
    private void enterRoom(Context context, String rid, int roomType) {
        // 如果是短暂间隔两次点击，则取消第二次操作
        if (CommonUtils.isShortInterval()) {
            return;
        }
        // 检查用户登录状态
        if (NineShowApplication.currentUser == null) {
            Intent intentNewStart = NineShowApplication.appContext.getPackageManager().getLaunchIntentForPackage(NineShowApplication.appContext.getPackageName());
            NineShowApplication.appContext.startActivity(intentNewStart);//通过包管理器获取启动页并重新打开应用
        } else {
            // Only `rid` and `roomType` are set on the `AnchorInfo` passed to
            // `CommonUtils.enterRoom`.
            AnchorInfo info = new AnchorInfo();
            info.setRid(rid);
            info.setRoomType(roomType);
            CommonUtils.enterRoom(context, info);
        }
    }

    /**
     * Looks up the room by `rid` and enters it with the room type the server returns. Nothing
     * happens if the request fails or returns no data.
     */
    private void fetchRoomAndEnter(final Context context, final String rid) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        HttpClient.getInstance().request("https://api.liveshow.example/v2/room_live/getRoomInfo", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterRoomResultInfo response) {
                if (response != null && response.getData() != null) {
                    // A null response or one with no data object is skipped.
                    int roomType = response.getData().getRoomType();
                    enterRoom(context, rid, roomType);
                }
            }

            // A failed request is ignored: no retry and no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, EnterRoomResultInfo errorResponse) {

            }

            @Override
            protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                EnterRoomResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }

    /**
     * A login status of 1 opens the chat with the friend flag attached. Any other status
     * broadcasts a request to set the main tab position to 2 instead.
     */
    private void openChatWithUser(Context context, String uid, String title, boolean isFriend) {
        if (com.tencent.imsdk.TIMManager.getInstance().getLoginStatus() == 1) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setId(uid);
            chatInfo.setChatName(title);
            Intent intent_chat = new Intent(context, ConversationActivity.class);
            intent_chat.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
            intent_chat.putExtra(IntentKeys.Companion.getChatModeKey(), 0);
            intent_chat.putExtra(IntentKeys.Companion.getIsFriendKey(), isFriend);
            intent_chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_chat);
        } else {
            Bundle data = new Bundle();
            data.putInt("position", 2);
            BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", data);
        }
    }
}
