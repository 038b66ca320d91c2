/*
 * The tests drive the app's own screens under Robolectric and hold each HTTP request until the
 * test answers it by a URL fragment. Each test opens a screen, lets the main looper run so
 * requests go out, answers them, and then reads the texts that are visible. The first two tests
 * use HomeScreen with a signed-in user and switch to tab index 3. The last test opens
 * AttentionFragment2 in SubPageActivity through ImTestRig and feeds raw touch events to its
 * pull-to-refresh frame.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The 关注 tab of a signed-in user: its first page lists the followed anchors of the follow
 * answers; refreshed after an unfollow, the anchor leaves it and the page says that none is followed,
 * with no 登录 (that is for a signed-out user).
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionFragmentTest {

    /**
     * Runs after every test: NineShowApplication.currentUser is a static field and would otherwise
     * carry into the next test, and closeAll is called on the rig after each one.
     */
    @After
    public void tearDown() {
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
    }

    /**
     * Answers the two follow requests. The follow list count request gets an empty list, and
     * openFollow gets the given follow and recommend arrays as raw JSON; a caller passes "[]" for
     * follows to stand for no followed anchor.
     */
    private static void answer(HomeScreen screen, String follows, String recommended) {
        screen.http.answer("index.php/user/getUserFollowList", "{\"code\":200,\"count\":1,\"data\":[]}");
        screen.http.answer("channel/main/openFollow", "{\"code\":200,\"data\":{\"follow\":" + follows + ",\"recommend\":" + recommended + "}}");
    }

    @Test
    public void theFollowTabListsTheFollowedAnchorsAndARefreshDropsAnUnfollowedOne() {
        // Clicking the tab at index 3 of the main TabHost creates the fragment that sends the
        // follow requests.
        HomeScreen screen = new HomeScreen(true);
        ((TabHost) screen.activity.findViewById(R.id.tb_main)).getTabWidget().getChildTabViewAt(3).performClick();
        // The empty regex matches only empty texts; the call is made for its looper idle, so the
        // tab's requests are sent before answer replies to them.
        screen.shown("");
        answer(screen, HomeScreen.anchors("关注", 1), HomeScreen.anchors("推荐", 1));
        // The regex 关注\d matches only the generated anchor name 关注1 and skips the tab title 关注
        // itself.
        assertEquals(Collections.singletonList("关注1"), screen.shown("关注\\d"));

        // The 关注 tab fragment is looked up by its tag, and the test takes the first
        // AttentionFragment among its child fragments as the page to refresh.
        AttentionFragment follows = (AttentionFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("关注")
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AttentionFragment).findFirst().get();
        // onRefresh sends new requests, which are then answered with an empty follow list, so the
        // only listed anchor must disappear.
        follows.onRefresh();
        answer(screen, "[]", HomeScreen.anchors("推荐", 1));
        assertEquals(Collections.emptyList(), screen.shown("关注\\d"));
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.rl_nodata_attention).getVisibility());
        assertEquals(Collections.emptyList(), screen.shown("登录"));
    }

    @Test
    public void aFollowedAnchorWhoseTagColorIsMalformedIsListed() {
        HomeScreen screen = new HomeScreen(true);
        ((TabHost) screen.activity.findViewById(R.id.tb_main)).getTabWidget().getChildTabViewAt(3).performClick();
        screen.shown("");
        // The replace puts a subTag object into the one anchor. Its color "#12" has too few hex
        // digits for Android's colour parsing, which takes six or eight, and the row must still be
        // listed.
        answer(screen, HomeScreen.anchors("关注", 1).replace("\"status\":1", "\"status\":1,\"subTag\":{\"name\":\"新人\",\"color\":\"#12\"}"),
                HomeScreen.anchors("推荐", 1));
        assertEquals(Collections.singletonList("关注1"), screen.shown("关注\\d"));
    }

    /**
     * Matches a TextView that is shown and whose text equals text exactly; contentEquals compares
     * against the CharSequence itself, so styled text matches too.
     */
    private static View text(View view, String text) {
        return ImTestRig.find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Measures and lays out the view at exactly 1000 by 2000 pixels, so the list inside gets real
     * bounds and the touch coordinates used below fall inside it.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** 我的关注, its 用户 page: after an unfollow, pulling up at the end asks for the next page, not the first again. */
    @Test
    public void afterAnUnfollowTheUserPageLoadsTheNextPage() throws Exception {
        // Requests go to this recording client and wait there until the test answers them by URL
        // fragment.
        RecordingHttpClient server = LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Activity page = ImTestRig.open(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", AttentionFragment2.class).putExtra("uid", "1001"));
        // Opens the 用户 page, whose list request carries type=2 and is answered below.
        ImTestRig.tap(page.findViewById(R.id.rl_attention_user));
        StringBuilder users = new StringBuilder("[");
        // Builds twenty followed users, uids 501 to 520, as the first page of the 用户 list.
        for (int i = 1; i <= 20; i++) {
            users.append(i == 1 ? "" : ",").append("{\"uid\":\"").append(500 + i).append("\",\"nickname\":\"用户").append(i).append("\",\"isfollow\":1}");
        }
        server.answer("type=2", "{\"code\":200,\"data\":" + users.append("]") + "}");
        View userPage = ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AttentionAnchorFragment2).findFirst().get().getView();
        View refresh = userPage.findViewById(R.id.ptrpFrameLayout);
        RecyclerView list = userPage.findViewById(R.id.attention_list);
        layOut(refresh);

        // Tapping the 已关注 label of the first row opens the confirmation dialog, in which 取消关注 is
        // tapped next.
        ImTestRig.tap(ImTestRig.under(text(list.getChildAt(0), "已关注")));
        ImTestRig.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注"));
        LiveRoomRig.answer("/tcmsg/tim/followUser", "{\"code\":200,\"message\":\"已取消关注\"}");
        // Once the server confirms the unfollow, one row has gone: 20 - 1 = 19.
        assertEquals(19, list.getAdapter().getItemCount());

        // a finger pulls the list up past its end
        list.scrollToPosition(18);
        layOut(refresh);
        long t = SystemClock.uptimeMillis();
        // One down at y 1500, then moves upward in 50 px steps from 1450 to 300, then an up at
        // 300: a pull of 1200 px, all with the same event time.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1450; y >= 300; y -= 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 300, 0));
        // The last recorded URL is the load-more request. The ampersands on both sides of page=1
        // keep page=10, or a page parameter at the end of the URL, from matching.
        String loadMore = server.urls.get(server.urls.size() - 1);
        assertTrue(loadMore, loadMore.contains("type=2") && loadMore.contains("&page=1&"));
    }
}
