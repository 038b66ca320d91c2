/*
 * Checks the room's two user cards under Robolectric, each test entering room 123456 signed in
 * through LiveRoomRig. The two servers answer differently: the card's userPerson/index request
 * goes through OkHttp and is answered with LiveRoomRig.answer, while the audience list goes
 * through the recording loopj client and is answered with http.answer. CommonUtils.lastClickTime
 * is reset before each tap so the static guard lets it through. tearDown leaves the room and signs
 * the user out, because these are statics shared between tests.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The room's user cards: a tap on the anchor's info opens the anchor's card, and a viewer's row in the
 * audience panel opens the viewer's; both are filled from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomUserCardTest {

    @After
    public void tearDown() {
        // Leaving closes the activity and the chat socket, so the next test's room is the only one
        // listening.
        LiveRoomRig.leave();
        NineShowApplication.sharedHelper.setLoggedIn(false);
        NineShowApplication.currentUser = null;
    }

    @Test
    public void theAnchorsCardOpensAndShowsTheAnchor() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        // One more second lets the room finish posting its work after the join.
        LiveRoomRig.idle();

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        // This tap asks for the anchor's card over OkHttp; answer() picks the latest held call
        // whose address contains userPerson/index, then idles the looper so the dialog can show.
        room.getView().findViewById(R.id.ll_liveroom_coin).performClick();
        LiveRoomRig.answer("userPerson/index", "{\"code\":200,\"data\":{\"uid\":\"10000001\",\"nickname\":\"主播\",\"identity\":\"2\","
                + "\"rid\":\"123456\",\"level\":3,\"headframe\":\"frame1\"}}");

        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof PersonalInforDialog && card.isShowing());
        // The room number on the card comes from the answer's rid, 123456.
        assertEquals("房间号:123456", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        // The answer carries identity 2, and with it the anchor's outer frame is expected to be
        // shown.
        assertTrue(card.findViewById(R.id.fl_anchor_outer).isShown());
    }

    /** The panel asks the room's viewers, lists them the heaviest first, leaves out one in stealth, and a row opens his card. */
    @Test
    public void theAudiencePanelListsTheRoomsViewersAndARowOpensTheViewersCard() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        LiveRoomRig.idle();
        // The loopj client that hold() installed inside enterSignedIn records every address the
        // app asks for.
        RecordingHttpClient http = (RecordingHttpClient) HttpClient.getInstance();

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        // The tap on the anchor's name opens the audience panel, which asks the room's viewers
        // over loopj.
        room.getView().findViewById(R.id.tv_liveroom_anchor_name).performClick();
        LiveRoomRig.idle();
        // The newest recorded address has to be getuserlist, with the room's rid somewhere in its
        // query.
        assertTrue(http.urls.get(http.urls.size() - 1).matches(".*/room/getuserlist\\?.*rid=123456.*"));
        // Users are keyed by uid: 乙 weighs 101, 丙 weighs 5 but has a stealth card, and 甲 weighs 1.
        http.answer("room/getuserlist", "{\"code\":200,\"data\":{\"user\":{"
                + "\"20000001\":{\"user\":{\"uid\":20000001,\"nickname\":\"甲\"},\"weight\":1},"
                + "\"20000002\":{\"user\":{\"uid\":20000002,\"nickname\":\"乙\",\"managerlevel\":1},\"weight\":101},"
                + "\"20000003\":{\"user\":{\"uid\":20000003,\"nickname\":\"丙\",\"stealthCard\":1},\"weight\":5}}}}");
        LiveRoomRig.idle();

        // The list is looked up on the activity, not on the fragment's own view.
        ListView list = room.getActivity().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((UserBase) list.getAdapter().getItem(i)).getNickname());
        }
        // Heaviest first, with 丙 left out: 乙 (101), then 甲 (1).
        assertEquals(Arrays.asList("乙", "甲"), names);

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        // Position 1 in that order is 甲, whose uid is passed as the row's id.
        list.performItemClick(null, 1, 20000001);
        LiveRoomRig.idle();
        // The viewer's card is also fetched over OkHttp, so it is answered through the rig.
        LiveRoomRig.answer("userPerson/index", "{\"code\":200,\"data\":{\"uid\":\"20000001\",\"nickname\":\"甲\",\"identity\":\"1\",\"level\":1}}");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof PersonalInforDialog && card.isShowing());
        assertEquals("甲", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
    }
}
