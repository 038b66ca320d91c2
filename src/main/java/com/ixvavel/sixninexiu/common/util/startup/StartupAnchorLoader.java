/*
 * Requests a recommended room at startup, sending the app channel as a parameter. The returned
 * anchor is kept in a static field that other code can read later. The request is asynchronous, so
 * the field stays unset until a successful response has arrived.
 */
package com.ixvavel.sixninexiu.common.util.startup;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RandomAnchorResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;

public class StartupAnchorLoader {
    /**
     * Written only when a response arrives with code 200. On failure or any other code it keeps
     * its previous value, which is null at first.
     */
    public static AnchorInfo randomAnchor;

    public void loadRecommend(){
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("ch", NineShowApplication.appChannel);
        HttpClient.getInstance().request("https://api.9xiu.com/v2/main/getStartupRecommendRoom",
                nsRequestParams, new JsonHttpResponseHandler<RandomAnchorResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, RandomAnchorResultInfo result) {
                        try {
                            // If getData returns null, the field is set to null and the log line
                            // then throws, which the catch block logs.
                            if(result != null  && result.getCode() == 200){
                                randomAnchor = result.getData();
                                LogUtil.error("mRandomAnchorInfo = " + randomAnchor.getRid() + "url = " + randomAnchor.getHeadimage());
                            }
                        }catch (Exception e){
                            LogUtil.errorBf("e = " + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content) {

                    }
                });
    }
}
