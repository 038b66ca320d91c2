package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the user's live-room chat to the server, which passes it on to the room the user is in:
 * text (type 3 public, 4 private), open-group text, and faces (phiz) with their play result.
 * The target's os is -1 for "everyone".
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

    private static NSRequestParams params(int type, UserBase from, UserBase to, int os, String message) {
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("srcuid", from == null ? 0 : from.getUid());
        params.put("dstuid", to == null ? 0 : to.getUid());
        params.put("dstos", os);
        params.put("msg", message);
        return params;
    }

    private static void send(NSRequestParams params) {
        HttpClient.getInstance().postSigned(ApiConfig.getInstance().getSendChatUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("消息发送失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }
        });
    }

    public void sendMessage(int type, UserBase from, UserBase to, int os, String message) {
        send(params(type, from, to, os, message));
    }

    public void sendOpenGroupMessage(int type, UserBase from, UserBase to, int os, String message, int openGroupType) {
        NSRequestParams params = params(type, from, to, os, message);
        params.put("openGroupType", openGroupType);
        send(params);
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message) {
        send(params(type, from, to, os, message));
    }

    public void sendPhizMessage(int type, UserBase from, UserBase to, int os, String message,
                                Object extra1, Object extra2, Object extra3, PhizSendParams phiz, int flag) {
        NSRequestParams params = params(type, from, to, os, message);
        if (phiz != null) {
            params.put("emotionId", phiz.emotionId);
            params.put("emotionType", phiz.emotionType);
            params.put("emotionResult", phiz.emotionResult);
        }
        params.put("flag", flag);
        send(params);
    }
}
