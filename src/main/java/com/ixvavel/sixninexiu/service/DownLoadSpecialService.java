package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvavel.sixninexiu.common.util.BigResourcesDownManage;

/**
 * Fetches the large special-effect animations (BigResourcesDownManage) that are not cached yet.
 */
public class DownLoadSpecialService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BigResourcesDownManage.Companion.getInstance().checkBigResources();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
