/*
 * Lazily created singleton wrapping three sign-in requests: the daily sign, a make-up sign for a
 * given day and a sign-info query. signIn and repSignIn do not parse the reply and hand the raw
 * response text to a SignStringCallback. getSignInfo parses the reply with Gson into SignInfoNew
 * and reports a parse failure the same way as an HTTP failure. A null callback is allowed
 * everywhere and makes the request fire and forget.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;

import cz.msebera.android.httpclient.Header;

public class SignManager {
    private static final String TAG = "SignUtil2";
    private Dialog dialog = null;
    private SignManager (){};

    private static SignManager instance ;
    public static SignManager getInstance(){
        if(null == instance){
            instance = new SignManager();
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance build a new one; callers still holding the
     * old one can keep using it.
     */
    public void release(){
        if(null != instance){
            instance = null;
        }
    }

    //签到
    public void signIn(final SignStringCallback callback) {

        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The sign request sends rid 0 and the current time in whole seconds, e.g. 5,999 ms gives
        // 5.
        params.put("rid",0);
        String url = "https://api.liveshow.example/v2/sign/signIn";
        params.put("time",System.currentTimeMillis()/1000);
        client.request(url, params, new BaseJsonHttpResponseHandler<Integer>() {
            @Override
            protected Integer parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returning null means the parsed response is always null, so callers get only the
                // raw text.
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Integer response) {
                if(null != callback){
                    callback.onSuccess(rawJsonResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Integer errorResponse) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }


    public interface SignStringCallback{
        void onSuccess(String result);
        void onFailure();
    }


    // 补签
    public void repSignIn(int day, final SignStringCallback callback) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The day number is sent as the "week" parameter.
        params.put("week",day);
        String url = "https://api.liveshow.example/v2/sign/repSignin";
        client.request(url, params, new BaseJsonHttpResponseHandler<Integer>() {
            @Override
            protected Integer parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Integer response) {
                if(null != callback){
                    callback.onSuccess(rawJsonResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Integer errorResponse) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }



    //获取签到信息
    public void getSignInfo(final SignInfoCallback callback) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = "https://api.liveshow.example/v2/sign/getSignInfo";
        client.request(url, params, new BaseJsonHttpResponseHandler<SignInfoNew>() {
            @Override
            protected SignInfoNew parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Any parse exception yields null, which onSuccess reports as failure.
                SignInfoNew signInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    signInfo = gson.fromJson(rawJsonData, SignInfoNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return signInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SignInfoNew response) {
                // A successful HTTP reply whose body did not parse into SignInfoNew still calls
                // onFailure.
                if(null != response &&  null != callback){
                    callback.onSuccess(response);
                }else{
                    if(null != callback){
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SignInfoNew errorResponse) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }

    public interface SignInfoCallback{
        void onSuccess(SignInfoNew signInfo);
        void onFailure();
    }
}
