/*
 * Typed JSON handler for android-async-http: the library's text callbacks are final here and hand
 * work to package Runnables (ParseTask, FailureTask and their follow-ups), which parse the body
 * and deliver results through postRunnable to the two abstract callbacks. Unlike
 * JsonCallbackHandler, statusCode is the HTTP status, and only envelope code 200 reaches
 * onSuccess; other codes become onFailure.
 */
package com.ixvavel.sixninexiu.common.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;

public abstract class JsonHttpResponseHandler<T> extends TextHttpResponseHandler {
    private static final String LOG_TAG = "JsonHttpRH";

    public JsonHttpResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    public JsonHttpResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * response is null when the body can't be parsed as T.
     */
    public abstract void onSuccess(int statusCode, String responseString, T response);

    public abstract void onFailure(int statusCode, String responseString);

    // Makes postRunnable reachable for the helper tasks in this package
    @Override
    protected void postRunnable(Runnable runnable) {
        super.postRunnable(runnable);
    }

    final BaseResultInfo parseBaseResponse(String rawJsonData) {
        BaseResultInfo result = null;
        Gson gson = new GsonBuilder().create();
        try {
            result = (BaseResultInfo) gson.fromJson(rawJsonData, BaseResultInfo.class);
            CommonUtils.showResultMessage(result);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    final T parseResponse(String rawJsonData) {
        Object result = null;
        Gson gson = new GsonBuilder().create();

        try {
            // The runtime class must directly extend this one with a plain class argument;
            // otherwise the cast throws, and ParseTask's catch turns that into a ParseErrorTask.
            Class<?> type = (Class<?>) ((ParameterizedType)this.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            result = gson.fromJson(rawJsonData, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return (T) result;
    }

    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Runnable etask = new FailureTask(this,statusCode,responseString);
        // Synchronous or pool-thread mode runs the task inline; otherwise a new thread is started
        // just to post the next task.
        if(this.getUseSynchronousMode() || this.getUsePoolThread()) {
            etask.run();
        } else {
            (new Thread(etask)).start();
        }

    }

    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        LogUtils.logObjects(statusCode + "----" + responseString);
        // 204 has no body, so it goes straight to onFailure on the current thread, bypassing
        // postRunnable.
        if(statusCode != 204) {
            ParseTask ptask = new ParseTask(this,responseString,statusCode);
            // Same choice as for failures: inline in those modes, else a new thread per response
            // keeps the Gson work off the callback thread.
            if(this.getUseSynchronousMode() || this.getUsePoolThread()) {
                ptask.run();
            } else {
                (new Thread(ptask)).start();
            }
        } else {
            this.onFailure(statusCode, "网络错误");
        }

    }
}
