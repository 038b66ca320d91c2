/*
 * Hosts the noble shop fragment in a bare FragmentActivity, with the app's default application
 * class, and answers its guard list through the recording loopj client. The month price shown
 * first is 299000九币, and choosing the diamond type changes it to 499000九币. The buy then opens a
 * confirm dialog that names the diamond guard and its price. Its confirm must send a buyGuard
 * request, which is checked as the last recorded address.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop's guard tab: the diamond type shows its prices and is the guard that the buy confirms. */
@RunWith(RobolectricTestRunner.class)
public class NobleShopFragmentTest {

    @After
    public void tearDown() {
        // The user and the installed recorder are statics, so leaving them set would carry them
        // into other tests.
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    @Test
    public void theDiamondTypeShowsItsPricesAndIsBought() throws Exception {
        RecordingHttpClient server = RecordingHttpClient.install();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NobleShopFragment shop = new NobleShopFragment();
        Bundle args = new Bundle();
        args.putString("choosePeopleName", "月亮歌手");
        args.putString("anchorUid", "10000102");
        shop.setArguments(args);
        // commitNow creates the fragment's view at once, so its guard list request is already
        // recorded when it is answered below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        server.answer("/shop/getGuardList", "{\"code\":200,\"data\":{\"guardlist\":[{\"gid\":\"90001\",\"name\":\"普通守护\"},"
                + "{\"gid\":\"90003\",\"name\":\"钻石守护\"}]}}");
        // Lets the posted reply handling run before the prices are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView month = shop.getView().findViewById(R.id.tv_moner_one);
        assertEquals("299000九币", month.getText().toString());

        // Picking the diamond type updates the same month price view in place.
        shop.getView().findViewById(R.id.rb_noble_diamond).performClick();
        assertEquals("499000九币", month.getText().toString());
        shop.getView().findViewById(R.id.shop_now_open).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("钻石守护", ((TextView) confirm.findViewById(R.id.shop_vip_member_tv)).getText().toString());
        // The dialog shows the diamond price for one month, matching the 499000 set by the radio
        // button.
        assertEquals("499000/1个月", ((TextView) confirm.findViewById(R.id.shop_vip_money_tv)).getText().toString());
        Thread.sleep(601); // the dialog's confirm drops a tap within 600 ms of the one before
        confirm.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The buy is checked by the newest address the recorder holds, not by any reply.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("/shop/buyGuard?"));
    }
}
