// Stand-in for the Umeng share SDK (com.umeng.socialize.weixin.view.WXCallbackActivity): the
// activity WeChat returns to. With no share/sign-in service it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
