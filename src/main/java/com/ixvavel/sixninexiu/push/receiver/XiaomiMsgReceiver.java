/*
 * Handles Xiaomi push callbacks. A tapped notification becomes a launch of `SplashActivity` with a
 * JSON payload built from the message's "ext" extra. The payload is the raw ext for "ASM"
 * messages, replaced by a room message (msgtype 400000) when `rid` is set or by a landing-page
 * message when `landingPage` is 4. The register callback keeps the registration id from a
 * successful "register" command and passes it to `ImInitializer`. Arrival callbacks only log.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.pushcore.ImInitializer;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * 小米推送消息接收器
 */
public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiMsgReceiver";

    /**
     * Set only by a successful "register" command; otherwise it keeps its previous value, null on
     * a new instance.
     */
    private String mRegId;

    private String rid = null;
    /**
     * Instance fields, so a message that never reaches an assignment leaves `pushMessage` as this
     * receiver object last set it.
     */
    private String pushMessage = null;
    private NotificeDetailsEntiry detailsEntiry;

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

        Log.d(TAG, "onNotificationMessageArrived ------>  miPushMessage: " + miPushMessage.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {//点击消息

        Log.d(TAG, "onNotificationMessageClicked ------>  miPushMessage: " + miPushMessage.toString());
        if (miPushMessage.getExtra() != null) {
            try {

                // If "ext" is missing, the `JSONObject` constructor below throws, and the catch
                // skips all parsing.
                String message = miPushMessage.getExtra().get("ext");
                JSONObject extJson = new JSONObject(message);
                // A missing "msgType" throws, so neither the payload nor the statistic is
                // produced.
                String msgType = extJson.getString("msgType");
                if (TextUtils.equals(msgType, "ASM")) {
                    pushMessage = message;
                }

                // A missing "extra" object makes the next line throw. The raw ASM payload stays in
                // place if it was already assigned.
                JSONObject jsonObject = extJson.optJSONObject("extra");
                int landingPage = jsonObject.optInt("landingPage");
                rid = jsonObject.optString("rid");
                int roomType = jsonObject.optInt("room_type");
                // optString returns "" instead of null, so an empty rid is treated as absent and
                // the landingPage branch is checked instead.
                if (!TextUtils.isEmpty(rid)) {
                    detailsEntiry = new NotificeDetailsEntiry();
                    detailsEntiry.setRid(rid);
                    detailsEntiry.setMsgtype(400000);
                    detailsEntiry.setRoomType(roomType);
                    pushMessage = GsonUtil2.toJson(detailsEntiry);
                } else if (landingPage == 4) {
                    detailsEntiry = new NotificeDetailsEntiry();
                    detailsEntiry.setLandingPage(4);
                    pushMessage = GsonUtil2.toJson(detailsEntiry);
                }
                // Same statistic rule as the vivo receiver: the marker string plus a positive
                // "stat_id".
                if (TextUtils.equals(jsonObject.optString("stat"), "push_message_stat") && jsonObject.optInt("stat_id") > 0) {
                    RemoteApi.getInstance().pushStatClick(jsonObject.optInt("msgtype"), jsonObject.optInt("stat_id"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Launched whether or not parsing succeeded, so the payload may be null.
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.putExtra("umOfflineMessage", pushMessage);
        launchIntent.putExtra("offlineMessageType", PushContants.UmOffMessage);
        if(context instanceof Application){
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {//注册回调
        Log.d(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first command argument, or null if there are none, is taken as the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
        Log.d(TAG, "regId: " + mRegId);

        // These run after every register callback, whatever the command or result code. They pass
        // the latest stored id, which may be null.
        ImInitializer.getInstance().setPushToken(mRegId);
        ImInitializer.getInstance().reportToken();

    }
}
