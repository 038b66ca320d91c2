/*
 * Opens the one-tap package purchase for a signed-in user and answers the order-creation request.
 * It then advances looper time in three-second steps and answers each order query as unpaid, until
 * the screen finishes or twelve steps have passed. It checks three things: the order was queried
 * more than once, the screen closes with the payment-not-completed toast, and no user-info request
 * was ever sent. tearDown clears the static current user and HTTP client.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The one-tap package purchase: the order is created for the package, then asked after until the
 * server says it is paid; an order still unpaid when the asking ends is reported as not completed.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslucentPayActivityTest {

    @After
    public void tearDown() {
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    @Test
    public void theOrderIsCreatedAndReportedUnpaid() {
        RecordingHttpClient server = RecordingHttpClient.install();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Intent intent = new Intent().putExtra("count", "1").putExtra("type", 155).putExtra("formType", 10002)
                .putExtra("subtype", "onePackage").putExtra("rid", 600101);
        TranslucentPayActivity pay = Robolectric.buildActivity(TranslucentPayActivity.class, intent).setup().get();
        server.answer("/mobile/pay/createOrder", "{\"code\":200,\"message\":\"ok\",\"data\":{\"orderid\":\"NS1\","
                + "\"url\":\"https://pay.liveshow.example/mobile/pay/payPage?orderid=NS1\"}}");

        int asked = 0;
        // This allows at most twelve steps of three seconds, 36 seconds of looper time in all, and
        // the loop stops early once the screen is finishing.
        for (int i = 0; i < 12 && !pay.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only the newest recorded URL is looked at, and each order query found there is
            // answered with status 0, meaning still unpaid.
            String last = server.urls.get(server.urls.size() - 1);
            if (last.contains("/mobile/pay/queryOrder")) {
                asked++;
                server.answer("/mobile/pay/queryOrder", "{\"code\":200,\"message\":\"ok\",\"data\":{\"orderid\":\"NS1\",\"status\":0}}");
            }
        }
        // More than one query shows that the screen kept asking after the first unpaid answer.
        assertTrue(asked > 1);
        assertTrue(pay.isFinishing());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unpaid order must not lead to a user-info reload.
        assertFalse(server.urls.stream().anyMatch(url -> url.contains("/user/getuserinfo")));
    }
}
