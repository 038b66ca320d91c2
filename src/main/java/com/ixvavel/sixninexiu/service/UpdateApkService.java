package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapSaver;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.game.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (extras Key_App_Name, Key_Down_Url, version_name) to
 * BitmapSaver.getDownloadFilePath(name + version), then opens the installer.
 */
public class UpdateApkService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || BitmapSaver.isDownloading) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("Key_Down_Url");
        String appName = intent.getStringExtra("Key_App_Name");
        String version = intent.getStringExtra("version_name");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File file = new File(BitmapSaver.getDownloadFilePath(appName + version));
        BitmapSaver.isDownloading = true;
        ToastUtils.show(this, getString(R.string.is_downing));
        new Thread(() -> {
            boolean ok = download(url, file);
            BitmapSaver.isDownloading = false;
            mainHandler.post(() -> {
                if (ok) {
                    UpdateService.installApk(UpdateApkService.this, file);
                } else {
                    file.delete();
                    ToastUtils.show(UpdateApkService.this, getString(R.string.down_fail));
                }
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
