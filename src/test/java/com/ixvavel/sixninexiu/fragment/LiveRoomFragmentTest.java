/*
 * Robolectric tests of an anchor going live. setUp signs in an anchor whose rid 600101 matches
 * START_INFO and grants camera and microphone. openStartPanel calls
 * LiveRoomEntryUtils.enterLiveRoom from a bare FragmentActivity, answers getRoomLiveInfo, builds
 * the activity that was started, and answers it again for that activity. Tests then type a title,
 * press start and answer startLive, checking the count of requests, the panel's visibility and
 * toasts. The room controller is kept so that tearDown can destroy it.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.LiveRoomEntryUtils;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Going live: the start info opens the anchor's room under its start panel; the start button
 * starts the live, after which the anchor enters the room; a refused start keeps the panel; the
 * beauty button opens and closes the beauty panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomFragmentTest {
    /**
     * Serves both as the getRoomLiveInfo answer and as a successful startLive answer; its title
     * 晚上好 fills the title box.
     */
    private static final String START_INFO = "{\"code\":200,\"data\":{\"rid\":600101,\"artistuid\":10000101,"
            + "\"roomType\":1,\"tag\":2,\"tagName\":\"唱歌\",\"mobilelivetitle\":\"晚上好\",\"streamId\":\"stream_600101\"}}";

    private RecordingHttpClient http;
    /**
     * Kept so that tearDown can destroy the room's activity.
     */
    private ActivityController<? extends FragmentActivity> room;

    @Before
    public void setUp() throws Exception {
        http = LiveRoomRig.hold();
        UserBase anchor = new UserBase(10000101, "星光主播");
        anchor.setRid("600101");
        anchor.setIs_anchor(1);
        NineShowApplication.currentUser = anchor;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        NineShowApplication.currentUser = null;
    }

    private long calls(String path) {
        // Counts every recorded address that contains path, answered or not, so it counts requests
        // made.
        return http.urls.stream().filter(url -> url.contains(path)).count();
    }

    /** The anchor asks to go live from the main screen; the start info opens the start panel. */
    private View openStartPanel() throws Exception {
        Activity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveRoomEntryUtils.enterLiveRoom(main);
        // Answers the request that enterLiveRoom made from the main activity, which then starts
        // the room's activity.
        http.answer("/live/roomlive/getRoomLiveInfo", START_INFO);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The started activity's class comes from the intent, so the room's activity class is not
        // named here.
        room = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup();
        // The room's activity makes its own getRoomLiveInfo request, answered with the same info.
        http.answer("/live/roomlive/getRoomLiveInfo", START_INFO);
        LiveRoomRig.idle();
        // getRootView gives the window's root, from which the panel's views are found by id.
        return room.get().findViewById(R.id.btn_start_live).getRootView();
    }

    private void pressStart(View panel, String title) throws InterruptedException {
        ((EditText) panel.findViewById(R.id.et_title)).setText(title);
        // Waits past the app's guard so the start tap is not dropped.
        Thread.sleep(650); // taps closer together than that are dropped
        panel.findViewById(R.id.btn_start_live).performClick();
    }

    @Test
    public void startingTheLiveEntersTheAnchorsRoom() throws Exception {
        View panel = openStartPanel();
        assertEquals("晚上好", ((EditText) panel.findViewById(R.id.et_title)).getText().toString());
        // Opening the panel alone does not start the live.
        assertEquals(0, calls("/live/roomlive/startLive"));

        pressStart(panel, "第一次开播");
        // One press sends exactly one startLive request.
        assertEquals(1, calls("/live/roomlive/startLive"));

        http.answer("/live/roomlive/startLive", START_INFO);
        // After the start succeeds, the anchor's room sends enterRoom over OkHttp, which
        // LiveRoomRig answers.
        LiveRoomRig.answer("enterRoom", "{\"code\":200,\"data\":{\"rid\":600101,\"artistuid\":10000101,\"roomType\":6}}");
        // Entering the room hides the start panel.
        assertFalse(panel.findViewById(R.id.btn_start_live).isShown());
    }

    @Test
    public void aRefusedStartKeepsThePanelAndShowsTheServersMessage() throws Exception {
        View panel = openStartPanel();
        pressStart(panel, "第一次开播");

        // Code 5202: the server's message is shown as a toast.
        http.answer("/live/roomlive/startLive", "{\"code\":5202,\"message\":\"您的直播间已被封禁\",\"data\":{}}");
        assertEquals("您的直播间已被封禁", ShadowToast.getTextOfLatestToast());
        // A refused start leaves the start button showing.
        assertTrue(panel.findViewById(R.id.btn_start_live).isShown());
    }

    @Test
    public void theBeautyButtonOpensAndClosesTheBeautyPanel() throws Exception {
        View panel = openStartPanel();
        ImTestRig.tap(panel.findViewById(R.id.ll_beauty));
        assertTrue(panel.findViewById(R.id.layout_beauty).isShown());

        ImTestRig.tap(panel.findViewById(R.id.ll_beauty));
        assertFalse(panel.findViewById(R.id.layout_beauty).isShown());

        // A third tap opens the panel again, so the button toggles each time rather than only
        // once.
        ImTestRig.tap(panel.findViewById(R.id.ll_beauty));
        assertTrue(panel.findViewById(R.id.layout_beauty).isShown());
    }
}
