/*
 * Adapts loopj's BaseJsonHttpResponseHandler so a subclass gets each response body, on success or
 * failure alike, parsed by Gson into its type argument T, while failures are only logged.
 */
package com.ixvavel.sixninexiu.common.net;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {
    /**
     * Reads T from the direct superclass of the runtime class, so instances must be subclasses
     * that fix T, such as new JsonResponseHandler<Foo>() {...}; a subclass declared with the raw
     * type fails the ParameterizedType cast.
     */
    private Type resolveResponseType(Object object) {
        return ((ParameterizedType) object.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, T t) {
        Log.e("devuser", "onFailure: " + throwable.getMessage());
    }

    @Override
    protected T parseResponse(String str, boolean isFailure) throws Throwable {
        Log.e("devuser", "parseResponse: " + str);
        Type responseType = resolveResponseType(this);
        Gson gson = new Gson();
        T result = gson.fromJson(str, responseType);
        return result;
    }
}
