/*
 * Reacts to server responses that carry a login error code. handleResponseJson and
 * handleErrorResponse turn the body into a BaseResultInfo. Like handleResultInfo, they send code
 * 4101 to checkToken, and they answer code 400 with a logout, a toast and LoginActivity.
 * checkToken asks the server for a fresh token and saves it in NineShowApplication.sharedHelper
 * when one comes back.
 */
package com.ixvavel.sixninexiu.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CheckTokenResult;
import com.ixvavel.sixninexiu.bean.ErrorResponse;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultHandler {
	public void handleResponseJson(Context context, String json) {
		try {  
            BaseResultInfo bs = new BaseResultInfo();  
            JSONObject obj = new JSONObject(json);  
            // optInt gives 0 when code is missing, which matches neither branch; getString throws
            // when message is missing, and then nothing is handled beyond the stack trace.
            bs.setCode(obj.optInt("code"));
            bs.setMessage(obj.getString("message"));
            handleResultInfo(context, bs);
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
	}

	/** A response that may carry an error code (as handleResponseJson). */
	public void handleResponse(Context context, String json) {
		handleResponseJson(context, json);
	}

	public void handleErrorResponse(Context context, String errorString) {
		try {
			// Gson returns null for an empty body, so the getCode call then throws, and the catch
			// below falls back to checkToken.
			BaseResultInfo result = new Gson().fromJson(errorString, ErrorResponse.class);
			if(result.getCode() == LoginError.ERROR_CODE_4101) {
				checkToken();
				
			}else if(result.getCode() == LoginError.ERROR_CODE_400){
				CommonUtils.logout();
				ToastUtils.show(NineShowApplication.appContext, "用户信息异常，请重新登录");
				gotoLogin(context);
			}
		} catch (Exception e) {
			// Any parse or handling failure is treated like 4101 and triggers a token check.
			checkToken();
			LogUtil.error("e2  go 2 cT");
		}
	}

	public void handleResultInfo(Context context, BaseResultInfo mResultInfo) {
		LogUtil.error("-----mResultInfo----"+mResultInfo.getCode());
		try {
			if (mResultInfo.getCode() == LoginError.ERROR_CODE_4101) {
				checkToken();
				
			} else if(mResultInfo.getCode() == LoginError.ERROR_CODE_400){
				CommonUtils.logout();
				ToastUtils.show(NineShowApplication.appContext, "账号异常，请重新登录");
				gotoLogin(context);
			}
		} catch (Exception e) {
			checkToken();
			LogUtil.error("e2  go 2 cT");
		}
	}
	
	/**
	 * Does nothing for a logged-out user. A response without a non-empty token leaves the saved
	 * token unchanged, and a failed request is ignored.
	 */
	public void checkToken() {
		if(!NineShowApplication.sharedHelper.isLoggedIn()) return;
		NSRequestParams params = new NSRequestParams();
		HttpClient.getInstance().request("https://api.liveapp.example/index.php/auth/checktoken", params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						LogUtil.error("ck  responseString  = " + responseString);
						CheckTokenResult mCheckTokenResult = new Gson().fromJson(responseString, CheckTokenResult.class);
						if(mCheckTokenResult != null && mCheckTokenResult.getData() != null && !TextUtils.isEmpty(mCheckTokenResult.getData().getToken())) {
							LogUtil.error("Tk"+mCheckTokenResult.getData().getToken());
							NineShowApplication.sharedHelper.saveToken(mCheckTokenResult.getData().getToken());
						}
					} catch (Exception e) {
						LogUtil.error("checkToken = " + e.toString());
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
			});
	}
	
	public void gotoLogin(Context context) {
		context.startActivity(new Intent(context,LoginActivity.class));
	}
}
