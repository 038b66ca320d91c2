package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the messages the app sends and turns IM messages into MessageInfo.
 */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        // For text, the list text is the text itself.
        return build(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    /** A custom message with data as its payload. */
    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = customElem(data);
        return build(elem, MessageInfo.MSG_TYPE_CUSTOM, customText(elem));
    }

    /**
     * A topic message: data is its JSON payload, talk the text shown in the conversation list;
     * its description, the text of its push, names the sender (userName).
     */
    public static MessageInfo buildCustomTalkMessage(String data, String talk, String userName) {
        TIMCustomElem elem = customElem(data);
        // An empty talk falls back to the list text of the payload itself.
        String text = TextUtils.isEmpty(talk) ? customText(elem) : talk;
        // The desc is "name：text", with a full-width colon. On receipt, customText shows this desc
        // for any payload whose msgType it does not know.
        elem.setDesc(pushText(userName, text));
        return build(elem, MessageInfo.MSG_TYPE_CUSTOM, text);
    }

    /** A live-room or short-video share; content is its JSON payload, nickName the sender's. */
    public static MessageInfo buildCustomVideoLiveMessage(String content, String nickName) {
        TIMCustomElem elem = customElem(content);
        String text = customText(elem);
        elem.setDesc(pushText(nickName, text));
        return build(elem, MessageInfo.MSG_TYPE_CUSTOM, text);
    }

    /** A collected face, sent as its picture's address. */
    public static MessageInfo buildCustomFaceMessage(String faceUrl) {
        JSONObject json = new JSONObject();
        try {
            // This msgType is the one customText turns into the face word.
            json.put("msgType", "jximCustomFace");
            json.put("faceUrl", faceUrl);
        } catch (Exception ignored) {
        }
        return buildCustomMessage(json.toString());
    }

    /** A voice message recorded to path, seconds long. */
    public static MessageInfo buildAudioMessage(String path, long seconds) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(seconds);
        // The list text for voice is fixed. The duration is in seconds.
        return build(elem, MessageInfo.MSG_TYPE_AUDIO, "[语音]");
    }

    private static String pushText(String name, String text) {
        // A null or empty name leaves the text unchanged.
        return TextUtils.isEmpty(name) ? text : name + "：" + text;
    }

    /** The MessageInfo of a stored or received IM message; null for a message without content. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        // Only the first element is read as content. Later elements, such as the name JSON read by
        // ConversationManagerKit, are ignored here.
        TIMElem elem = msg == null ? null : msg.getElement(0);
        if (elem == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setElement(elem);
        if (elem.getType() == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem.getType() == TIMElemType.Sound) {
            info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
            info.setExtra("[语音]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            // An element of another kind gets empty list text but still counts as custom.
            info.setExtra(elem instanceof TIMCustomElem ? customText((TIMCustomElem) elem) : "");
        }
        info.setSelf(msg.isSelf());
        // Our own messages always count as read.
        info.setRead(msg.isRead() || msg.isSelf());
        info.setFromUser(msg.getSender());
        info.setMsgTime(msg.timestamp());
        return info;
    }

    private static MessageInfo build(TIMElem elem, int type, String extra) {
        TIMMessage msg = new TIMMessage();
        // A built message has exactly one element and is marked self and read.
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setElement(elem);
        info.setMsgType(type);
        info.setExtra(extra);
        info.setSelf(true);
        info.setRead(true);
        info.setMsgTime(msg.timestamp());
        return info;
    }

    private static TIMCustomElem customElem(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        // Null data gives an empty payload, which customText maps to the desc or the fallback.
        elem.setData(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    /**
     * The list text of a custom element, from the msgType of its payload: a topic shows its
     * message, a face, share or voice call a word in brackets; else its desc, else "[自定义消息]".
     */
    static String customText(TIMCustomElem elem) {
        String data = new String(elem.getData(), StandardCharsets.UTF_8);
        try {
            // A raw substring test made before any parsing. Any payload holding this key counts as
            // a call, even if it is not valid JSON; CustomMessage looks for the same key.
            if (data.contains("msgVoiceTpye")) {
                return "[语音通话]";
            }
            // Payloads without msgType skip parsing. A parse error or an unknown type falls
            // through to the desc.
            if (data.contains("msgType")) {
                JSONObject json = new JSONObject(data);
                String type = json.optString("msgType");
                if ("jximCustomTopic".equals(type)) {
                    // A topic without "message" gives "" rather than the fallback.
                    return json.optString("message");
                } else if ("jximCustomFace".equals(type)) {
                    return "[表情]";
                } else if ("shortVideoShare".equals(type) || "livingRoomShare".equals(type)) {
                    return "[分享]";
                }
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(elem.getDesc()) ? "[自定义消息]" : elem.getDesc();
    }
}
