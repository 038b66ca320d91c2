/*
 * Keeps the overlay window while it runs: each start asks the controller to show the window,
 * stopping removes it, and without overlay permission it broadcasts so FloatingWindowManager shows
 * the permission dialog.
 */
package com.ixvavel.sixninexiu.view.floatingwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 处理悬浮窗口的服务类
 * 通过 FloatingWindowController 提供的 PermissionListener 获取回调
 */
public class FloatingWindowShowService extends Service implements FloatingWindowController.PermissionListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatingWindowController.getInstance().removeFloatingView();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts add no second window, because the controller skips adding while one
        // exists.
        FloatingWindowController.getInstance().show(this, this);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void showPermissionDialog() {
        Intent intent = new Intent(FloatingWindowManager.WINDOW_BROADCAST_ACTION);
        sendBroadcast(intent);
    }
}
