package com.ixvavel.sixninexiu.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A notification builder on the app's download channel (made on Android 8 and later).
 */
public class NotificationBuilder {

    public static final String CHANNEL_ID = "download";

    private NotificationBuilder() {
    }

    public static NotificationCompat.Builder create(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
