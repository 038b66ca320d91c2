/*
 * Robolectric tests that attach each shop fragment to a bare FragmentActivity and answer its
 * requests through a RecordingHttpClient installed as the shared HttpClient. After each answer
 * they drain the main looper so the callbacks run, then check the views. Each test installs the
 * client before adding the fragment, and answers a path only after the fragment has been
 * committed.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop's 座驾 tab: a category with no cars yet still lets the others show. Its 靓号 tab: a
 * search that finds nothing says so instead of listing the numbers loaded before.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatShopFragmentTest {

    @After
    public void tearDown() {
        // HttpClient.instance is static, so clearing it keeps one test's recording client from
        // reaching the next test.
        HttpClient.instance = null;
    }

    @Test
    public void anEmptyCategoryStillShowsTheCars() {
        RecordingHttpClient server = RecordingHttpClient.install();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SeatShopFragment shop = new SeatShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();

        server.answer("/shop/getCarList", "{\"code\":200,\"data\":{\"新品座驾\":[],"
                + "\"普通座驾\":[{\"id\":\"101\",\"name\":\"小黄车\",\"price\":3000,\"type\":1}],"
                + "\"豪华座驾\":[{\"id\":\"201\",\"name\":\"游艇\",\"price\":30000,\"type\":2}]}}");
        // Runs the main-thread callbacks queued by the answer; without this the list would not yet
        // be filled when it is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // The first group_name in the view is 普通座驾, so the empty 新品座驾 category, though sent first,
        // leaves no group of its own.
        assertEquals("普通座驾", ((TextView) shop.getView().findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        RecordingHttpClient server = RecordingHttpClient.install();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopSuperAccountFragment shop = new ShopSuperAccountFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        // One number, 888, is loaded first, so the search below has older data it could wrongly
        // keep showing.
        server.answer("/shop/accountList", "{\"code\":200,\"data\":{\"3\":[{\"accountid\":\"888\",\"bit\":\"3\",\"price\":\"10000\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) shop.getView().findViewById(R.id.shop_super_chooseAccount)).setText("12345");
        shop.getView().findViewById(R.id.shop_super_search).performClick();
        // An empty string as data, rather than a list, is the reply for nothing found.
        server.answer("/shop/search", "{\"code\":200,\"data\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("没有查找到符合条件的靓号！", ShadowToast.getTextOfLatestToast());
        // The result area is hidden instead of still listing the number loaded earlier.
        assertEquals(View.GONE, shop.getView().findViewById(R.id.shop_super_search_ll).getVisibility());
    }
}
