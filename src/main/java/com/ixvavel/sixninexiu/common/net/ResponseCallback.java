/*
 * Adapts OkHttp callbacks to two abstract methods that are only ever run through the Handler taken
 * from HttpClient2, so subclasses get results on that handler's thread. onResponse reads the body
 * once and parses it into BaseResultInfo to get the server code. Only when that succeeds and the
 * code is not 4101 does it parse the body again into the subclass's type argument T and call
 * onSuccess. Network errors, an empty or unparsable body, code 4101 and exceptions thrown while
 * dispatching each end in onFailure.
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
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 接口返回值处理类
 *
 * @param <T>
 */

public abstract class ResponseCallback<T> implements Callback {

    private static final String LOG_TAG = "JsonHttpRH";

    /**
     * Taken at construction, so HttpClient2 must already provide its handler when a callback is
     * created.
     */
    private Handler handler;

    public ResponseCallback() {
        handler = HttpClient2.getInstance().getHandler();
    }

    /**
     * Also passes the parsed result to CommonUtils.showResultMessage; a body that is not valid
     * JSON for BaseResultInfo returns null, which onResponse reports as failure.
     */
    private BaseResultInfo parseBaseResponse(String string) {
        Gson gson = new GsonBuilder().create();
        BaseResultInfo baseResultInfo = null;
        try {
            baseResultInfo = gson.fromJson(string, BaseResultInfo.class);
            CommonUtils.showResultMessage(baseResultInfo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return baseResultInfo;
    }

    /**
     * T is read from the direct superclass and cast to Class, so it must be a plain class: for
     * ResponseCallback<List<Foo>> the cast throws, and onResponse catches this and turns it into
     * onFailure, while a JSON syntax error only logs and returns null, which still reaches
     * onSuccess.
     */
    private T parseResponse(String string) {
        Gson gson = new GsonBuilder().create();
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();

        Class<T> clz = (Class<T>)parameterizedType.getActualTypeArguments()[0];
        T result = null;
        try {
            result = gson.fromJson(string, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("http", "rawJsonData = " + string);
        }
        return result;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, "网络错误");
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response == null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, "网络请求失败!");
                }
            });
        }

        final String rawJsonData =  response.body().string();

        BaseResultInfo baseResult = null;

        // An empty body skips parsing and leaves baseResult null, which is then reported with the
        // HTTP status code.
        if (!TextUtils.isEmpty(rawJsonData)) {
            baseResult =  parseBaseResponse(rawJsonData);
        }

        try{
            if (baseResult == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(response.code(), "网络请求失败!");
                    }
                });
            } else if (baseResult.getCode() == 4101) {
                LoginResultHandler lrh = new LoginResultHandler();
                lrh.checkToken();
                final int tokenCode = baseResult.getCode();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(tokenCode, "网络连接超时");
                    }
                });
                AsyncHttpClient.log.e("RRRRRR","token 过期了!!!!");
            } else {
                final T data = parseResponse(rawJsonData);
                // onSuccess receives the server code from BaseResultInfo, not the HTTP status,
                // along with the raw text and the parsed T.
                final BaseResultInfo resultInfo = baseResult;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(resultInfo.getCode(), rawJsonData, data);
                    }
                });
            }
        }catch (Throwable t){
            AsyncHttpClient.log.d(LOG_TAG, "parseResponse thrown an problem", t);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(response.code(), "网络异常!请重试");
                }
            });
        }

    }

    /**
     * 接口调用成功返回的方法
     * @param statusCode
     * @param rawJsonData 返回的数据
     * @param response
     */
    public abstract void onSuccess(int statusCode, String rawJsonData, T response);

    /**
     * 接口调用失败返回的方法
     * @param statusCode
     * @param errMsg
     */
    public abstract void onFailure(int statusCode, String errMsg);


}
