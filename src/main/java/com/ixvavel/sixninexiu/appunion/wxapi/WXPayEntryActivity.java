/*
 * Receives WeChat's payment intent and lets the manager's WeChat API parse it with this activity
 * as the handler. A pay response's error code is forwarded to the manager, and then the screen
 * closes.
 */
package com.ixvavel.sixninexiu.appunion.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixvavel.sixninexiu.pay.WeChatPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调: WeChat opens this screen with the answer to a payment that WeChatPayManager
 * sent, and the answer goes on to WeChatPayManager.onPayResult.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPayManager manager = WeChatPayManager.getInstance();
        // The screen closes at once when there is no manager or the API does not handle the
        // intent; otherwise onResp closes it.
        if (manager == null || !manager.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are forwarded. Any other response type just closes the screen.
            WeChatPayManager.getInstance().onPayResult(resp.errCode);
        }
        finish();
    }
}
