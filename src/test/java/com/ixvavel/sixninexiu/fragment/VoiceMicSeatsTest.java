/*
 * Enters voice room 123456 through LiveRoomRig as user 20000009, then feeds the room's traffic by
 * hand. HTTP answers go through the RecordingHttpClient that hold returns, and room messages go
 * through LiveRoomRig.arrive. The helpers build a seat-list body and walk the view tree depth
 * first to gather seat texts and RecyclerViews. Every test starts from the room that setUp
 * entered. The teardown leaves the room, releases the singleton MicConnectManager and clears the
 * current user, so neither the mic number nor the user leaks into the next test.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.api.MoreVoiceSendGiftManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of a voice room: the seat list the server gives is drawn, and when it puts the
 * current user on a seat, the mic connection goes to that seat and is reported; a free seat's
 * popup applies for its mic; a gift sent to several mic users is sent to each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class VoiceMicSeatsTest {
    /**
     * Holds the loopj requests the room sends; tests answer them by path and inspect its urls.
     */
    private RecordingHttpClient http;
    private MBLiveRoomFragment room;

    @Before
    public void setUp() throws Exception {
        // Sending is held before the room is entered, so the requests made while entering wait to
        // be answered here.
        http = LiveRoomRig.hold();
        // This uid is the one seats() puts on mic1 in the first test, which makes that seat the
        // user's own.
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        room = LiveRoomRig.enter("123456", 19);
        // Takes the same 19 that enter was given.
        LiveRoomRig.enterAnswered(19);
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        // Releasing the singleton resets the mic number that the next test reads; with no seat of
        // its own the user reads -1.
        MicConnectManager.getInstance().release();
        NineShowApplication.currentUser = null;
    }

    /**
     * Builds a getMicList answer: mic1 holds the given user, mic2 is empty, and the up and down
     * mic limits in gameInfo are both 0.
     */
    private static String seats(long hostUid, String hostName) {
        return "{\"code\":200,\"data\":{\"mic1\":{\"uid\":\"" + hostUid + "\",\"nickname\":\"" + hostName + "\"},"
                + "\"mic2\":{},\"gameInfo\":{\"upMaxMicNum\":0,\"downMaxMicNum\":0}}}";
    }

    /**
     * Returns the text of every non-empty TextView under the voice root, in depth-first order.
     */
    private List<String> seatTexts() {
        List<String> texts = new ArrayList<>();
        collect(room.getView().findViewById(R.id.rl_voice_root), texts);
        return texts;
    }

    /**
     * Adds each RecyclerView under view, parents before children; for a leaf view the loop
     * condition fails at once.
     */
    private static void rows(View view, List<RecyclerView> rows) {
        if (view instanceof RecyclerView) {
            rows.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /**
     * Same walk as rows, but it collects text and skips TextViews whose text is empty.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theUserPutOnTheHostSeatGoesOnThatMicAndReportsIt() {
        http.answer("/live/voice/getMicList", seats(20000009, "小麦"));
        LiveRoomRig.idle();

        // Mic number 0 is the first seat, so the connection went to mic1, where the server put the
        // user.
        assertEquals(0, MicConnectManager.getInstance().getMicNum());
        // The connection is reported to the server with a /live/mic/connect request.
        assertTrue(http.urls.stream().anyMatch(url -> url.contains("/live/mic/connect")));
        // Only mic1 is filled, so the host's name is followed by seat numbers and 未上座 for the
        // empty seats.
        assertEquals(List.of("小麦", "1", "未上座", "2", "未上座", "3", "未上座", "4"), seatTexts().subList(0, 8));
    }

    @Test
    public void seatsOfOthersLeaveTheUsersMicAlone() {
        http.answer("/live/voice/getMicList", seats(20000001, "主持人"));
        LiveRoomRig.idle();

        // -1 means the user holds no mic, and no connect request was made.
        assertEquals(-1, MicConnectManager.getInstance().getMicNum());
        assertTrue(http.urls.stream().noneMatch(url -> url.contains("/live/mic/connect")));
    }

    @Test
    public void aTapOnAFreeSeatsPopupAppliesForThatMic() {
        // The phone-state, camera and microphone permissions are granted up front so the apply
        // step is not held by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        http.answer("/live/voice/getMicList", seats(20000001, "主持人"));
        LiveRoomRig.idle();
        List<RecyclerView> rows = new ArrayList<>();
        rows(room.getView().findViewById(R.id.rl_voice_root), rows);
        // Child 2 of the first row is the third seat, counting from 0, which the popup labels 3号麦.
        rows.get(0).getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("3号麦 · 点击申请上麦", ((TextView) popup.getContentView()).getText().toString());

        // Tapping the popup's text applies; the idle lets the applyMic request go out before it is
        // answered.
        popup.getContentView().performClick();
        LiveRoomRig.idle();
        http.answer("/live/mic/applyMic", "{\"code\":200}");

        // A 200 answer gives a toast, switches the popup text to waiting, and closes the popup.
        assertEquals("已申请，请耐心等待接通", ShadowToast.getTextOfLatestToast());
        assertEquals("3号麦 · 已申请，等待接通", ((TextView) popup.getContentView()).getText().toString());
        assertFalse(popup.isShowing());
    }

    /**
     * Delivers a room message with msgid 212 for room 123456 whose body holds the given fields.
     */
    private void voice(String body) {
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":212,\"rid\":\"123456\",\"uid\":0},\"msgbody\":{" + body + "}}");
    }

    @Test
    public void aUserMutedOnTheMicIsNoLongerShownMutedWhenConnectedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        http.answer("/live/voice/getMicList", seats(20000001, "主持人"));
        LiveRoomRig.idle();
        List<RecyclerView> rows = new ArrayList<>();
        rows(room.getView().findViewById(R.id.rl_voice_root), rows);
        rows.get(0).getChildAt(2).performClick();
        // The popup's text view is kept so its text can be read as the messages below arrive.
        TextView popup = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Both messages concern user 20000009 on mic 2, which is the seat the popup calls 3号麦.
        voice("\"type\":1,\"actRes\":6,\"srcuid\":20000009,\"srcMicNum\":2");
        voice("\"type\":6,\"actRes\":1,\"actType\":2,\"uid\":20000009,\"micNum\":2");
        assertEquals("3号麦 · 已被禁言", popup.getText().toString());

        // A type 2 message for the user comes between the mute and the second connect; after
        // reconnecting, the popup reads 已上麦 and no longer 已被禁言.
        voice("\"type\":2,\"srcuid\":20000009");
        voice("\"type\":1,\"actRes\":6,\"srcuid\":20000009,\"srcMicNum\":2");
        assertEquals("3号麦 · 已上麦", popup.getText().toString());
    }

    @Test
    public void aGiftSentToTwoMicUsersReachesBoth() throws Exception {
        // as the gift panel sends one gift to each checked mic user: one batch, one time_key
        NSRequestParams gift = new NSRequestParams();
        // These four fields are shared by both sends; only dstuid changes between the two
        // enqueues.
        gift.put("rid", "123456");
        gift.put("gid", "2000001");
        gift.put("count", "1");
        gift.put("time_key", "1700000000000");
        MoreVoiceSendGiftManager sender = MoreVoiceSendGiftManager.Companion.get();
        gift.put("dstuid", "20000001");
        // The same params object is enqueued and then changed; the held requests below carry
        // different dstuids, so each enqueue must keep the dstuid it had at that moment.
        sender.enqueueParams(gift);
        gift.put("dstuid", "20000002");
        sender.enqueueParams(gift);
        LiveRoomRig.answer("/live/gift/sendGift", "{\"code\":200}");

        // The held sendGift requests come back in the order they were sent, and the first target
        // comes first.
        List<String> sent = LiveRoomRig.held("/live/gift/sendGift");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).contains("dstuid=20000001"));
        assertTrue(sent.get(1).contains("dstuid=20000002"));
        // Answers the remaining request so none is left waiting when the room is left.
        LiveRoomRig.answer("/live/gift/sendGift", "{\"code\":200}");
    }
}
