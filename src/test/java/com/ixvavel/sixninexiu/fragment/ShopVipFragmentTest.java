/*
 * Robolectric tests that either host the shop fragment or open the buy dialog in a bare
 * FragmentActivity, and answer requests through a RecordingHttpClient. Setting or leaving unset
 * the static NineShowApplication.currentUser chooses between a member and a guest. Results are
 * read from the host's next started activity intent, the latest dialog, and the dialog's text
 * views. Both statics are cleared after each test, so the next one starts as a guest with no
 * recording client.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Buying in the shop: a balance too small for VIP opens the quick recharge for what is missing, a
 * guest is sent to log in, and the card buy dialog opens at one month and counts up, even for a user
 * without a nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopVipFragmentTest {

    @After
    public void tearDown() {
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    @Test
    public void aVipBuyWithTooLittleBalanceOpensTheRecharge() throws Exception {
        RecordingHttpClient server = RecordingHttpClient.install();
        // A logged-in user, so the buy tap leads to the confirm dialog rather than to login.
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopVipFragment shop = new ShopVipFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        shop.getView().findViewById(R.id.shop_now_open).performClick();
        Thread.sleep(601); // the dialog's confirm drops a tap within 600 ms of the one before
        // Confirming the latest dialog sends the buy request checked on the next lines.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last recorded URL is the buy request, so the answer below is for it.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("/shop/buyvip?"));
        // Code 4301 with diffMoney 50000 is the reply for a balance that is too small.
        server.answer("/shop/buyvip", "{\"code\":4301,\"message\":\"余额不足\",\"data\":{\"diffMoney\":50000}}");
        shadowOf(Looper.getMainLooper()).idle();

        // The recharge is started as an activity, so it is read from the host's started intents.
        Intent recharge = shadowOf(host).getNextStartedActivity();
        assertEquals(ZhiFuFastCDialog.class.getName(), recharge.getComponent().getClassName());
        // diffMoney from the reply is passed on as the long extra disMoney; the default of -1
        // makes a missing extra fail.
        assertEquals(50000L, recharge.getLongExtra("disMoney", -1));
    }

    @Test
    public void aGuestTappingBuyIsSentToLogIn() {
        // No currentUser is set here, since tearDown cleared it, so the tap is a guest's.
        RecordingHttpClient.install();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopVipFragment shop = new ShopVipFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        shop.getView().findViewById(R.id.shop_now_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginEntryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The guest is sent to login with no confirm dialog shown first.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCardBuyDialogOpensAtOneMonthAndCountsUpEvenWithoutANickname() {
        // No client is installed, because the dialog is checked without any request.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        ShopSuperBuyDialog named = ShopSuperBuyDialog.newInstance(host, ShopSuperBuyDialog.INVISIBILITY_CARD);
        // At the starting one month the card costs 100000.
        assertEquals("100000", ((TextView) named.findViewById(R.id.shop_super_buyprice)).getText().toString());
        named.dismiss();

        // Both nickname and username are null, the case in which the dialog must still open.
        NineShowApplication.currentUser = new UserBase(1001, null);
        NineShowApplication.currentUser.setUsername(null);
        ShopSuperBuyDialog dialog = ShopSuperBuyDialog.newInstance(host, ShopSuperBuyDialog.INVISIBILITY_CARD);
        dialog.findViewById(R.id.tv_add).performClick();

        // One tap on tv_add moves the month count from 1 to 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.shop_super_buytime)).getText().toString());
    }
}
