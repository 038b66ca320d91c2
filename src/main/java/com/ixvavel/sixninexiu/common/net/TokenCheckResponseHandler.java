/*
 * Checks successful responses for envelope code 4101 and hands a non-empty data.token to
 * onTokenTimeOut on the same thread; failures produce no callback.
 */
package com.ixvavel.sixninexiu.common.net;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.LogUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenCheckResponseHandler extends TextHttpResponseHandler {
    public TokenCheckResponseHandler() {
    }

    /**
     * Malformed JSON, or code 4101 without a data object, throws JSONException, which is only
     * printed; optInt reads a missing code as 0, so such bodies are ignored.
     */
    private void preSuccessRepStr(String rawJsonData) {
        try {
            long t1 = System.currentTimeMillis();
            if (!TextUtils.isEmpty(rawJsonData)) {
                JSONObject object = new JSONObject(rawJsonData);
                int code = object.optInt("code");
                if (code == 4101) {
                    JSONObject dataObj = object.getJSONObject("data");
                    if (dataObj != null) {
                        final String token = dataObj.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            onTokenTimeOut(token);
                        }
                    }
                }
            }
            long t2 = System.currentTimeMillis();
            // The elapsed time is logged only when no JSONException occurred.
            LogUtil.error("preSuccessRepStr cause  time  = " + (t2 - t1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to the returned token.
     */
    public void onTokenTimeOut(String token) {

    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        //成功后调用方法
        preSuccessRepStr(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
