/*
 * Started service that, on every start command, asks VoiceCallWindowView to show the floating
 * window. Without overlay permission it instead broadcasts BROAD_CAST_NAME so the registered
 * VoiceCallWindowManager opens its dialog. Destroying the service removes the window, and onBind
 * returns null, so it cannot be bound.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class VoiceCallWindowShowService extends Service implements VoiceCallWindowView.OnPermissionListener {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VoiceCallWindowView.getInstance().dismissWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VoiceCallWindowView.getInstance().showPermissionWindow(this, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showPermissionDialog() {
        sendBroadcast(new Intent(VoiceCallWindowManager.BROAD_CAST_NAME));
    }


}
