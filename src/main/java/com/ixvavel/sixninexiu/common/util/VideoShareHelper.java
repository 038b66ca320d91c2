/*
 * Fetches a share URL for a short video and passes the result's data, with the caller's share
 * type, to ShareUtils. A toast shows before the request and another on failure; a parsed reply
 * without code 200 ends silently.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.ShareVideoResult;
import com.ixvavel.sixninexiu.common.net.HttpClient;

import cz.msebera.android.httpclient.Header;

public class VideoShareHelper {
    public void shareVideo(final int type, final Activity activity) {
        ToastUtils.show(activity, "正在后台拉起分享");
        HttpClient.getInstance().request("https://api.liveshow.example/dynamic/videoshort/shareUrl", null, new BaseJsonHttpResponseHandler<ShareVideoResult>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, ShareVideoResult result) {
                // Sharing needs a non-null result with code 200; a null from parseResponse or any
                // other code is dropped with no message.
                if (null != result && result.getCode() == 200) {
                    ShareUtils.share(activity ,type, result.getData());
                }
            }

            @Override
            protected ShareVideoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                ShareVideoResult shareVideoResult = null;
                try {
                    shareVideoResult = gson.fromJson(rawJsonData, ShareVideoResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return shareVideoResult;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ShareVideoResult result) {
                CommonUtils.showToast("网络异常，获取分享数据失败");
            }
        });
    }
}
