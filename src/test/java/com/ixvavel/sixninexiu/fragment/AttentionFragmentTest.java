package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;

import com.ixvavel.sixninexiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The 关注 tab of a signed-in user: its first page lists the followed anchors of the follow
 * answers; refreshed after an unfollow, the anchor leaves it and the page says that none is followed,
 * with no 登录 (that is for a signed-out user).
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionFragmentTest {

    /**
     * Every load needs both answers. answer fails unless a matching request was already recorded.
     */
    private static void answer(HomeScreen screen, String follows, String recommended) {
        screen.http.answer("index.php/user/getUserFollowList", "{\"code\":200,\"count\":1,\"data\":[]}");
        screen.http.answer("channel/main/openFollow", "{\"code\":200,\"data\":{\"follow\":" + follows + ",\"recommend\":" + recommended + "}}");
    }

    @Test
    public void theFollowTabListsTheFollowedAnchorsAndARefreshDropsAnUnfollowedOne() {
        HomeScreen screen = new HomeScreen(true);
        ((TabHost) screen.activity.findViewById(R.id.tb_main)).getTabWidget().getChildTabViewAt(3).performClick();
        // The tab is shown before answering, so its requests have been recorded by the time answer
        // looks for them.
        screen.shown("");
        answer(screen, HomeScreen.anchors("关注", 1), HomeScreen.anchors("推荐", 1));
        assertEquals(Collections.singletonList("关注1"), screen.shown("关注\\d"));

        AttentionFragment follows = (AttentionFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("关注")
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AttentionFragment).findFirst().get();
        // A refresh sends the requests again; answer finds the newest matching request, so the
        // refreshed one gets the empty list.
        follows.onRefresh();
        answer(screen, "[]", HomeScreen.anchors("推荐", 1));
        assertEquals(Collections.emptyList(), screen.shown("关注\\d"));
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.rl_nodata_attention).getVisibility());
        // 登录 is for a signed-out user, so a signed-in user with no follows must not see it.
        assertEquals(Collections.emptyList(), screen.shown("登录"));
    }

    @Test
    public void aFollowedAnchorWhoseTagColorIsMalformedIsListed() {
        HomeScreen screen = new HomeScreen(true);
        ((TabHost) screen.activity.findViewById(R.id.tb_main)).getTabWidget().getChildTabViewAt(3).performClick();
        screen.shown("");
        // "#12" is not a valid colour; the anchor must still be listed despite its bad tag.
        answer(screen, HomeScreen.anchors("关注", 1).replace("\"status\":1", "\"status\":1,\"subTag\":{\"name\":\"新人\",\"color\":\"#12\"}"),
                HomeScreen.anchors("推荐", 1));
        assertEquals(Collections.singletonList("关注1"), screen.shown("关注\\d"));
    }
}
