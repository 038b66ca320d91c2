/*
 * Offers a process-wide sign-in helper whose login() only shows a toast and then calls the
 * callback's dialogDismiss(); baiduLoginCallBack is never called.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Context;

import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * Baidu account sign-in. No Baidu account can sign in, so login() tells the user and ends the
 * flow through dialogDismiss, the way a cancelled sign-in ends.
 */
public class BaiduLoginHelper {
    private static BaiduLoginHelper instance;
    private final Context context;

    private BaiduLoginHelper(Context context) {
        // Holds the application context so the static instance keeps no Activity alive; the passed
        // context is kept only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BaiduLoginHelper getInstance(Context context) {
        // The first context wins: later calls return the same instance and ignore their argument.
        if (instance == null) {
            instance = new BaiduLoginHelper(context);
        }
        return instance;
    }

    public static BaiduLoginHelper with(Context context) {
        return getInstance(context);
    }

    public void login(BaiduLoginCallback callback) {
        ToastUtils.showToast(context, "百度登录暂不可用");
        if (callback != null) {
            callback.dialogDismiss();
        }
    }

    public interface BaiduLoginCallback {
        void baiduLoginCallBack(String openId, String accessToken, String openName, String imgUrl);

        void dialogDismiss();
    }
}
