/*
 * Exposes three methods to a WebView page's JavaScript; each forwards to the given callbacks when
 * they are set: backToHome to onStart, pushToUnionRecruitVC to onStop and setNavTitle to onReset.
 */
package com.ixvavel.sixninexiu.common.util;

import android.webkit.JavascriptInterface;

/**
 * js和android进行交互
 */
public class WebViewJsBridge {

    public WebViewJsBridge(AbstractCallbacks callbacks) {
        this.listener = callbacks;
    }

    private AbstractCallbacks listener;

    @JavascriptInterface//回到首页
    public void backToHome() {
        if (null != listener) {
            listener.onStart();
        }
    }

    @JavascriptInterface
    public void pushToUnionRecruitVC() {
        if (null != listener) {
            listener.onStop();
        }
    }

    @JavascriptInterface
    public void setNavTitle(String s) {
        if (null != listener) {
            listener.onReset();
        }
    }
}
