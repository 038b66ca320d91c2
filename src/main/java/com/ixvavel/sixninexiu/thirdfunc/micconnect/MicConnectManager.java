/*
 * Keeps one process-wide instance that drives a voice-chat mic slot on the AgoraManager engine and
 * reports slot events to the server. Engine events arrive through eventListener: role changes go
 * to reportMicConnect, mic results to reportMicAction, token expiry to requestAgoraToken, and
 * mic-on starts the host heartbeat. Rejected or failed reports are re-posted after 3 s through the
 * Handler, at most twice per kind, using counters shared by the HTTP callbacks and handleMessage.
 * Chat signals enter through handleVoiceMessage. release stops everything and drops the instance,
 * so getInstance then builds a new manager.
 */
package com.ixvavel.sixninexiu.thirdfunc.micconnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.ApiConfig;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.thirdfunc.VoiceCallback;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MicConnectManager {
    /**
     * Log tag also used by MicActionResponseHandler.
     */
    static final String TAG = "a";
    private static MicConnectManager instance;
    /**
     * This class only ever clears it, after a heartbeat reply with code 200.
     */
    public boolean needsHeartbeat = true;
    public Activity activity;
    /**
     * -1 means no slot: reportMicAction drops server reports for it and release resets to it. 0 is
     * the only slot that gets the heartbeat and the mic-up URL.
     */
    private int micNum = -1;
    private String roomId = "";
    private TimerTask heartbeatTask;
    /**
     * One shared Runnable, so removeCallbacks can drop a pending heartbeat retry before another is
     * posted.
     */
    private final Runnable heartbeatRetry = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };
    /**
     * stopHeartbeat cancels and nulls this, and startHeartbeat makes a new one, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer heartbeatTimer = new Timer();
    /**
     * This class only resets it to 0, on a heartbeat reply with code 200.
     */
    public int heartbeatFailCount = 0;
    private static final int MSG_ACTION_RETRY = 5003;
    private static final int MSG_CONNECT_RETRY = 5004;
    /**
     * handleMessage raises each counter before a re-send and resets it at MAX_RETRIES; an accepted
     * report also resets it.
     */
    public int actionRetryCount = 0;
    public int connectRetryCount = 0; // 连麦
    /**
     * A failing report is sent at most three times: the first try gives count 0, which retries and
     * becomes 1, then 2, and at 2 the counter resets and the chain ends.
     */
    private static final int MAX_RETRIES = 2;
    /**
     * Gets volume reports on the handler's thread, and onMicUpdate after an accepted code-6 action
     * report.
     */
    private MicVolumeListener volumeListener;
    /**
     * Gets onAutoRoleSwitch's isMuted flag as its isSpeaker argument.
     */
    private com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager.SpeakStateListener speakListener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            LogUtil.debugWithTag(TAG, "what  =  "+msg.what);
            switch (msg.what) {
                case MSG_ACTION_RETRY:
                    // Hitting the limit resets the counter so a later failure starts a fresh
                    // chain, and any queued retry of this kind is dropped.
                    if (actionRetryCount >= MAX_RETRIES) {
                        actionRetryCount = 0;
                        if (handler!=null){
                            handler.removeMessages(MSG_ACTION_RETRY);
                        }
                        return;
                    }
                    // The bundle's rid entry is not read, so the retry is sent with roomId as it
                    // is at retry time.
                    if (Objects.nonNull(bundle)) {
                        actionRetryCount++;
                        reportMicAction(bundle.getInt("micNum"), bundle.getInt("actRes"),
                                bundle.getString("remark"));
                    }
                    break;
                case MSG_CONNECT_RETRY:
                    if (connectRetryCount >= MAX_RETRIES) {
                        connectRetryCount = 0;
                        if (handler!=null){
                            handler.removeMessages(MSG_CONNECT_RETRY);
                        }
                        return;
                    }
                    if (Objects.nonNull(bundle)) {
                        connectRetryCount++;
                        reportMicConnect(bundle.getInt("micNum"), bundle.getInt("actRes"), bundle.getInt("actType"));
                    }
                    break;
            }
        }
    };
    private VoiceCallback eventListener = new VoiceCallback() {
        @Override
        public void onChannelLeft() {
            // Leaving the channel drops every queued report retry and heartbeat re-send.
            handler.removeCallbacksAndMessages(null);
        }
        @Override
        public void onMicOn() {
            // startHeartbeat only schedules anything when this client holds slot 0.
            startHeartbeat();
        }
        @Override
        public void onTokenExpiring() {
            requestAgoraToken();
        }
        @Override
        public void onError(int code) {
            LogUtil.errorWithTag(TAG, "错误码=" + code + "==== 查看声网onError文档");
            // Codes 3, 4 and any code not listed are only logged; 110 is handled as a token
            // expiry.
            switch (code) {
                case 1:
                    ToastUtils.show("房间错误");
                    break;
                case 2:
                    ToastUtils.show("进入房间失败，请重试");
                    break;
                case 3:
                case 4:
                    break;
                case 110:
                    // 重新获取 token
                    onTokenExpiring();
                    break;
            }
        }
        @Override
        public void onRoleChanged(int num, int act, int result) {
            // The engine gives action before result, while reportMicConnect takes the result
            // second and action type third.
            reportMicConnect(num, result, act);
        }
        @Override
        public void onMicResult(int micNum, int actRes, String remark) {
            reportMicAction(micNum, actRes, remark);
        }
        @Override
        public void onVolumeReport(String uid, float totalVolume, int volume) {
            // Moved onto the handler's thread before the listener is called, since the engine may
            // report volume from another thread. Nothing is posted once release() has nulled the
            // handler.
            Handler h = handler;
            if (h == null) {
                return;
            }
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (volumeListener != null) {
                        volumeListener.onSpeakVolume(uid, totalVolume,volume);
                    }
                }
            });
        }
        @Override
        public void onAutoRoleSwitch(boolean isMuted) {
            // Unlike the volume report, this calls the listener directly on the thread that
            // delivered the event.
            if (speakListener != null) {
                speakListener.onStateChanged(isMuted);
            }
        }
    };
    AgoraManager voiceEngine;

    /**
     * The engine is initialised and bound to eventListener once per manager, so a manager made
     * after release sets it up again.
     */
    private MicConnectManager() {
        voiceEngine = AgoraManager.getInstance();
        voiceEngine.initEngine();
        voiceEngine.setCallback(eventListener);
    }

    @Nullable
    private Activity getActivity() {
        return activity;
    }

    /**
     * 请求声网 token 刷新
     */
    private void requestAgoraToken() {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("renew", 1);
        httpClient.get(ApiConfig.AGORA_TOKEN_URL, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo obj) {
                LogUtil.infoWithTag(TAG, "getAgoraToken  rawJsonResponse----" + rawJsonResponse);
                if (Objects.nonNull(obj) && obj.getCode() == 200) {
                    try {
                        // Parsed again from the raw text because the token is not read from the
                        // BaseResultInfo object.
                        String token = new JSONObject(rawJsonResponse).optJSONObject("data").optString("token");
                        if (!TextUtils.isEmpty(token) && Objects.nonNull(voiceEngine)) {
                            voiceEngine.renewToken(token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonResponse) {
            }
        });
    }

    /**
     * Lazy creation with no locking; release nulls instance, so the next call builds and
     * initialises a fresh manager.
     */
    public static MicConnectManager getInstance() {
        if (Objects.isNull(instance)) {
            instance = new MicConnectManager();
        }
        return instance;
    }

    public void joinRoom(String room) {
        // This room id is the rid sent with every later report, heartbeat and token request.
        this.roomId = room;
        voiceEngine.joinChannel(roomId, false);
    }

    public void setMicNum(int num) {
        // Keeps the local slot and the engine's mic index in step.
        micNum = num;
        voiceEngine.setMicIndex(num);
    }

    /**
     * Order matters: the heartbeat stops while the handler still exists, so its pending retry can
     * be removed, and the slot and channel are cleared before the handler is dropped.
     */
    public void release() {
        LogUtil.debugWithTag(TAG, "releaseData");
        ConnectVoiceInfo.myRequsetStatus = -1;
        // The host's heartbeat stops whatever the slot reads now.
        stopHeartbeat();
        setMicNum(-1);
        voiceEngine.stopChannel();

        if (Objects.nonNull(handler)) {
            handler.removeCallbacks(null);
            handler = null;
        }

        // After this, getInstance makes a new manager instead of returning this one.
        if (Objects.nonNull(instance)) {
            instance = null;
        }
    }

    /**
     * 发送主播心跳
     */
    public void sendHeartbeat() {
        HttpClient2 mNetWorkInterface = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        mNetWorkInterface.post(ApiConfig.getInstance().getHeartbeatUrl(),
                params, new ResponseCallback<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo obj) {
                        LogUtil.infoWithTag(TAG, "setHeartLive----chat=" + "rawJsonResponse----" + rawJsonResponse);
                        // A null result means the reply body could not be parsed.
                        if (!Objects.nonNull(obj)) {
                            if (micNum == 0) {
                                // Removing first keeps at most one heartbeat retry queued.
                                handler.removeCallbacks(heartbeatRetry);
                                handler.postDelayed(heartbeatRetry, 5000);
                            }
                            return;
                        }
                        if (obj.getCode() == 200) {
                            if (heartbeatFailCount != 0) {
                                heartbeatFailCount = 0;
                            }
                            needsHeartbeat = false;

                        } else {
                            // This one server message ends the attempt without a retry.
                            if (Objects.equals("非主持麦位", obj.getMessage())) {
                                return;
                            }
                            if (micNum == 0) {
                                handler.removeCallbacks(heartbeatRetry);
                                handler.postDelayed(heartbeatRetry, 5000);
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String rawJsonResponse) {
                        if (micNum == 0) {
                            handler.removeCallbacks(heartbeatRetry);
                            handler.postDelayed(heartbeatRetry, 5000);
                        }
                    }
                });
    }


    public void startHeartbeat() {
        // Only slot 0 sends heartbeats, so for any other slot this call does nothing and leaves a
        // running timer alone.
        if (micNum == 0) {
            stopHeartbeat();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat();
                }
            };
            // stopHeartbeat has just nulled the timer, so a new one is made here every time.
            if (heartbeatTimer == null) {
                heartbeatTimer = new Timer();
            }
            // 心跳间隔
            heartbeatTimer.schedule(heartbeatTask, 10000, 30000);
        }
    }

    /**
     * 停止心跳
     */
    public void stopHeartbeat() {
        LogUtil.errorWithTag("startMicHeartBeat", "-stopMicHeart-------");
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }
        heartbeatTimer = null;
        heartbeatTask = null;
        if (handler != null) {
            handler.removeCallbacks(heartbeatRetry);
        }
    }

    public void setMicMode(int mode) {
        // The role type is set before setClientRole(false) is called; handleVoiceMessage uses mode
        // 2 for signal 18.
        voiceEngine.setRoleType(mode);
        voiceEngine.setClientRole(false);
    }

    public void stopVoiceEngine() {
        voiceEngine.leaveChannel();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public void onPause() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setVolumeListener(MicVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public interface MicVolumeListener {
        void onSpeakVolume(String uid, float totalVolume, int volume);
        void onMicUpdate(int micNum);
    }
    public interface SpeakStateListener {
        void onStateChanged(boolean isSpeaker);
    }
    /**
     * 上报麦位开麦关麦状态
     *
     * @param isMute  true = on mic. false=off mic.
     */
    public void requestMicOnOff(final int micNum, final boolean isMute,final int actType) {
        // The mic-on URL is chosen when isMute is true. The request always carries actRes 1. On a
        // 200 reply the same flag goes to the engine's local audio, and a negative engine result
        // calls this again with the flag flipped.
        String url = ApiConfig.getInstance().getMicOffUrl();
        if (isMute) {
            url = ApiConfig.getInstance().getMicOnUrl();
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("micNum", micNum);
        params.put("actRes", 1);
        params.put("actType", actType);
        httpClient.post(url, params, new MicActionResponseHandler(this, isMute, micNum, actType));
    }

    /**
     * 上报麦位操作结果
     */
    public void reportMicAction(final int micNum, final int resultCode, String resultDesc) {
        if (resultCode == 1 || resultCode == 2) {
            if (voiceEngine != null){
                if (micNum != -1){
                    voiceEngine.setMicIndex(micNum);
                }
                voiceEngine.setClientRole(true);
            }
            return;
        }
        if (micNum == -1) {
            return;
        }
        String url = ApiConfig.getInstance().getMicActionUrl();
        if (micNum == 0) {
            url = ApiConfig.getInstance().getMicUpUrl();
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("actRes", resultCode);
        params.put("remark", resultDesc);
        final String requestUrl = url;
        httpClient.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response,
                                  BaseResultInfo resultInfo) {
                LogUtil.infoWithTag(TAG, requestUrl + "  rawJsonResponse = " + response);
                if (Objects.nonNull(resultInfo)) {
                    // Codes 200 and 401 count as accepted; any other code is a rejection.
                    if (resultInfo.getCode() != 200 && resultInfo.getCode() != 401) {
                        // Only on the first attempt of a code-6 report does the engine move to the
                        // audience role, so retries do not repeat it.
                        if (actionRetryCount == 0 && resultCode == 6 && voiceEngine != null) {
                            voiceEngine.setAudienceRole(null);
                        }
                        // Only a 402 rejection can retry, and these three server messages end the
                        // chain with no toast.
                        if (resultInfo.getCode() == 402) {
                            if (Objects.equals("连麦数据非待上麦状态", resultInfo.getMessage())
                                    || Objects.equals("连麦申请非通过状态", resultInfo.getMessage())
                                    || Objects.equals("请求正在处理中，请稍等", resultInfo.getMessage())) {
                                return;
                            }
                            // The toast appears on the last allowed attempt, when the counter has
                            // reached 2, or for code 1.
                            if (actionRetryCount >= MAX_RETRIES || resultCode == 1) {
                                ToastUtils.showToast(resultInfo.getMessage());
                            }
                            // Only code-6 reports are retried; handleMessage re-sends them after 3
                            // s.
                            if (resultCode == 6) {
                                sendDelayedAction(MSG_ACTION_RETRY, roomId, micNum, resultCode, resultDesc);
                            }
                        }
                    } else if (resultCode == 6) {
                        if (volumeListener != null) {
                            volumeListener.onMicUpdate(micNum);
                        }
                        actionRetryCount = 0;
                        if (handler!=null){
                            handler.removeMessages(MSG_ACTION_RETRY);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String s, BaseResultInfo baseResultInfo) {
                // Transport failures retry code-6 reports just like a 402 rejection does.
                if (resultCode == 6) {
                    sendDelayedAction(MSG_ACTION_RETRY, roomId, micNum, resultCode, resultDesc);
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }

                return resultInfo;
            }
        });
    }

    /**
     * 上报主播连麦信息
     */
    private void reportMicConnect(final int micNum,final int actRes,final int actType) {
        // Nothing is reported while NineShowApplication.currentUser is null.
        if (Objects.isNull(NineShowApplication.currentUser)) {
            return;
        }

        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("micNum", micNum);
        params.put("actRes", actRes);
        params.put("actType", actType);
        httpClient.post(ApiConfig.getInstance().getMicConnectUrl(),
                params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    // 分析上麦结果
                    @Override
                    public void onSuccess(int i, Header[] headers, String s, BaseResultInfo resultInfo) {
                        LogUtil.infoWithTag(TAG, ApiConfig.getInstance().getMicConnectUrl() + "rawJsonResponse = " + s);
                        // An unparsed reply neither retries nor resets the counter.
                        if (Objects.nonNull(resultInfo)) {

                            switch (resultInfo.getCode()) {
                                case 200:
                                case 401:
                                    // The server took the connection report: the user stays on
                                    // the slot, and retries stop.
                                    connectRetryCount = 0;
                                    if (handler!=null) {
                                        handler.removeMessages(MSG_CONNECT_RETRY);
                                    }
                                    break;
                                // There is no break, so after the toast a 402 falls through to the
                                // default branch and also retries.
                                case 402:
                                    ToastUtils.show(resultInfo.getMessage());
                                default:
                                    // This server message stops the chain here.
                                    if (Objects.equals("用户连麦数据不存在", resultInfo.getMessage())) {
                                        return;
                                    }
                                    sendDelayedConnect(MSG_CONNECT_RETRY, micNum, actRes, actType);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable,
                                          String s, BaseResultInfo baseResultInfo) {
                        // Every transport failure retries, whatever the action type.
                        sendDelayedConnect(MSG_CONNECT_RETRY, micNum, actRes, actType);
                    }
                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        BaseResultInfo resultInfo = null;
                        try {
                            resultInfo = new Gson().fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (Exception e) {
                            LogUtil.error(e.toString());
                        }

                        return resultInfo;
                    }
                });
    }
    /**
     * 处理语音信令
     */
    public void handleVoiceMessage(final ChatMessage message) {
        // Acts only on signals whose srcuid is empty; the debug log skips type 14.
        ConnectVoiceInfo mConnectVoiceInfo = message.getVoiceLianMaiInfo();
        if (CheckUtils.isEmpty(mConnectVoiceInfo)) {
            return;
        }
        if (mConnectVoiceInfo.type != 14) {
            LogUtil.debugWithTag(TAG, "mConnectVoiceInfo = " + mConnectVoiceInfo.toString());
        }
        if (CheckUtils.isEmpty(mConnectVoiceInfo.srcuid)) {
            switch (mConnectVoiceInfo.type) {
                case 9:
                    // The new slot comes from srcNewMicNum, but the guard checks srcMicNum against
                    // -1.
                    if (mConnectVoiceInfo.srcMicNum != -1) {
                        micNum = mConnectVoiceInfo.srcNewMicNum;
                        setMicNum(micNum);
                    }
                    break;
                case 16:
                    requestMicOnOff(micNum, true,2);
                    break;
                case 17:
                    requestMicOnOff(micNum, false,2);
                    break;
                case 18:
                    setMicMode(2);
                    break;
                case 19:
                    // 是否已经上麦
                    if (mConnectVoiceInfo.srcMicNum != -1 && mConnectVoiceInfo.srcMicNum != 0) {
                        micNum = mConnectVoiceInfo.srcMicNum;
                        setMicNum(micNum);
                    }
                    // A rid of 0 keeps the room id already set.
                    if (mConnectVoiceInfo.rid != 0) {
                        roomId = mConnectVoiceInfo.rid+"";
                    }
                    // Code 1 makes no request: reportMicAction only points the engine at the slot
                    // and switches its role.
                    reportMicAction(micNum, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
                    break;
            }
        }
    }
    public int getMicNum() {
        return micNum;
    }

    /** Hands the voice engine's log to the engine's own upload. */
    public void uploadLog() {
        voiceEngine.uploadLog();
    }
    /**
     * 抢麦
     */
    public void requestMicUp(String roomId) {
        // The room and slot 0 are set locally before the join request, so slot-0 heartbeat rules
        // apply at once. A failed request is only logged and the slot stays 0.
        this.roomId = roomId;
        setMicNum(0);
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("slogan", "");
        params.put("location", NineShowApplication.province);
        params.put("province", NineShowApplication.province);
        params.put("latitude", NineShowApplication.latitude);
        params.put("longitude", NineShowApplication.longitude);
        httpClient.request(ApiConfig.getInstance().getMicJoinUrl(), params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, BaseResultInfo resultInfo) {
                LogUtil.infoWithTag(TAG, "response----" + response);
                if (Objects.nonNull(resultInfo)) {
                    if (resultInfo.getCode() == 200) {
                        // Code 1 for slot 0 only switches the engine's role; no server report
                        // follows.
                        reportMicAction(0, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");
                    } else {
                        ToastUtils.showToast(resultInfo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String response, BaseResultInfo resultInfo) {
                LogUtil.infoWithTag(TAG, "statusCode----" + statusCode + "----errorMsg----" + response);
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo resultInfo = null;
                try {
                    resultInfo = (BaseResultInfo) gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return resultInfo;
            }
        });
    }
    /**
     * 设置声音引擎的自动切换状态
     */
    public void setMuted(boolean mIsMute) {
        voiceEngine.setAutoSwitch(mIsMute);
    }
    private void sendDelayedAction(int what,String roomId, int micNum, int actRes, String remark) {
        // Packs a report into the bundle that handleMessage reads. Once release has dropped the
        // handler, nothing is posted and the retry chain ends.
        android.os.Message message = android.os.Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("rid", roomId);
        bundle.putInt("micNum", micNum);
        bundle.putInt("actRes", actRes);
        bundle.putString("remark", remark);
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessageDelayed(message, 3000);
        }
    }
    private void sendDelayedConnect(int what,int micNum, int actRes,int type) {
        // The bundle carries no rid, so the retry is sent with roomId as it is at retry time.
        android.os.Message message = android.os.Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("actRes", actRes);
        bundle.putInt("micNum", micNum);
        if (what != MSG_ACTION_RETRY){ // 这个不要带这个actType
            bundle.putInt("actType", type);
        }
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessageDelayed(message, 3000);
        }
    }
    public void setSpeakListener(com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager.SpeakStateListener mSpeakListener){
        this.speakListener = mSpeakListener;
    }
    /**
     * The value goes straight to the engine's recording volume with no range check here.
     */
    public void setVolume(int mVolume){
        if (voiceEngine != null){
            voiceEngine.setRecordingVolume(mVolume);
        }
    }
}
