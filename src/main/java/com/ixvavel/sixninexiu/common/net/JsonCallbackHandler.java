/*
 * Receives OkHttp results, reads the body as text, decodes a BaseResultInfo envelope and, unless
 * it is missing or has code 4101, decodes the body again as the subclass's type argument T. Every
 * outcome is posted to the Handler captured at construction, so onSuccess and onFailure run on
 * that Handler's thread. Envelope codes other than 4101 normally reach onSuccess, with data only
 * for code 200.
 */
package com.ixvavel.sixninexiu.common.net;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.login.LoginResultHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adapts an OkHttp Callback to a typed JSON callback; every outcome is
 * delivered through the handler taken from HttpClient2.
 */
public abstract class JsonCallbackHandler<T> implements Callback{
    /**
     * Captured once in the constructor, so this instance keeps whatever HttpClient2 returned at
     * that moment.
     */
    private Handler handler;
    private static final String LOG_TAG = "JsonHttpRH";
    public JsonCallbackHandler() {
        handler = HttpClient2.getInstance().getHandler();
    }

    /**
     * statusCode is the envelope code, not the HTTP status; response is the raw body and response2
     * is null unless that code is 200.
     */
    public abstract void onSuccess(int statusCode,String response, String message, T response2);

    /**
     * statusCode is 500 for transport errors, the HTTP status when the body yields no envelope or
     * parsing throws, and the envelope code for 4101.
     */
    public abstract void onFailure(int statusCode,String responseString);


    /**
     * Returns null for malformed JSON; a parsed envelope is first passed to
     * CommonUtils.showResultMessage.
     */
    private BaseResultInfo parseBaseResponse(String rawJsonData) {
        BaseResultInfo result = null;
        Gson gson = new GsonBuilder().create();
        try {
            result = gson.fromJson(rawJsonData, BaseResultInfo.class);
            CommonUtils.showResultMessage(result);
        } catch (com.google.gson.JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private T parseResponse(String rawJsonData) {
        T result = null;
        Gson gson = new GsonBuilder().create();
        try {
            // T is read from the generic superclass, so the runtime class must directly extend
            // this one with a plain class argument, as in new
            // JsonCallbackHandler<BaseResultInfo>() {...}; otherwise the cast throws and
            // onResponse's catch reports a failure.
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = gson.fromJson(rawJsonData, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("http", "rawJsonData = " + rawJsonData);
        }
        return result;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(500,"网络错误");
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if(null == response){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(500,"网络请求失败!");
                }
            });
        }
        // string() consumes the body, so it is read once and reused for both parses and the
        // success callback.
        final String body = response.body().string();
        BaseResultInfo baseResultInfo = null;
        if (TextUtils.isEmpty(body)){
            baseResultInfo = null;
        }else {
            baseResultInfo = parseBaseResponse(body);
        }
        final BaseResultInfo resultInfo = baseResultInfo;
        try {
            if(null == resultInfo){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(response.code(),"网络请求失败!");
                    }
                });
            }else if(resultInfo.getCode() == 4101){
                // 4101: the login token has expired
                LoginResultHandler resultHandler = new LoginResultHandler();
                resultHandler.checkToken();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(resultInfo.getCode(),"网络连接超时");
                    }
                });
                AsyncHttpClient.log.e("RRRRRR", "token 过期了!!!!");
            }else {
                // Parsed here, off the Handler thread, for every code; for codes other than 200
                // the result is dropped.
                final T data = parseResponse(body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultInfo.getCode() == 200){
                            JsonCallbackHandler.this.onSuccess(resultInfo.getCode(), body, resultInfo.getMessage(),data);
                        }else {
                            JsonCallbackHandler.this.onSuccess(resultInfo.getCode(), body, resultInfo.getMessage(),null);
                        }
                    }
                });
            }
        }catch (Throwable t) {
            // Anything thrown by checkToken or parseResponse lands here and is reported with the
            // HTTP status.
            AsyncHttpClient.log.d(LOG_TAG, "parseResponse thrown an problem", t);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(response.code(),"网络异常!请重试");
                }
            });
        }
    }
}
