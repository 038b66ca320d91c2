/*
 * Wraps the WeChat Open SDK to start an in-app payment and turn the client's result code into
 * callbacks. `init` builds one shared instance, and `getInstance` returns null until it has run.
 * `pay` checks that WeChat can pay, validates the server-supplied order fields and sends a
 * `PayReq`. The SDK reports the outcome elsewhere, so the result must later be passed to
 * `onPayResult`, which sends it to the callback stored by the most recent `pay` call.
 */
package com.ixvavel.sixninexiu.pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付管理类
 */
public class WeChatPayManager {

    // 错误码定义
    public static final int ERROR_WX_NOT_INSTALLED = 1;    // 微信未安装
    public static final int ERROR_PARAMS = 2;              // 充值参数错误
    public static final int ERROR_PAY_FAILED = 3;          // 充值失败

    /**
     * Assigned only by `init`, never reset.
     */
    private static WeChatPayManager sInstance;

    // IWXAPI 是微信开放的应用接口
    private IWXAPI wxApi;

    /**
     * Set by every `pay` call, replacing any earlier callback, and cleared by `onPayResult`. The
     * early-return error paths in `pay` leave it set.
     */
    private PayCallback callback;

    /**
     * The API object is created without an app id and then registered with `appId`, so requests
     * sent through it carry that registration.
     */
    public WeChatPayManager(Context context, String appId) {
        // 注册appId到微信
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(appId);
    }

    /**
     * Only the first call creates the instance; later calls with another `appId` are ignored.
     */
    public static void init(Context context, String appId) {
        if (sInstance == null) {
            sInstance = new WeChatPayManager(context, appId);
        }
    }

    /**
     * 判断微信客户端是否存在且是否支持微信支付功能
     */
    private boolean isWeChatPayReady() {
        // 570425345 为支持微信支付的最低 SDK 版本
        return wxApi.isWXAppInstalled() && (wxApi.getWXAppSupportAPI() >= 570425345);
    }

    public static WeChatPayManager getInstance() {
        return sInstance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 拉起支付
     */
    public void pay(JSONObject payParams, PayCallback callback) {

        // Stored before the checks so that the error paths below can report through it.
        this.callback = callback;

        if (!isWeChatPayReady()) {
            if (this.callback != null) {
                this.callback.onError(ERROR_WX_NOT_INSTALLED);
            }
            return;
        }

        // `optString` returns an empty string for a missing key, so a missing field and a blank
        // field are both rejected with `ERROR_PARAMS`.
        if (TextUtils.isEmpty(payParams.optString("appid"))
                || TextUtils.isEmpty(payParams.optString("partnerid"))
                || TextUtils.isEmpty(payParams.optString("prepayid"))
                || TextUtils.isEmpty(payParams.optString("package"))
                || TextUtils.isEmpty(payParams.optString("noncestr"))
                || TextUtils.isEmpty(payParams.optString("timestamp"))
                || TextUtils.isEmpty(payParams.optString("sign"))) {

            if (this.callback != null) {
                this.callback.onError(ERROR_PARAMS);
            }

            return;
        }

        PayReq req = new PayReq();
        req.appId = payParams.optString("appid");
        req.partnerId = payParams.optString("partnerid");
        req.prepayId = payParams.optString("prepayid");
        req.packageValue = payParams.optString("package");
        req.nonceStr = payParams.optString("noncestr");
        req.timeStamp = payParams.optString("timestamp");
        req.sign = payParams.optString("sign");

        wxApi.sendReq(req);

    }

    /**
     * Codes other than 0, -1 and -2 trigger no callback, but the stored callback is still cleared.
     */
    public void onPayResult(int errCode) {
        if (callback == null) {
            return;
        }

        // PayResp这个类有一个常用的属性errCode, 若errCode为0代表支付成功，errCode-1表示支付失败，-2表示用户点击返回按钮取消支付。
        if (errCode == 0) {
            callback.onSuccess();
        } else if (errCode == -1) {
            callback.onError(ERROR_PAY_FAILED);
        } else if (errCode == -2) {
            callback.onCancel();
        }

        // Cleared so that a repeated result cannot reach the same caller twice.
        callback = null;
    }

    public interface PayCallback {

        void onSuccess();

        void onError(int errorCode);

        void onCancel();

    }

}
