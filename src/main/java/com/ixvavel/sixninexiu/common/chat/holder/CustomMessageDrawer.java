/*
 * Draws custom instant-message elements in the chat list by choosing a singleton holder for each
 * message. onDraw decodes the element's data bytes and reads its description, then tests the data
 * for marker substrings in a fixed order. Face, video-share, live-share and topic payloads are
 * parsed as JSON and drawn only when msgType matches, and voice payloads go to the call UI
 * controller. Anything else falls back to the msgType inside the description, which
 * dispatchCustomMessage maps to one of five holders. The stored context is passed to every holder,
 * and exceptions after the element cast are caught and logged, which stops drawing for that
 * message.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.trcaudiocall.VoiceMessage;

import org.json.JSONObject;

public class CustomMessageDrawer implements IOnCustomMessageDrawListener {

    private static final String LOG_TAG = "CustomMessageDraw";

    /**
     * Context handed to every holder's show call and kept for the drawer's whole lifetime.
     */
    private Context context;

    public CustomMessageDrawer(Context context) {
        this.context = context;
    }

    /**
     * str is the msgType read from the description, and message is the full description text given
     * to the holder; an empty description or an unknown type draws nothing.
     */
    private void dispatchCustomMessage(ICustomMessageViewGroup customMessage, String str, String message,
                                       MessageInfo messageInfo) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // 好友请求标题
        if (TextUtils.equals(str, "CardMsg")) {
            FriendRequestTipsHolder.getInstance().show(customMessage, message, context, messageInfo);

            // 关注通知
        } else if (TextUtils.equals(str, "BtnMsg")) {
            AttentionTipsHolder.getInstance().show(customMessage, message, context, messageInfo);

            // 好友添加成功之后
        } else if (TextUtils.equals(str, "InfoNtf")) {
            TextMessageHolder.getInstance().show(customMessage, message, context, messageInfo);

            // 好友添加成功之后
        } else if (TextUtils.equals(str, "AddMsg")) {
            EmptyMessageHolder.getInstance().show(customMessage, message, context, messageInfo);
            // Besides the empty holder, AddMsg broadcasts the MessageInfo as a Serializable extra
            // under the key messageInfo, on the action and code given here, so whatever listens
            // for that action learns of the message.
            Bundle bundle = new Bundle();
            bundle.putSerializable("messageInfo", messageInfo);
            BroadcastManager.getInstance().sendBroadcast(
                    "action_addmsg_messageaddfriends",
                    1048581, bundle);
        } else if (TextUtils.equals(str, "ActionMsg")) {
            Log.e(LOG_TAG, "ActionMsg: "+messageInfo.toString());
            ChatTextHolder.getInstance().show(customMessage, message, context, messageInfo);
        }
    }

    @Override
    public void onDraw(ICustomMessageViewGroup customMessage, MessageInfo messageInfo) {
        // 自定义消息
        TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
        try {
            // data carries the typed payloads tested below and is decoded with the platform
            // default charset; the description is used only by the voice branch and the fallback.
            String data = new String(elem.getData());
            String message = elem.getDesc();
            LogUtil.errorWithTag(LOG_TAG, "CustomMessageDraw: " + new String(elem.getData()));
            // 自定义表情
            if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jximCustomFace")) {
                JSONObject jsonObject = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonObject.optString("msgType")) && TextUtils.equals(jsonObject.optString("msgType"), "jximCustomFace")) {
                    FaceMessageHolder.getInstance().show(customMessage, data, context, messageInfo);
                }

                // 分享短视频到动态区
            } else if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("shortVideoShare")) {
                JSONObject jsonObject = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonObject.optString("msgType")) && TextUtils.equals(jsonObject.optString("msgType"), "shortVideoShare")) {
                    ShareVideoHolder.getInstance().show(customMessage, data, context, messageInfo);
                }

                // 分享直播间到动态区
            } else if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("livingRoomShare")) {
                JSONObject jsonObject = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonObject.optString("msgType")) && TextUtils.equals(jsonObject.optString("msgType"), "livingRoomShare")) {
                    ShareLiveHolder.getInstance().show(customMessage, data, context, messageInfo);
                }

                // 自定义话题
            } else if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jximCustomTopic")) {
                JSONObject jsonObject = new JSONObject(data);
                if (!TextUtils.isEmpty(jsonObject.optString("msgType")) && TextUtils.equals(jsonObject.optString("msgType"), "jximCustomTopic")) {
                    TextContentHolder.getInstance().show(customMessage, data, context, messageInfo);
                }

                // 音频通讯消息
            } else if (!TextUtils.isEmpty(data) && data.contains("msgVoiceTpye")) {
                VoiceMessage tmpVoiceMsg = null;
                try {
                    tmpVoiceMsg = new Gson().fromJson(data, VoiceMessage.class);
                } catch (Exception e) {
                    LogUtil.errorWithTag(LOG_TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
                }
                final VoiceMessage voiceMessage = tmpVoiceMsg;
                if (voiceMessage.getVersion() == 2) {
                    switch (voiceMessage.getVoiceState()) {
                        case 0:
                        case 4:
                            EmptyMessageHolder.getInstance().show(customMessage, message, context, null);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            CustomAVCallUIController.getInstance().onDraw(customMessage, voiceMessage, messageInfo);
                            break;
                    }
                } else {
                    LogUtil.errorWithTag(LOG_TAG, "unsupported version: " + voiceMessage.getVersion());
                    EmptyMessageHolder.getInstance().show(customMessage, message, context, null);
                }

                // 迷妹 自定义消息绘制
            } else if (!TextUtils.isEmpty(data) && data.contains("msgType") && data.contains("jiMiao")) {
                JiMiaoCardHolder.getInstance().show(customMessage, data, context, messageInfo);
            } else {
                // 头布局
                if (!TextUtils.isEmpty(message)) {
                    JSONObject jsonObject = new JSONObject(message);
                    String str = jsonObject.getString("msgType");
                    dispatchCustomMessage(customMessage, str, message, messageInfo);
                    Log.e(LOG_TAG, message);
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "invalid json: " + new String(elem.getDesc()) + " " + e.getMessage());
        }

    }
}
