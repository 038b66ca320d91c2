/*
 * Bridge object whose @JavascriptInterface methods a WebView page calls. Most methods forward
 * straight to the PageRouter given to the constructor; some check it for null first and others
 * call it unchecked. A few act here instead: playAnchorVideo starts the video screen, and the two
 * jsAlert methods show a toast or dialog and may start quick pay. getNcodeAndTime builds a signed
 * timestamp, and getUserData serialises the stored HtmlUserInfo. The WebView invokes these methods
 * on a thread of its own, not the main thread.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;

public class WebViewInterface {


    /**
     * Used for toasts, the dialog and starting the video activity.
     */
    private Context mContext;

    private PageRouter webViewJsCallback;

    /**
     * Kept by reference, so getUserData serialises its fields as they are at call time.
     */
    private HtmlUserInfo info;

    public WebViewInterface(Context mContext, HtmlUserInfo info, PageRouter webViewJsCallback) {
        this.mContext = mContext;
        this.webViewJsCallback = webViewJsCallback;
        this.info = info;
    }

    /**
     * <p>
     * 主动关闭webView
     */
    @JavascriptInterface
    public void closePage() {
        LogUtil.errorWithTag("schtest", "closepage");
        // Has no null check, so a null router throws here. The jump2 methods, bindMobile,
        // resetBackground, setNavTitle, webApp, openPage, both share methods, getUploadImg and
        // openJiMiaoView behave the same way.
        webViewJsCallback.closeWebViewPage();
    }

    /**
     * <p>
     * js收集任务信息
     */
    @JavascriptInterface
    public void collTaskInfo() {
        if (webViewJsCallback != null) {
            webViewJsCallback.collTaskInfo();
        }
    }

    /**
     * <p>
     * js打开直播间
     */
    @JavascriptInterface
    public void openTaskLive(int rid, String os) {
        if (webViewJsCallback != null) {
            webViewJsCallback.openTaskLive(rid, os);
        }
    }

    /**
     * <p>
     * js返回加载页面
     *
     * @param url 页面链接
     */
    @JavascriptInterface
    public void backLoadUrl(String url) {
        if (webViewJsCallback != null) {
            webViewJsCallback.backLoadUrl(url);
        }
    }


    /**
     * <p>
     * 跳转到主页面
     */
    @JavascriptInterface
    public void jump2Main() {
        LogUtil.errorWithTag("RRRRRR", "jump2Main");
        webViewJsCallback.jump2Main();
    }

    /**
     * <p>
     * 跳转到信息页面
     */
    @JavascriptInterface
    public void jump2Info() {
        LogUtil.errorWithTag("RRRRRR", "jump2Info");
        webViewJsCallback.jump2Info();
    }

    /**
     * <p>
     * 跳转到视频页面
     */
    @JavascriptInterface
    public void jump2Video() {
        LogUtil.errorWithTag("RRRRRR", "jump2Video");
        webViewJsCallback.jump2Video();
    }

    /**
     * <p>
     * 跳转到广场页面
     */
    @JavascriptInterface
    public void jump2Square() {
        LogUtil.errorWithTag("RRRRRR", "jump2Square");
        webViewJsCallback.jump2Square();
    }

    /**
     * <p>
     * 跳转到Mv页面
     */
    @JavascriptInterface
    public void jump2Mv() {
        LogUtil.errorWithTag("RRRRRR", "jump2Mv");
        webViewJsCallback.jump2Mv();
    }

    /**
     * <p>
     * 绑定手机
     */
    @JavascriptInterface
    public void bindMobile() {
        LogUtil.errorWithTag("RRRRRR", "bindMobile");
        webViewJsCallback.bindMobile();
    }

    /**
     * <p>
     * 重置webView背景
     */
    @JavascriptInterface
    public void resetBackground() {
        webViewJsCallback.resetWebViewBackground();
    }

    /**
     * <p>
     * 打开广告页
     *
     * @param url
     * @param type
     */
    @JavascriptInterface
    public void startActivity(String url, String type) {
        if (webViewJsCallback != null) {
            // The page's startActivity maps to the router's startAdvertise; no activity is started
            // here.
            webViewJsCallback.startAdvertise(url, type);
        }
    }

    /**
     * <p>
     * 设置页面标题
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void setNavTitle(String title) {
        webViewJsCallback.setNavTitle(title);
    }

    /**
     * <p>
     * 页面跳转
     */
    @JavascriptInterface
    public void webApp(String url) {
        webViewJsCallback.webApp(url);
    }

    /**
     * <p>
     * 页面跳转
     */
    @JavascriptInterface
    public void openPage(String os, String url) {
        webViewJsCallback.openPage(os, url);
    }

    /**
     * <p>
     * 分享消息
     */
    @JavascriptInterface
    public void shareMessage(String content) {
        webViewJsCallback.shareMessage(content);
    }


    /**
     * <p>
     * 分享
     */
    @JavascriptInterface
    public void doShareavascript(String content) {
        webViewJsCallback.doShareavascript(content);
    }

    /**
     * <p>
     * 获取礼物数量
     *
     * @param num
     */
    @JavascriptInterface
    public void getGiftNum(int num) {
        if (webViewJsCallback != null)
            webViewJsCallback.getGiftNum(num);
    }

    /**
     * <p>
     * 跳转到聊天
     */
    @JavascriptInterface
    public void openLiveSpeak() {
        if (webViewJsCallback != null)
            webViewJsCallback.openLiveSpeak();
    }

    /**
     * <p>
     * 跳转到送礼
     */
    @JavascriptInterface
    public void openLiveGift() {
        if (webViewJsCallback != null)
            webViewJsCallback.openLiveGift();
    }

    /**
     * <p>
     * 上传图片
     */
    @JavascriptInterface
    public void getUploadImg(String url) {
        webViewJsCallback.getUploadImg(url);
    }

    /**
     * <p>
     * 打开JiMiao页面
     */
    @JavascriptInterface
    public void openJiMiaoView() {
        webViewJsCallback.openJiMiaoView();
    }

    /**
     * 设置SweetHand引导
     */
    @JavascriptInterface
    public void setSweetHandGuide(String url) {
        if (webViewJsCallback != null)
            webViewJsCallback.setSweetHandGuide(url);
    }

    /**
     * <p>
     * 获取SweetHand引导
     */
    @JavascriptInterface
    public String getSweetHandShowGuide() {
        // Without a router, the page gets an empty string back rather than null.
        if (webViewJsCallback != null)
            return webViewJsCallback.getSweetHandShowGuide();
        return "";
    }

    /**
     * <p>
     * 跳转支付
     */
    @JavascriptInterface
    public void goPay(int type) {
        if (webViewJsCallback != null)
            webViewJsCallback.goPay(type);
    }

    /**
     * <p>
     * 跳转快捷支付
     */
    @JavascriptInterface
    public void goQuicklyPay() {
        if (webViewJsCallback != null)
            webViewJsCallback.goQuicklyPay();
    }

    /**
     * <p>
     * 播放广告视频
     */
    @JavascriptInterface
    public void playAdVideo() {
        if (webViewJsCallback != null) {
            webViewJsCallback.getAdVideo();
        }
    }

    /**
     * 视频详情播放
     *
     * @param videoJson
     */

    @JavascriptInterface
    public void playAnchorVideo(String videoJson) {
        LogUtil.errorWithTag("schtest", "videoId=" + videoJson);
        AnchorVideo obj = new AnchorVideo();
        // The argument is a numeric id despite the parameter name: "123" gives video id 123. Text
        // that Integer.valueOf cannot parse throws NumberFormatException before any activity
        // starts.
        obj.setId(Integer.valueOf(videoJson));
        Intent intent = new Intent(mContext, AnchorVideoInfoActivity.class);
        // The target activity receives the fragment class to show under CLASSFRAMENT, and the
        // bundle carries the AnchorVideo, with only setId called, under videoInfo.
        intent.putExtra("CLASSFRAMENT", AnchorVideoFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", obj);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * 打开新的webview
     */
    @JavascriptInterface
    public void pushWebview(String args) {
        if (webViewJsCallback != null)
            webViewJsCallback.pushWebview(args);
    }

    /**
     * 弹出提示，余额不足时跳转快捷支付
     */
    @JavascriptInterface
    public void jsAlertShow(String args) {
        // Matches the insufficient-balance text 余额不足 anywhere in args. Here quick pay starts
        // before the toast, while jsAlertShowDialog shows the toast first.
        if (args != null && args.contains("余额不足")) {
            if (webViewJsCallback != null)
                webViewJsCallback.goQuicklyPay();
            ToastUtils.showToast(mContext, args);

        } else {
            // A null args lands here and shows the prefix followed by "null", from Java string
            // concatenation.
            ToastUtils.showToast(mContext, "提示：" + args);

        }
    }

    /**
     * 弹出提示对话框，余额不足时跳转快捷支付
     */
    @JavascriptInterface
    public void jsAlertShowDialog(String args) {

        if (args != null && args.contains("余额不足")) {
            ToastUtils.showToast(mContext, args);
            if (webViewJsCallback != null)
                webViewJsCallback.goQuicklyPay();
        } else {
            // The dialog is skipped when mContext is null. Its callbacks are empty, so dismissing
            // it triggers nothing further, and a null args also reaches this branch.
            if (mContext != null)
                CommonUtils.showOneButtonRemindDialog(mContext, "确定", args, 1, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String op) {

                    }

                    @Override
                    public void cancle() {

                    }
                });
        }

    }

    /**
     * 实名认证回调
     */
    @JavascriptInterface
    public void realNameAuch(int p, String s) {
        if (webViewJsCallback != null)
            webViewJsCallback.realNameAuch(p, s);

    }

    @JavascriptInterface
    public String getNcodeAndTime() {
        // The same millisecond string feeds the key input and the returned text, so the page
        // receives "sign:time" with exactly the time that was signed. A signed-in user is
        // required, since currentUser is read without a check.
        String time = System.currentTimeMillis() + "";
        String sign = CommonUtils.generateEncryptKey(NineShowApplication.currentUser.getToken() + NineShowApplication.deviceId + "1" + time);
        return sign + ":" + time;
    }

    @JavascriptInterface
    public String getUserData() {
        // Gson turns a null info into the text "null".
        return new Gson().toJson(info);
    }
}
