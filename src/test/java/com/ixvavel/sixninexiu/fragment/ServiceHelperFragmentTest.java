/*
 * Opens the help fragment inside SubPageActivity through ImTestRig, the same way the settings
 * screen's customer-service entry opens it, then calls the WebView client's onPageFinished itself
 * with an address whose query is only id=5. It then checks that the bottom bar is visible. The
 * teardown destroys the opened activity so it does not outlive the test.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 客服中心's help pages: a problem page whose address holds only its id shows its vote bar. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperFragmentTest {

    @After
    public void tearDown() {
        // Pauses, stops and destroys every activity ImTestRig.open started, so nothing from this
        // test hears the next test's broadcasts.
        ImTestRig.closeAll();
    }

    @Test
    public void aProblemPageWithOnlyAnIdOpens() throws Exception {
        Activity page = ImTestRig.open(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", ServiceHelperFragment.class)); // as 设置's 客服 opens it
        // The first WebView found depth first under the decor view is the help page.
        WebView web = ImTestRig.find(page.getWindow().getDecorView(), WebView.class);

        // No page is loaded, so the test drives the fragment's page-finished handling directly
        // with the address it should react to.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.service.example/mobileapp/mobile_customer/problemText?id=5");

        assertEquals(View.VISIBLE, page.findViewById(R.id.detailsservice_ll_bottom).getVisibility());
    }
}
