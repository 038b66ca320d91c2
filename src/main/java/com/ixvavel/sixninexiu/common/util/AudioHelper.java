package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user's live-room chat as JSON messages for the room's chat server (the g_ip / g_port
 * of RoomInfo, the connection whose loss the room reports as "聊天服务器连接失败"): text (type 3
 * public, 4 private), open-group text, and faces (phiz) with their play result. The target's os
 * is -1 for "everyone".
 */
public class AudioHelper {

    private static AudioHelper instance;

    public static synchronized AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    private AudioHelper() {
    }

    private static JSONObject message(int type, UserBase from, UserBase to, int os, String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("srcuid", from == null ? 0 : from.getUid());
        json.put("dstuid", to == null ? 0 : to.getUid());
        json.put("dstos", os);
        json.put("msg", message);
        return json;
    }

    /**
     * Hands a message to the room's chat-server connection. No client for that connection is in
     * the program, so the message is not delivered and the user is told.
     */
    private static void deliver(JSONObject message) {
        LogUtil.errorWithTag("AudioHelper", "no chat server connection, not sent: " + message);
        ToastUtils.show("聊天服务器未连接，消息发送失败");
    }

    public void sendMessage(int type, UserBase from, UserBase to, int os, String message) throws JSONException {
        deliver(message(type, from, to, os, message));
    }

    public void sendOpenGroupMessage(int type, UserBase from, UserBase to, int os, String message, int openGroupType)
            throws JSONException {
        JSONObject json = message(type, from, to, os, message);
        json.put("openGroupType", openGroupType);
        deliver(json);
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message) throws JSONException {
        deliver(message(type, from, to, os, message));
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message,
                                Object extra1, Object extra2, Object extra3, PhizSendParams phiz, int flag)
            throws JSONException {
        JSONObject json = message(type, from, to, os, message);
        if (phiz != null) {
            json.put("emotionId", phiz.emotionId);
            json.put("emotionType", phiz.emotionType);
            json.put("emotionResult", phiz.emotionResult);
        }
        json.put("flag", flag);
        deliver(json);
    }
}
