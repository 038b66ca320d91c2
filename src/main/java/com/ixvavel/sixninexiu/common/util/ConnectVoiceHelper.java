package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import cz.msebera.android.httpclient.Header;

/**
 * The current user's voice connection in a room, and who holds a mic seat there.
 */
public class ConnectVoiceHelper {

    /**
     * Uids kept as strings, guarded by the class lock; isOnMic turns a long into the same text.
     */
    private static final Set<String> micUids = new HashSet<>();

    private ConnectVoiceHelper() {
    }

    /** The uids on the room's mic seats, as the seat list last reported them. */
    public static synchronized void setMicUsers(Collection<String> uids) {
        // The list replaces the whole set. A null list throws in addAll after the set is already
        // cleared.
        micUids.clear();
        micUids.addAll(uids);
    }

    public static synchronized boolean isOnMic(long uid) {
        return micUids.contains(String.valueOf(uid));
    }

    /** Ends the current user's voice connection in that room, if there is one. */
    public static void disconnect(String roomId) {
        MicConnectManager manager = MicConnectManager.getInstance();
        // Only a voice connection in this room is released; the user's own uid leaves the seat set
        // either way.
        if (TextUtils.equals(manager.getRoomId(), roomId)) {
            manager.release();
        }
        if (NineShowApplication.currentUser != null) {
            synchronized (ConnectVoiceHelper.class) {
                micUids.remove(String.valueOf(NineShowApplication.currentUser.getUid()));
            }
        }
    }

    /** Called before the room is left while the anchor is still connected: ends that connection. */
    public static void connect(String roomId) {
        // Does exactly what disconnect does.
        disconnect(roomId);
    }

    /** Clears the room's heart values (the anchor's "clear all" in a voice room). */
    public static void clearRoomHistory(String roomId) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        HttpClient.getInstance().postSigned(ApiConfig.getInstance().getClearHeartUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show(NineShowApplication.appContext, "清空失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Gson gives null for an empty body; a malformed one is only logged, with no
                    // toast.
                    BaseResultInfo result = new Gson().fromJson(responseString, BaseResultInfo.class);
                    if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.show(NineShowApplication.appContext, result.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
