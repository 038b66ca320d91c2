package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room opened by its rid alone (no stream in the anchor it was started with) plays the stream of its entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomVideoTest {

    /**
     * The rig's room and its held requests would otherwise carry into the next test.
     */
    @After
    public void tearDown() {
        LiveRoomRig.leave();
    }

    @Test
    public void aRoomOpenedByRidPlaysTheStreamOfItsEntry() throws Exception {
        LiveRoomRig.hold();
        MBLiveRoomFragment room = LiveRoomRig.enter("123456", 0);
        // The room was entered with its rid alone, so the stream address can only come from this
        // entry answer.
        LiveRoomRig.enterAnswered(0);

        assertEquals("rtmp://live.example/s123456", ((MBLiveRoomActivity) room.getActivity()).mRtmpUrl);
    }
}
