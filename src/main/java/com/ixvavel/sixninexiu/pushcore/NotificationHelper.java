package com.ixvavel.sixninexiu.pushcore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.push.receiver.NotificationClickReceiver;

import org.json.JSONObject;

/**
 * Shows the notifications of IM messages that arrive while the app runs: a system message (its
 * JSON data), a live-room push (roomId / roomType) or a chat message (the sender's id). A tap goes
 * to NotificationClickReceiver, which opens the matching screen. setRoomInfo keeps the statistics
 * marker of the last room push (stat, stat_id, msgtype) that the click reports.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "im_message";
    private static final int MSG_SYSTEM = 100000;
    private static final int MSG_ROOM = 400000;

    /** The id of the next notification. */
    public static int pushNotifyId;

    private static NotificationHelper instance;

    /** The statistics marker of the last room push ("push_message_stat"), its stat id and msgtype. */
    public String roomId;
    public int roomType;
    public int roomMode;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void setRoomInfo(String stat, int statId, int msgType) {
        this.roomId = stat;
        this.roomType = statId;
        this.roomMode = msgType;
    }

    public void showPushNotification(Context context, String data, String uid, String rid, int type,
                                     String title, String message, boolean isFriend, boolean isRich) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android 8 on. This one is made once and the system keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context, NotificationClickReceiver.class);
        click.putExtra("pushAppstatus", true);
        // Non-null data takes precedence over rid and uid: the notification is a system message.
        if (data != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                // plain text data is shown as it is
            }
            // The passed title and message are replaced. JSON data gives title and content,
            // defaulting to 系统消息 and the raw data. Plain text shows as it is.
            title = json != null ? json.optString("title", "系统消息") : "系统消息";
            message = json != null ? json.optString("content", data) : data;
            click.putExtra("msgtype", MSG_SYSTEM);
        } else if (!TextUtils.isEmpty(rid)) {
            click.putExtra("msgtype", MSG_ROOM);
            click.putExtra("rid", rid);
            click.putExtra("roomType", type);
        } else {
            click.putExtra("uid", uid);
            click.putExtra("msgtitle", title);
            click.putExtra("isFriend", isFriend);
        }
        // Set after the branches, so a system message's title and content from its JSON go along.
        click.putExtra("title", title);
        click.putExtra("content", message);
        PendingIntent pending = PendingIntent.getBroadcast(context, pushNotifyId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ns_logo_push)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // Only rich messages expand to show their full text.
        if (isRich && message != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(pushNotifyId, builder.build());
    }
}
