/*
 * Runs third-party sign-in through the Umeng social SDK (QQ, WeChat, Weibo) and the Xiaomi game
 * SDK, and reports the platform's user id and token through LoginCallback. authorizeWithUmeng
 * builds one auth listener and stores it in a static field, then either removes an existing
 * authorization or starts verification. The listener's onComplete picks the id and token keys for
 * each platform. loginWithXiaomi stores the Xiaomi uid and session in NineShowApplication before
 * calling back, so the callback can read them; login and loginXiaomi forward to these two.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Map;

public class ThirdPartyLoginHelper {

    /**
     * Replaced on every authorizeWithUmeng call. When onComplete restarts verification it reads
     * this field rather than its own instance, so a newer call's listener receives that restart.
     */
    private static UMAuthListener authListener;

    public static void authorizeWithUmeng(UMShareAPI ushareApi, Context context, SHARE_MEDIA platform, LoginCallback callback) {
        try {
            // Checked before the listener is built, and decides the branch at the end: an already
            // authorized platform goes through deleteOauth first.
            boolean isAuthorize = UMShareAPI.get(NineShowApplication.application).isAuthorize((Activity) context, platform);
            authListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // 验证完成之后拉取第三方数据信息
                    if (action == 1) {
                        ushareApi.doOauthVerify((Activity) context, platform, authListener);
                    }

                    // Each platform uses its own keys and a fixed label that doLogin sends on: uid
                    // and accessToken give weibo, unionid and access_token give weixin, openid and
                    // accessToken give qq. A missing key shows a retry toast and returns without
                    // any callback.
                    if (data != null && callback != null) {
                        switch (platform) {
                            case SINA:
                                if (TextUtils.isEmpty(data.get("uid")) || TextUtils.isEmpty(data.get("accessToken"))) {
                                    ToastUtils.showToast(context, "获取数据出错,请重试!");
                                    return;
                                }
                                callback.sinaCallBack(data.get("uid").toString(), data.get("accessToken"), "weibo");
                                break;
                            case WEIXIN:
                                if (TextUtils.isEmpty(data.get("unionid")) || TextUtils.isEmpty(data.get("access_token"))) {
                                    ToastUtils.showToast(context, "获取数据出错,请重试!");
                                    return;
                                }
                                callback.wxLoginCallBack(data.get("unionid").toString(), data.get("access_token"), "weixin");
                                break;
                            case QQ:
                                if (TextUtils.isEmpty(data.get("openid")) || TextUtils.isEmpty(data.get("accessToken"))) {
                                    ToastUtils.showToast(context, "获取数据出错,请重试!");
                                    return;
                                }
                                callback.qqCallBack(data.get("openid").toString(), data.get("accessToken"), "qq");
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                    LogUtil.error("LogginErr----" + action + throwable);
                    String errorStr;

                    // A null throwable falls back to the generic login_error_two.
                    if (throwable == null || throwable.toString().indexOf("错误信息：") == -1) {
                        errorStr = NineShowApplication.appContext.getString(R.string.login_error_two);
                    } else {
                        // The text after the five-character marker becomes the message, so
                        // "...错误信息：abc" yields "abc"; anything over 10 characters is replaced by
                        // login_error_one.
                        int i = throwable.toString().indexOf("错误信息：");
                        errorStr = throwable.toString().substring(i + 5);
                        if (errorStr.length() > 10) {
                            errorStr = NineShowApplication.appContext.getString(R.string.login_error_one);
                        }
                    }

                    if (throwable != null) {
                        String errMsg = throwable.getMessage();
                        // If the message contains 点击查看, the text before it replaces whatever was
                        // chosen above.
                        if (!TextUtils.isEmpty(errMsg) && errMsg.contains("点击查看")) {
                            errorStr = errMsg.substring(0, errMsg.indexOf("点击查看"));
                        }
                    }
                    // Errors reach the caller through onCancel, the same path as a user cancel.
                    if (callback != null) {
                        callback.onCancel(errorStr);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LogUtil.error("LogginErr 1----" + action);
                    if (callback != null) {
                        callback.onCancel("授权失败,您已取消授权");
                    }
                }
            };

            if (isAuthorize) { // 之前已授权 直接删除授权
                ushareApi.deleteOauth((Activity) context, platform, authListener);
            } else {
                ushareApi.doOauthVerify((Activity) context, platform, authListener);
            }
        } catch (RuntimeException e){
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("友盟微博登录异常埋点 messaage = "+e.getMessage()));
        }
    }

    public static void loginWithXiaomi(Activity activity, LoginCallback callback) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Only code 0 stores the uid and session and marks the Xiaomi login in
                // ConfigPrefs. Every code, failures included, is passed to the callback, which
                // treats 0 as success.
                if (code == 0) {
                    NineShowApplication.xiaomiUid = (accountInfo.getUid());
                    NineShowApplication.xiaomiSessionId = accountInfo.getSessionId();
                    ConfigPrefs.getInstance().setXiaoMiLogin(true);
                }
                callback.XiaoMiLoginCallBack(code);
            }
        }, 0, "mi_sdk", null);
    }
    
    /**
     * In the three id callbacks the last parameter carries the platform label (qq, weixin or
     * weibo); in onCancel it carries the message to show.
     */
    public interface LoginCallback {
        void qqCallBack(String openId, String accessToken, String from);

        void wxLoginCallBack(String openId, String accessToken, String from);

        void sinaCallBack(String openId, String accessToken, String from);

        void XiaoMiLoginCallBack(int result);

        void onCancel(String from);
    }

    /** Sign-in through Umeng for a platform (as authorizeWithUmeng). */
    public static void login(UMShareAPI ushareApi, Context context, SHARE_MEDIA platform, LoginCallback callback) {
        authorizeWithUmeng(ushareApi, context, platform, callback);
    }

    /** Sign-in with a Xiaomi account (as loginWithXiaomi). */
    public static void loginXiaomi(Activity activity, LoginCallback callback) {
        loginWithXiaomi(activity, callback);
    }

    /** The sign-in results, as a screen that starts the sign-in receives them. */
    public interface ThirdLoginCallback extends LoginCallback {
    }
}
