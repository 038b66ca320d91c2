/*
 * Registers a pay callback with WeChatPayManager, then sends a cancelled PayResp through the
 * WeChat SDK's MMessageActV2 channel to the app's .wxapi.WXPayEntryActivity, as WeChat itself
 * would deliver it. The intent that send starts is checked against the manifest and then used to
 * launch the entry screen. The entry screen must pass the answer to the waiting callback as
 * exactly one cancel and then finish.
 */
package com.ixvavel.sixninexiu.appunion.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ixvavel.sixninexiu.pay.WeChatPayManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer to a payment comes back through the pay callback screen to the waiting payment. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatsPayAnswerReachesTheWaitingPayment() {
        Application app = RuntimeEnvironment.getApplication();
        // init must run before getInstance, and "wx0" is the app id the message content repeats.
        WeChatPayManager.init(app, "wx0");
        final List<String> events = new ArrayList<>();
        // The empty order JSON is there only to leave this callback as the waiting one, and
        // clear() then drops anything it reported right away.
        WeChatPayManager.getInstance().pay(new JSONObject(), new WeChatPayManager.PayCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        events.clear();

        // the answer as WeChat sends it: the SDK's message to the app's .wxapi.WXPayEntryActivity
        PayResp resp = new PayResp();
        // errCode -2 is the SDK's user-cancel code, so the callback is expected to get onCancel
        // rather than onError.
        resp.errCode = -2;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx0";
        args.bundle = new Bundle();
        // toBundle writes the response's fields into the bundle that the SDK message carries.
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // The intent that send started is taken from the application's shadow and gets the
        // wx_token_key extra before it is replayed.
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // It must resolve, which shows that the manifest declares an activity under that target
        // class name.
        assertTrue(app.getPackageManager().resolveActivity(answer, 0) != null);

        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals(List.of("cancel"), events);
        assertTrue(entry.isFinishing());
    }
}
