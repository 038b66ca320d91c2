/*
 * Second stage of JsonHttpResponseHandler's success path: the body becomes a BaseResultInfo
 * envelope whose code picks the follow-up posted via outer.postRunnable. That is SuccessTask with
 * the parsed T for 200, a failure after a token check for 4101, ServerErrorTask for other codes,
 * NullResponseTask when there is no envelope, and ParseErrorTask if anything throws.
 */
package com.ixvavel.sixninexiu.common.net;

import com.loopj.android.http.AsyncHttpClient;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.login.LoginResultHandler;

import android.text.TextUtils;

/**
 * Runs on a background thread (or inline); decodes the envelope and posts exactly one callback.
 */
class ParseTask implements Runnable {
    final JsonHttpResponseHandler outer;
    final String responseString;
    final int statusCode;

    ParseTask(JsonHttpResponseHandler outer, String responseString, int statusCode) {
        this.outer = outer;
        this.responseString = responseString;
        this.statusCode = statusCode;
    }

    public void run() {
        BaseResultInfo result = null;
        // An empty or null body skips Gson and is treated as having no envelope.
        if (TextUtils.isEmpty(responseString))
            result = null;
        else
            result = outer.parseBaseResponse(responseString);
        try {
            if(null == result){
                outer.postRunnable(new NullResponseTask(this));
            }else {
                if(result.getCode() == 200){
                    // Second parse of the same body, now as T; a null result still reaches
                    // onSuccess.
                    final Object jsonResponse = outer.parseResponse(responseString);
                    outer.postRunnable(new SuccessTask(this,jsonResponse));
                }else if(result.getCode() == 4101){
                    LoginResultHandler resultHandler = new LoginResultHandler();
                    // The token check runs on this thread before the failure is posted.
                    resultHandler.checkToken();
                    // Posted through postRunnable, like the other outcomes.
                    final String failureMessage = "网络连接超时，请重试 错误码 = " + result.getCode();
                    outer.postRunnable(new Runnable() {
                        public void run() {
                            outer.onFailure(statusCode, failureMessage);
                        }
                    });
                    AsyncHttpClient.log.e("RRRRRR", "token 过期了!!!!");
                } else{
                    outer.postRunnable(new ServerErrorTask(this,result));
                }
            }
        }catch (Throwable t) {
            AsyncHttpClient.log.d("JsonHttpRH", "parseResponse thrown an problem", t);
            outer.postRunnable(new ParseErrorTask(this));
        }
    }
}
