package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.anchorlist.AnchorListActivity;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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

    /** An answer of fewer anchors than the groups take: two recommended rooms and no hot list; both show. */
    @Test
    public void twoRecommendedRoomsAndNoHotListShowTheTwo() {
        HomeScreen screen = new HomeScreen(false);
        screen.http.answer("/v2/main?", "{\"code\":200,\"data\":{\"recommend\":" + HomeScreen.anchors("推荐", 2) + "}}");
        assertEquals(2, screen.shown("推荐\\d").size());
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

    /** The first room of the answer whose anchor uses a talent card takes the second place of the daily grid. */
    @Test
    public void theFirstCardRoomOfTheAnswerTakesTheDailyGridsSecondPlace() {
        HomeScreen screen = new HomeScreen(false);
        String rooms = HomeScreen.anchors("主播", 14);
        screen.http.answer("/v2/main?", "{\"code\":200,\"data\":{\"hot\":" + rooms + ",\"useCardRoom\":[{\"rid\":\"201\",\"uid\":\"31\",\"nickname\":\"卡房1\",\"status\":1},"
                + "{\"rid\":\"202\",\"uid\":\"32\",\"nickname\":\"卡房2\",\"status\":1}]}}");
        List<String> shown = screen.shown("主播\\d+|卡房\\d");
        assertEquals("卡房1", shown.get(1));
    }

    /** A card room that the answer also lists among the day's picks shows once, in its place in the daily grid. */
    @Test
    public void aCardRoomAlsoAmongTheDaysPicksShowsOnce() {
        HomeScreen screen = new HomeScreen(false);
        String card = "[{\"rid\":\"201\",\"uid\":\"31\",\"nickname\":\"卡房1\",\"status\":1}]";
        screen.http.answer("/v2/main?", "{\"code\":200,\"data\":{\"hot\":" + HomeScreen.anchors("主播", 14)
                + ",\"excelRecommend\":" + card + ",\"useCardRoom\":" + card + "}}");
        assertEquals(1, screen.shown("卡房1").size());
    }

    /** The 交友 tab (tag 20) is the make-friends page; from six rooms with a recommendation on, its header leads to the rank. */
    @Test
    public void theFriendsPageHeaderOpensTheAnchorRank() throws Exception {
        LiveRoomRig.hold(); // the page asks through OkHttp
        HomeScreen screen = new HomeScreen(true);
        LiveRoomRig.answer("channel/main/ad", "{\"code\":200,\"data\":[]}");
        // the page's parser reads each room's head image
        String recommended = HomeScreen.anchors("推荐", 2).replace("\"status\"", "\"headimage120\":\"\",\"status\"");
        String hot = HomeScreen.anchors("热门", 4).replace("\"status\"", "\"headimage120\":\"\",\"status\"");
        LiveRoomRig.answer("v2/friend", "{\"code\":200,\"data\":{\"today\":" + recommended + ",\"excelRecommend\":" + recommended
                + ",\"hot\":" + hot + "}}");
        assertEquals(1, screen.shown("交友排行").size());

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        screen.activity.findViewById(R.id.ll_phb).performClick();
        assertEquals(AnchorListActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A make-friends answer of code 200 that also carries a message still shows its rooms. */
    @Test
    public void theFriendsPageShowsTheRoomsOfAnAnswerWithAMessage() throws Exception {
        LiveRoomRig.hold();
        HomeScreen screen = new HomeScreen(true);
        LiveRoomRig.answer("channel/main/ad", "{\"code\":200,\"data\":[]}");
        String hot = HomeScreen.anchors("热门", 4).replace("\"status\"", "\"headimage120\":\"\",\"status\"");
        LiveRoomRig.answer("v2/friend", "{\"code\":200,\"message\":\"成功\",\"data\":{\"hot\":" + hot + "}}");
        assertEquals(Arrays.asList("热门1", "热门2", "热门3", "热门4"), screen.shown("热门\\d"));
    }

    /** A make-friends answer whose data is an empty list, not an object, leaves the page in its no-data state. */
    @Test
    public void theFriendsPageShowsItsNoDataStateForAnAnswerWithAListAsData() throws Exception {
        LiveRoomRig.hold();
        HomeScreen screen = new HomeScreen(true);
        LiveRoomRig.answer("channel/main/ad", "{\"code\":200,\"data\":[]}");
        LiveRoomRig.answer("v2/friend", "{\"code\":200,\"data\":[]}");
        assertEquals(1, screen.shown("网络不给力，请检查网络设置").size());
    }

    /** Leaving the app while the make-friends page's ad request is out: its late answer still sends the rooms' request. */
    @Test
    public void theFriendsPageAsksForItsRoomsWhenTheAdAnswersAfterTheAppIsLeft() throws Exception {
        LiveRoomRig.hold();
        HomeScreen screen = new HomeScreen(true);
        screen.controller.pause().stop().destroy();
        LiveRoomRig.answer("channel/main/ad", "{\"code\":200,\"data\":[]}");
        LiveRoomRig.answer("v2/friend", "{\"code\":200,\"data\":{}}");
    }
}
