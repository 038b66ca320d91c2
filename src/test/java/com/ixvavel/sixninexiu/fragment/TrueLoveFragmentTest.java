/*
 * Opens the true-love page under the test application with sending held, answers its OkHttp
 * request with one anchor, and checks that both the badge title and the anchor's group line are
 * shown. The teardown closes the activity and drops the static current user.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 我的 -> 真爱主播: the page lists the anchors whose true-love badge the user holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class TrueLoveFragmentTest {

    @After
    public void tearDown() {
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
    }

    @Test
    public void theWornBadgeHeadsTheListOfTrueLoveAnchors() throws Exception {
        // Replaces OkHttp's dispatcher executor with one that runs nothing, so the page's request
        // waits for answerOkHttp and does not reach the network.
        ImTestRig.hold();
        Activity page = ImTestRig.open(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", TrueLoveFragment.class));
        // The entry has is_rep 1 and badgeTitle 月亮团; the page is expected to build 月亮歌手的真爱团 from
        // the nickname 月亮歌手.
        EditUserInfoTest.answerOkHttp("/ucenter/lovefans/getTrueLoves", "{\"code\":200,\"data\":{\"openstatus\":\"1\",\"list\":[{\"rid\":\"123\","
                + "\"uid\":520,\"nickname\":\"月亮歌手\",\"badgeTitle\":\"月亮团\",\"loveLevel\":3,\"is_rep\":1}]}}");
        // Lets one second pass on the main looper so the answer reaches the list.
        ImTestRig.idle();

        View root = page.getWindow().getDecorView();
        assertTrue(ImTestRig.shows(root, "月亮团"));
        assertTrue(ImTestRig.shows(root, "月亮歌手的真爱团"));
    }
}
