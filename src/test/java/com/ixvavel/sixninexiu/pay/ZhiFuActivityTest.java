/*
 * Checks how the recharge page and the quick-recharge dialog use the pay data saved in
 * ConfigPrefs. Each test installs a recording HTTP client before it builds an activity. tearDown
 * empties the saved pay data and nulls HttpClient.instance, so the next test starts with neither.
 */
package com.ixvavel.sixninexiu.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recharge page and the quick recharge list the preset amounts of the pay data. */
@RunWith(RobolectricTestRunner.class)
public class ZhiFuActivityTest {

    @After
    public void tearDown() {
        ConfigPrefs.getInstance().setUserZhifuInformation("");
        HttpClient.instance = null;
    }

    @Test
    public void payDataWithNoPresetAmountStillOffersTheCustomAmount() {
        RecordingHttpClient.install();
        // The only option is of type other with amount 10, and the list still shows exactly one
        // item, the custom amount.
        ConfigPrefs.getInstance().setUserZhifuInformation("{\"data\":{\"options\":[{\"amount\":10,\"type\":\"other\"}]}}");
        ZhiFuActivity page = Robolectric.buildActivity(ZhiFuActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recy)).getAdapter().getItemCount());
    }

    /** The page opens with WeChat chosen: only its tile carries the check mark. */
    @Test
    public void onlyTheChosenPayMethodShowsItsCheckMark() {
        RecordingHttpClient.install();
        // No pay data is saved here; the check-mark state comes from the page's default choice
        // alone.
        ZhiFuActivity page = Robolectric.buildActivity(ZhiFuActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhifuTypeWechat).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.zhifuTypeAli).findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void theQuickRechargeOpensOnPayDataWithNoAmounts() {
        RecordingHttpClient.install();
        ConfigPrefs.getInstance().setUserZhifuInformation("{\"data\":{\"options\":[]}}");
        // There is no assertion: the test passes if building the dialog over an empty options list
        // throws nothing.
        Robolectric.buildActivity(ZhiFuFastCDialog.class).setup();
    }
}
