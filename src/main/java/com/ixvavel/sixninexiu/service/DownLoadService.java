package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;

/**
 * Refreshes the cached gift list ("...DownLoadService.getgiftlist"): at start, and again when a
 * gift's image turns out to be missing.
 */
public class DownLoadService extends Service {

    public static final String ACTION_GET_GIFT_LIST = "com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_GET_GIFT_LIST.equals(intent.getAction())) {
            new GiftResourceUtils().fetchAllGifts();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
