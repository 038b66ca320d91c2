/*
 * Handles Meizu push callbacks. When a notification is clicked, it reads "rid" from the "extra"
 * object of the message's custom JSON and wraps it in a NotificeDetailsEntiry, serialized by
 * GsonUtil2. It then opens SplashActivity with that JSON as the "umOfflineMessage" extra. When
 * registration status arrives, the push id is stored in ImInitializer and then reported.
 */
package com.ixvavel.sixninexiu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.pushcore.ImInitializer;
import com.tencent.qcloud.tim.uikit.PushContants;

import org.android.agoo.mezu.MeizuPushReceiver;
import org.json.JSONObject;

/**
 * 魅族推送
 */
public class MeizuCustomPushReceiver extends MeizuPushReceiver {

    private final static String TAG = "MeizuCustomPushReceiver";
    /**
     * Held on the receiver instance rather than per call, so pushMessage stays null unless a click
     * on this instance has carried a non-empty rid.
     */
    private String rid = null;
    private String pushMessage = null;

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        super.onNotificationClicked(context, message);
        String customContent = message.getSelfDefineContentString();
        if (customContent != null) {
            try {
                JSONObject customJson = new JSONObject(customContent);
                JSONObject customObject = customJson.optJSONObject("extra");
                // optString gives an empty string when the key is missing, which is no room. An
                // "extra" object that is absent makes customObject null, and the resulting
                // exception is caught below.
                rid = customObject.optString("rid");
                if(!TextUtils.isEmpty(rid)){
                    NotificeDetailsEntiry entiry = new NotificeDetailsEntiry();
                    entiry.setRid(rid);
                    entiry.setMsgtype(400000);
                    pushMessage = GsonUtil2.toJson(entiry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // SplashActivity opens on every click, even when the JSON is missing or fails to parse;
        // then the extra holds whatever pushMessage already is.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("umOfflineMessage", pushMessage);
        intent.putExtra("offlineMessageType", PushContants.UmOffMessage);
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK; other
        // contexts launch without it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        LogUtil.debugWithTag("dsvsvdvdsdvsv", customContent);


    }
    /**
     * @param context      上下文
     * @param registerStatus 注册状态
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.i(TAG, "onRegisterStatus token = " + registerStatus.getPushId());
        // The token is stored before reportToken runs, because the report goes through the same
        // singleton right after.
        ImInitializer.getInstance().setPushToken(registerStatus.getPushId());

        ImInitializer.getInstance().reportToken();

    }
}
