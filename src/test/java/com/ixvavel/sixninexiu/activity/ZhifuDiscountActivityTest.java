/*
 * Drives the discount-card purchase: it selects the UnionPay option, taps buy, and answers order
 * creation with a prepay id. It checks that UnionPay's PayActivity was started for a result, with
 * that id as its "tn" extra. PayActivity is then run on the same intent, and its result code and
 * data are handed back to the purchase screen. The screen must then show a failure dialog, keep
 * the charged flag false and send no order query. The session is cleared before and after each
 * test.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** A discount-card purchase paid through UnionPay: the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ZhifuDiscountActivityTest {
    /**
     * The recording client is installed anew in setUp before each test, and the test answers
     * requests and reads URLs through it.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        NineShowApplication.sharedHelper.clearSession();
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        NineShowApplication.sharedHelper.clearSession();
        HttpClient.instance = null;
    }

    /**
     * Zeroing CommonUtils.lastClickTime through reflection keeps the double-tap guard from
     * swallowing a click that follows another one closely. Idling the main looper afterwards runs
     * whatever work the click posted.
     */
    private static void tap(Activity activity, int id) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUnionPayPurchaseStaysUnpaid() {
        UserBase user = new UserBase();
        user.setUid(4004);
        user.setPhone("13800000000");
        NineShowApplication.currentUser = user;
        NineShowApplication.setCharged(false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhifuDiscountActivity.class)
                .putExtra("agoMoney", 30).putExtra("relustMoney", 25).putExtra("id", "7");
        ZhifuDiscountActivity pay = Robolectric.buildActivity(ZhifuDiscountActivity.class, start).setup().get();

        // the screen's own double-tap guard may swallow the choice; a person taps again
        tap(pay, R.id.disount_iv_yl);
        // The loop taps up to three more times until the private chargeType field reads 163, the
        // same value the order reply carries as its type, and it stops as soon as the field
        // matches.
        for (int i = 0; i < 3 && ReflectionHelpers.<Integer>getField(pay, "chargeType") != 163; i++) {
            tap(pay, R.id.disount_iv_yl);
        }
        tap(pay, R.id.disount_btn_buy);
        // The reply's prePayId "tn-1" is the value the screen must pass to PayActivity as its "tn"
        // extra, which is asserted below.
        server.answer("/pay/createOrder", "{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"orderid\":\"o-1\","
                + "\"type\":163,\"prePayId\":\"tn-1\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivityForResult gives back the intent the screen passed to
        // startActivityForResult, together with its request code.
        ShadowActivity.IntentForResult billing = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertEquals("tn-1", billing.intent.getStringExtra("tn"));
        Activity control = Robolectric.buildActivity(PayActivity.class, billing.intent).setup().get();
        // receiveResult delivers PayActivity's result code and result intent to the purchase
        // screen's onActivityResult, matched by the launching intent.
        shadowOf(pay).receiveResult(billing.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败!", shadowOf(shown).getMessage().toString());
        // A failed UnionPay result must leave the charged flag unset, and the next line checks
        // that it also sent no order query.
        assertFalse(NineShowApplication.isCharged());
        assertTrue(server.urls.stream().noneMatch(url -> url.contains("/pay/queryOrder")));
    }
}
