/*
 * Initializes the TTAdSdk ad SDK once and hands out its TTAdManager. Call init before
 * getAdManager, which returns null until the SDK has been set up.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManagerHolder {

    /**
     * Set after TTAdSdk.init has received the config and never reset, so later init calls do
     * nothing.
     */
    private static boolean mInit = false;

    // 初始化sdk
    private static void initSdk(Context context) {
        if (!mInit) {
            TTAdSdk.init(context, buildConfig());
            mInit = true;
        }
    }

    // 返回sdk管理类
    public static TTAdManager getAdManager() {
        // Before init, callers get null instead of an SDK manager and must check for it.
        if (!mInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    // 初始化sdk
    public static void init(Context context) {
        initSdk(context);
    }

    // 进行相关配置
    private static TTAdConfig buildConfig() {
        // Runs only inside the guarded branch of initSdk, so the config is built at most once
        // while mInit stays true.
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("示例直播_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 5,
                        3)
                .supportMultiProcess(true) //是否支持多进程，true支持
                .build();
    }
}
