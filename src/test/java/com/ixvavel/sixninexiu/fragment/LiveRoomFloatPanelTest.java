/*
 * Robolectric tests of the room's float panel, which is whatever fragment the container
 * fl_content_float currently holds; panel() reads it. setUp signs in 小麦, enters room 123456, taps
 * the guard entry and answers getAnchorInfo with two guards, so every test starts with the guard
 * list open. Each tap goes through tap(), which first zeroes the static CommonUtils.lastClickTime
 * so that the app's click guard cannot drop a tap that follows soon after another. Requests from
 * the loopj client are answered through RecordingHttpClient by part of their address. tearDown
 * leaves the room and clears the static HTTP client and user.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The room's float panel: the guard entry opens it on the anchor's guard list, where a guard is bought;
 * in a voice room the anchor's own entry opens it on the fans ranking; the room panel's deluxe entry
 * shows the room's ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomFloatPanelTest {
    /**
     * The room fragment; the fans test replaces it with a voice room.
     */
    private MBLiveRoomFragment room;

    @Before
    public void setUp() throws Exception {
        // The recording client that hold() installs; setUp's getAnchorInfo answer goes through it.
        RecordingHttpClient http = LiveRoomRig.hold();
        // The signed-in room asks for the phone's state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);
        // The guard entry is the first tap of the test, and the guard's static time may be left
        // over from an earlier test.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        room.getView().findViewById(R.id.tv_guard_gateway).performClick();
        // Answered after the tap, because the tap is what makes the request. Two guards are listed
        // in this order.
        http.answer("getAnchorInfo", "{\"code\":200,\"data\":{\"guardList\":["
                + "{\"uid\":30000001,\"nickname\":\"守护甲\"},{\"uid\":30000002,\"nickname\":\"守护乙\"}]}}");
        // Gives the main thread a second so that the list renders its rows.
        LiveRoomRig.idle();
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        // HttpClient.instance is static; clearing it keeps this test's client out of the next one.
        HttpClient.instance = null;
        NineShowApplication.currentUser = null;
    }

    private Fragment panel() {
        // Returns null when the container holds no fragment.
        return room.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_content_float);
    }

    @Test
    public void theGuardEntryOpensThePanelOnTheAnchorsGuards() {
        assertTrue(panel() instanceof RoomSettingsFragment);
        ListView guards = panel().getView().findViewById(R.id.mbop_guard_list_lv);
        // One row for each guard of the answer, in the answer's order.
        assertEquals(2, guards.getChildCount());
        assertEquals("守护甲", ((TextView) guards.getChildAt(0).findViewById(R.id.tv_guard_item)).getText().toString());
        assertEquals("守护乙", ((TextView) guards.getChildAt(1).findViewById(R.id.tv_guard_item)).getText().toString());
    }

    @Test
    public void aTapBesideThePanelSlidesItAwayAndDropsItsPage() {
        // The container's parent is the area around the panel; tapping it closes the panel.
        View container = (View) room.getView().findViewById(R.id.fl_content_float).getParent();
        container.performClick();
        // One second of main-thread time lets the slide-out and the fragment's removal run before
        // the checks.
        LiveRoomRig.idle();

        assertNull(panel());
        // The surrounding area is hidden as well.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void theAudiencePanelAndTheGuardListOpenOneOverTheOther() {
        tap(R.id.tv_liveroom_anchor_name);
        // The anchor's name opens the audience list in the same container.
        assertTrue(panel() instanceof AudienceListFragment);

        tap(R.id.tv_guard_gateway);
        // The guard entry then replaces the audience list; the container shows only the latest
        // panel.
        assertTrue(panel() instanceof RoomSettingsFragment);
    }

    @Test
    public void aGuardIsBoughtFromTheListWithTheBalanceAndWithNoneTheRechargeOpens() throws Exception {
        // A fresh recording client, so the buyGuard requests are caught here.
        RecordingHttpClient server = RecordingHttpClient.install();

        buyOneMonth();
        // Code 4301 with diffMoney 299000: the message becomes a toast and the recharge screen
        // opens.
        server.answer("shop/buyGuard", "{\"code\":4301,\"message\":\"余额不足\",\"data\":{\"diffMoney\":299000}}");
        LiveRoomRig.idle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Intent recharge = shadowOf(room.getActivity()).getNextStartedActivity();
        assertEquals(ZhiFuFastCDialog.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen gets diffMoney as its disMoney extra; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(299000L, recharge.getLongExtra("disMoney", -1));

        buyOneMonth();
        // On success, the answer's money of 1000 becomes the user's balance, as checked below.
        server.answer("shop/buyGuard", "{\"code\":200,\"data\":[{\"money\":1000,\"tokencoin\":0}]}");
        // The list is fetched again after the purchase; this answer adds the buyer as the third
        // guard.
        server.answer("getAnchorInfo", "{\"code\":200,\"data\":{\"uid\":\"10000001\",\"guardList\":["
                + "{\"uid\":30000001,\"nickname\":\"守护甲\"},{\"uid\":30000002,\"nickname\":\"守护乙\"},{\"uid\":20000009,\"nickname\":\"小麦\"}]}}");
        LiveRoomRig.idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000L, NineShowApplication.currentUser.getMoney());
        ListView guards = panel().getView().findViewById(R.id.mbop_guard_list_lv);
        // Child 2 is the third row, the new guard.
        assertEquals("小麦", ((TextView) guards.getChildAt(2).findViewById(R.id.tv_guard_item)).getText().toString());
    }

    @Test
    public void theAnchorsFanPanelListsTheFansTheServerRanks() throws Exception {
        // Leaves the room from setUp and holds the app's requests again, so this test starts from
        // a clean set of held calls.
        LiveRoomRig.leave();
        RecordingHttpClient http = LiveRoomRig.hold();
        // Signs in as uid 10000001, the artistuid that enterAnswered gives the room, so the user
        // is the room's anchor.
        NineShowApplication.currentUser = new UserBase(10000001, "主播");
        // Room type 10 is a voice room, so enterAnswered adds its free mic.
        room = LiveRoomRig.enter("123456", 10);
        LiveRoomRig.enterAnswered(10);
        tap(R.id.fl_souds_anchor_info);
        // The tap makes two requests, the anchor's true-love info and then the fans' rank list;
        // each is answered in turn.
        http.answer("truelove/getTrueLoveInfo", "{\"code\":200,\"data\":{\"anchorNickname\":\"主播\",\"points\":\"400\",\"fans\":2,\"isTrueLove\":false}}");
        http.answer("truelove/fansRankList", "{\"code\":200,\"data\":{\"rankList\":["
                + "{\"nickname\":\"粉丝甲\",\"points\":300,\"loveLevel\":2},{\"nickname\":\"粉丝乙\",\"points\":100,\"loveLevel\":1}]}}");
        LiveRoomRig.idle();

        assertTrue(panel() instanceof ActiveFansFragment);
        ListView fans = panel().getView().findViewById(R.id.mbop_activefans_lv);
        // The adapter holds the two fans that the server ranked.
        assertEquals(2, fans.getAdapter().getCount());
        // With fans listed, the panel's empty-state view stays hidden.
        assertEquals(View.GONE, panel().getView().findViewById(R.id.ll_no_one_love_you).getVisibility());
    }

    @Test
    public void theDeluxeRankingOfTheRoomPanelShowsTheRoomsRanking() {
        // A fresh client to catch the getArtSkillRank request.
        RecordingHttpClient server = RecordingHttpClient.install();
        // ll_lovefans_hint opens the room's more panel.
        tap(R.id.ll_lovefans_hint);
        assertTrue(panel() instanceof LiveMoreFragment);

        // The 豪华榜 label is found by its text, and its parent is the view that takes the tap.
        View deluxe = (View) ImTestRig.find(panel().getView(), v -> v instanceof TextView && "豪华榜".contentEquals(((TextView) v).getText())).getParent();
        long t = SystemClock.uptimeMillis();
        // The tap is sent as a down and then an up touch event at the same time and point, through
        // dispatchTouchEvent, rather than through performClick.
        deluxe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        deluxe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        server.answer("getArtSkillRank", "{\"code\":200,\"data\":{\"listRank\":[{\"rank\":1,\"nickname\":\"粉丝甲\"}]}}");
        LiveRoomRig.idle();

        // A ranking row reads as the rank, two spaces, then the nickname.
        assertTrue(HomeScreen.texts(panel().getView()).contains("1  粉丝甲"));
    }

    /** 开通守护 on the guard list, a month of 普通守护 in the price dialog, 确认开通 in the one that confirms it. */
    private void buyOneMonth() throws InterruptedException {
        tap(R.id.tv_guard_gateway);
        // 开通守护 opens the price dialog.
        panel().getView().findViewById(R.id.btn_guard).performClick();
        LiveRoomRig.idle();
        // shop_super_buy picks the month, then the confirmation dialog opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.shop_super_buy).performClick();
        // 601 ms is just past the 600 ms window within which the confirm drops a second tap.
        Thread.sleep(601); // the confirm drops a tap within 600 ms of the one before
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Lets the buyGuard request go out before the caller answers it.
        LiveRoomRig.idle();
    }

    /** A tap on a view of the room, past the taps' guard. */
    private void tap(int id) {
        // Zeroing the static time lets this tap through, however soon it follows the last one.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        room.getView().findViewById(id).performClick();
        LiveRoomRig.idle();
    }
}
