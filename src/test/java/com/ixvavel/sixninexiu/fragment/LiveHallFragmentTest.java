package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The live hall, the first tab for anyone: it opens on its 热门 page, which shows the anchors of the server's list. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallFragmentTest {

    /** The page picks 4 + 6 + 4 different anchors for its groups (it waits for that many), so the answer holds 14. */
    @Test
    public void theHotPageShowsTheAnchorsOfTheListAnswer() {
        HomeScreen screen = new HomeScreen(false);
        screen.http.answer("/v2/main?", "{\"code\":200,\"data\":{\"hot\":" + HomeScreen.anchors("主播", 14) + "}}");
        List<String> names = screen.shown("主播\\d+");
        assertTrue("anchors shown: " + names, names.size() >= 4);
    }

    @Test
    public void anAnswerWithoutAListShowsTheNoAnchorState() {
        HomeScreen screen = new HomeScreen(false);
        screen.http.answer("/v2/main?", "{\"code\":500,\"msg\":\"busy\"}");
        assertEquals(1, screen.shown("暂无主播开播").size());
    }

    /** Teens mode, when switched on, swaps the hall for its own list: two anchors in the header grid, the rest below. */
    @Test
    public void teensModeShowsTheTeensListOfItsAnswer() {
        HomeScreen screen = new HomeScreen(false);
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(true);
        try {
            BroadcastManager.getInstance().sendBroadcast("action_teenagers_state");
            screen.http.answer("channel/main/channelTag?", "{\"code\":200,\"data\":" + HomeScreen.anchors("少年", 4) + "}");
            assertEquals(Arrays.asList("少年1", "少年2", "少年3", "少年4"), screen.shown("少年\\d"));
            assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_normal).getVisibility());
        } finally {
            AppSwitchHelper.INSTANCE.setTeensModeOnSetting(false);
        }
    }
}
