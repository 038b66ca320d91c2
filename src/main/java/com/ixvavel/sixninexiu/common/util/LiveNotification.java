/*
 * show() makes sure a low-importance channel exists on Android O and later. It then posts a
 * notification titled with the anchor's nickname, and tapping it reopens this activity's class.
 * Nothing is posted without a notification manager or an anchor.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;

/**
 * While the live room goes to the background (home key), a notification names the anchor being
 * watched; tapping it brings the room back to the front.
 */
public class LiveNotification {

    private static final String CHANNEL_ID = "live_room";
    /**
     * A fixed id, so each show() replaces the earlier notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x4c49;

    private final Activity activity;

    public LiveNotification(Activity activity) {
        this.activity = activity;
    }

    public void show(AnchorInfo anchor) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || anchor == null) {
            return;
        }
        // The channel is created only once; later calls find it and skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "直播间", NotificationManager.IMPORTANCE_LOW));
        }
        Intent back = new Intent(activity, activity.getClass());
        // These flags bring the running room activity forward instead of starting a new copy on
        // top of it.
        back.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent content = PendingIntent.getActivity(activity, 0, back,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once the tap has reopened the room.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL_ID)
                .setSmallIcon(R.drawable.ns_logo_push)
                .setContentTitle(anchor.getNickname())
                .setContentText("正在直播中，点击返回直播间")
                .setContentIntent(content)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
