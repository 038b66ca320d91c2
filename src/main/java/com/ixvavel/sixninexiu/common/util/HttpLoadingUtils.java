/*
 * request() copies the string params into signed request params, posts them, and reads the answer
 * text as JSON to choose which HttpCallback method to call. showLoading() and dismissLoading()
 * share one static dialog, so at most one loading dialog is held at a time.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * A signed POST whose answer ({"code", "message", "data"}) is handed back as success (code 200,
 * data parsed as the given class, or as its text when none is given), error (any other code), or
 * failure (no answer); and the loading dialog shown meanwhile.
 */
public class HttpLoadingUtils {

    public interface HttpCallback {
        <T> void onSuccess(T result, String message);

        void onError(int code, String message);

        void onFailure();
    }

    private static Dialog loading;

    private HttpLoadingUtils() {
    }

    public static void request(String url, final HttpCallback callback, Map<String, String> params, final Class<?> dataClass) {
        NSRequestParams requestParams = new NSRequestParams();
        // A null params map sends the request with no caller fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        HttpClient.getInstance().postSigned(url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // optInt gives 0 when code is missing, so such an answer goes to onError with
                    // code 0.
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    if (code != 200) {
                        callback.onError(code, message);
                        return;
                    }
                    String data = json.optString("data");
                    // With dataClass null the callback receives the data text itself:
                    // {"code":200,"data":{"a":1}} with no class gives the string {"a":1}.
                    Object result = dataClass == null ? data : new Gson().fromJson(data, dataClass);
                    callback.onSuccess(result, message);
                } catch (JSONException | RuntimeException e) {
                    callback.onFailure();
                }
            }
        });
    }

    public static void showLoading(Context context, String message, boolean cancelable) {
        // Any dialog still held is dismissed first, so a second call replaces the dialog instead
        // of stacking another.
        dismissLoading();
        loading = CommonUtils.createLoadingDialog(context, message, cancelable);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // The reference is cleared even when the dialog was no longer showing, for example after
        // the user cancelled it.
        loading = null;
    }
}
