package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The room's anchor card: a tap on the anchor's info opens the user card and fills it from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomUserCardTest {

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        NineShowApplication.sharedHelper.setLoggedIn(false);
        NineShowApplication.currentUser = null;
    }

    @Test
    public void theAnchorsCardOpensAndShowsTheAnchor() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        LiveRoomRig.idle();

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        room.getView().findViewById(R.id.ll_liveroom_coin).performClick();
        LiveRoomRig.answer("userPerson/index", "{\"code\":200,\"data\":{\"uid\":\"10000001\",\"nickname\":\"主播\",\"identity\":\"2\","
                + "\"rid\":\"123456\",\"level\":3,\"headframe\":\"frame1\"}}");

        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof PersonalInforDialog && card.isShowing());
        assertEquals("房间号:123456", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(card.findViewById(R.id.fl_anchor_outer).isShown());
    }
}
