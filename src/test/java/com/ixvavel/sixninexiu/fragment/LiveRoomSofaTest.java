/*
 * Drives the live room's sofa panel under Robolectric. Each test enters room 123456 signed in as
 * 小麦 through LiveRoomRig, resets the static tap guard on CommonUtils, taps the sofa gateway and
 * then checks the panel. Buying a seat goes over the recording loopj client and waits for the
 * test's answer. A seat's new holder reaches the room only as a msgid 23 packet on the test's chat
 * socket. The rig's room and socket and the signed-in user are all static, so tearDown has to undo
 * them after every test.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The room's sofa: its panel waits hidden until its entry shows it, with the room's four seats to take. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomSofaTest {

    @After
    public void tearDown() {
        // Closes the room's activity and the chat sockets so that this room hears no broadcasts
        // from the next test's app.
        LiveRoomRig.leave();
        // enterSignedIn set these statics on NineShowApplication; without clearing them, the next
        // test would start signed in.
        NineShowApplication.sharedHelper.setLoggedIn(false);
        NineShowApplication.currentUser = null;
    }

    @Test
    public void theSofaPanelShowsTheFourSeatsOnlyFromItsEntry() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        // Each idle() moves the main looper on one second, so three calls cover the 3 s settle.
        for (int i = 0; i < 3; i++) {
            LiveRoomRig.idle(); // the room settles 3 s after it shows
        }
        // Before the gateway is tapped, the seat row is there but not shown.
        assertFalse(room.getView().findViewById(R.id.ll_seat).isShown());

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        room.getView().findViewById(R.id.iv_sofa_gateway).performClick();
        LiveRoomRig.idle();

        assertTrue(room.getView().findViewById(R.id.ll_seat).isShown());
        // With no holder, every one of the four seats shows and offers 抢座.
        for (int seat : new int[]{R.id.occupy1, R.id.occupy2, R.id.occupy3, R.id.occupy4}) {
            TextView occupy = room.getView().findViewById(seat);
            assertTrue(occupy.isShown());
            assertEquals("抢座", occupy.getText().toString());
        }
    }

    @Test
    public void aSeatIsTakenWithItsTicketsAndShowsItsNewHolder() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        // hold(), run inside enterSignedIn, installed the recording client, so this cast holds.
        RecordingHttpClient http = (RecordingHttpClient) HttpClient.getInstance();
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        room.getView().findViewById(R.id.iv_sofa_gateway).performClick();
        LiveRoomRig.idle();

        room.getView().findViewById(R.id.occupy1).performClick();
        // Tapping the seat opens a confirm dialog, and its confirm sends the buy request, which
        // the recorder keeps until answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The toast is checked only after the code 200 answer, because the success message comes
        // from that reply.
        http.answer("send/buySeat", "{\"code\":200}");
        assertEquals("抢座成功", ShadowToast.getTextOfLatestToast());

        // arrive() blocks until the room has read the count packet that follows this one, so the
        // seat can be checked at once.
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":23,\"rid\":\"123456\",\"uid\":20000009},\"msgbody\":"
                + "{\"gid\":2000018,\"srcuid\":20000009,\"srcnickname\":\"小麦\",\"giftcount\":3}}");
        assertEquals("小麦", ((TextView) room.getView().findViewById(R.id.name1)).getText().toString());
        assertEquals("票数:4", ((TextView) room.getView().findViewById(R.id.tv_num1)).getText().toString());
    }

    @Test
    public void aHolderWithAHeadFrameKeepsTheirAvatarShown() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        for (int i = 0; i < 3; i++) {
            LiveRoomRig.idle();
        }
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        room.getView().findViewById(R.id.iv_sofa_gateway).performClick();
        LiveRoomRig.idle();

        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":23,\"rid\":\"123456\",\"uid\":20000009},\"msgbody\":"
                + "{\"gid\":2000018,\"srcuid\":20000009,\"srcnickname\":\"小麦\",\"giftcount\":3,\"headframe\":\"k1\"}}");
        // This extra second lets the frame's layout run before the avatar's width is read.
        LiveRoomRig.idle();
        ViewGroup frame = room.getView().findViewById(R.id.head1); // the frame's wrapper takes the avatar's id
        // A zero width here would mean the frame hid or collapsed the avatar inside it.
        assertTrue(frame.getChildAt(0).getWidth() > 0);
    }
}
