/*
 * Turns a clicked vivo push notification into a launch of `SplashActivity`. The launch carries a
 * JSON payload built from the message's "ext" parameter. The payload is the raw ext for "ASM"
 * messages, replaced by a room message when `rid` is set or by a landing-page message when
 * `landingPage` is 4. The payload is also stored in `PushContants.VIVOMESSAGE`, and a click
 * statistic is reported when the extra fields ask for one.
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
import com.tencent.qcloud.tim.uikit.PushContants;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;

public class VIVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VIVOPushMessageReceiver";

    /**
     * Instance fields, so `pushMessage` keeps whatever this receiver object last assigned if the
     * current message leaves it untouched.
     */
    private String rid = null;
    private String pushMessage = null;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.e(TAG,"onNotificationMessageClicked");
        String ext = msg.getParams().get("ext");//获取自定义参数中的ext字段内容
        if (ext != null) {
            try {
                JSONObject extJson = new JSONObject(ext);
                // `getString` throws when "msgType" is absent, which jumps to the catch and skips
                // all the payload and statistic logic below.
                String msgType = extJson.getString("msgType");
                if (TextUtils.equals(msgType, "ASM")) {
                    pushMessage = ext;
                }

                // If there is no "extra" object this is null, and the next line throws into the
                // catch. The raw ASM payload is then kept if it was already assigned.
                JSONObject jsonObject = extJson.optJSONObject("extra");
                int landingPage = jsonObject.optInt("landingPage");
                int roomType = jsonObject.optInt("room_type");
                rid =jsonObject.optString("rid");

                // A non-empty rid replaces the raw ASM payload with a room message (msgtype 400000);
                // otherwise the landingPage branch is checked.
                if (!TextUtils.isEmpty(rid)) {
                    NotificeDetailsEntiry details = new NotificeDetailsEntiry();
                    details.setRid(rid);
                    details.setMsgtype(400000);
                    details.setRoomType(roomType);
                    pushMessage = GsonUtil2.toJson(details);
                } else if (landingPage == 4) {
                    NotificeDetailsEntiry details = new NotificeDetailsEntiry();
                    details.setLandingPage(4);
                    pushMessage = GsonUtil2.toJson(details);
                }

                // Reported only when "stat" is the marker string and "stat_id" is positive,
                // passing the extra's `msgtype` and `stat_id`.
                if (TextUtils.equals(jsonObject.optString("stat"), "push_message_stat") && jsonObject.optInt("stat_id") > 0) {
                    RemoteApi.getInstance().pushStatClick(jsonObject.optInt("msgtype"), jsonObject.optInt("stat_id"));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Stored in a shared static field as well as in the launch intent.
        PushContants.VIVOMESSAGE = pushMessage;

        // The launch happens even when parsing failed, in which case the payload may be null.
        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.putExtra("umOfflineMessage", pushMessage);
        launchIntent.putExtra("offlineMessageType", PushContants.UmOffMessage);
        // `NEW_TASK` is added only for an `Application` context, since one cannot start an
        // activity in an existing task.
        if(context instanceof Application){
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchIntent);
    }

    /**
     * The registration id is only logged here, not stored or reported.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.e(TAG,"onReceiveRegId = " + regId);
    }
}
