/*
 * Drives two family screens inside SubPageActivity under Robolectric, holding HTTP requests and
 * answering each one by a path fragment after the screen has sent it. The first test signs in user
 * 1001, opens the member list, taps the audit entry and refuses the one application listed. The
 * second test opens a family page from a FamilyHallInfo and follows its rich rank link. Each step
 * to a new screen takes the intent the previous activity started from its shadow and opens that
 * intent itself. tearDown clears the static user and HTTP client that the tests set.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.im.ImTestRig;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A family's pages open its managers' audit (from the member list, for a manager) and its rich rank
 * (from the family's page), each with the family it is about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class FamilyManagementTest {

    /**
     * Clears the static state that each test sets, so the next test does not start with this
     * test's signed-in user or recording client.
     */
    @After
    public void tearDown() {
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    /**
     * Opens SubPageActivity for the given fragment class and its arguments, under the extra keys
     * CLASSFRAMENT and bundle.
     */
    private static Activity page(Class<?> fragment, Bundle arguments) throws Exception {
        return ImTestRig.open(new Intent(NineShowApplication.appContext, SubPageActivity.class)
                .putExtra("CLASSFRAMENT", fragment).putExtra("bundle", arguments));
    }

    @Test
    public void theHeadOfTheFamilyRefusesAnApplicationFromTheMemberList() throws Exception {
        ImTestRig.hold();
        RecordingHttpClient server = RecordingHttpClient.install();
        // Uid 1001 is the member that the answer below lists with mtype 6, which is the sixth and
        // last entry of the honor list.
        NineShowApplication.currentUser = new UserBase(1001, "族长");
        Bundle family = new Bundle();
        family.putString("fid", "7");
        Activity members = page(FamilyMemberFragment.class, family);
        // The member list is answered only after the page is open, so the request already exists
        // when the answer is given.
        server.answer("/family/family/getFamilyMember", "{\"code\":200,\"data\":{\"honor\":[\"会员\",\"精英\",\"骨干\",\"执事\",\"长老\",\"族长\"],"
                + "\"member\":[{\"uid\":\"1001\",\"nickname\":\"族长\",\"mtype\":\"6\"},{\"uid\":\"1002\",\"nickname\":\"阿杰\",\"mtype\":\"1\"}]}}");
        ImTestRig.idle();

        // Robolectric records a started activity but does not launch it, so the audit page is
        // taken from the member page's shadow and opened here.
        ImTestRig.tap(members.findViewById(R.id.family_audit));
        Activity audit = ImTestRig.open(shadowOf(members).getNextStartedActivity());
        server.answer("/family/familyManage/applyLists", "{\"code\":200,\"data\":[{\"uid\":\"2002\",\"nickname\":\"小九\","
                + "\"fname\":\"星光家族\",\"identity\":\"1\",\"level\":\"1\",\"applytime_formate\":\"12-13 10:00\"}]}");
        ImTestRig.idle();
        ListView list = audit.findViewById(R.id.listview);
        // The row comes straight from the adapter and not from laid-out children, so the list
        // needs no measure or layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("同意并设置头衔", ((TextView) row.findViewById(R.id.tv_accept)).getText().toString());

        ImTestRig.tap(row.findViewById(R.id.tv_denied));
        ImTestRig.idle();
        // The last recorded URL is checked before the answer arrives, which shows that the tap
        // itself sent the refuse request.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("/family/familyManage/applyRefuse"));
        server.answer("/family/familyManage/applyRefuse", "{\"code\":200,\"message\":\"ok\"}");
        // After the success answer, the refused applicant leaves the adapter, so its count drops
        // from one to zero, and the toast reports the refusal.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFamilyPageOpensItsRichRank() throws Exception {
        // In this test, hold itself returns the recording client.
        RecordingHttpClient server = ImTestRig.hold();
        Bundle arguments = new Bundle();
        // The family goes in as a Serializable FamilyHallInfo that Gson builds from the keys fid,
        // fname and fbadge.
        arguments.putSerializable("familyHallInfo", new Gson().fromJson("{\"fid\":\"7\",\"fname\":\"星光家族\",\"fbadge\":\"星光\"}", FamilyHallInfo.class));
        Activity family = page(FamilyDetailFragment.class, arguments);

        ImTestRig.tap(family.findViewById(R.id.tv_family_rich_rank));
        Activity rank = ImTestRig.open(shadowOf(family).getNextStartedActivity());
        // The page title joins the badge 星光 with 富豪榜, and the page's latest request carries fid=7,
        // the family passed in.
        assertTrue(ImTestRig.shows(rank.getWindow().getDecorView(), "星光富豪榜"));
        assertTrue(server.urls.get(server.urls.size() - 1).contains("fid=7"));
        server.answer("/family/family/richRankInfo", "{\"code\":200,\"data\":{\"richDay\":[{\"nickname\":\"小九\",\"identity\":\"1\",\"wlevel\":{\"level\":3}}]}}");
        // The day list is the ViewPager's first child, and the richDay entry fills it.
        // HomeScreen.texts joins a row's non-blank texts line by line, so equality with 小九 means
        // the row shows no other text.
        ListView day = (ListView) ((ViewPager) rank.findViewById(R.id.family_rich_rankviewpager)).getChildAt(0);
        assertEquals("小九", HomeScreen.texts(day.getAdapter().getView(0, null, day)));
    }
}
