/*
 * Extends the share library's WeChat callback activity; an Exception thrown by super.onCreate is
 * caught and logged under the tag WX, and an info line is then logged.
 */
package com.ixvavel.sixninexiu.appunion.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
        }catch(Exception e)
        {
            Log.e("WX","微信exception" + e.toString());
        }

        LogUtil.info("WXEntryActivity is clicked");
    }
}
