package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A room opened by its rid alone (no stream in the anchor it was started with) plays the stream of
 * its entry; the player takes the height of its room type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomVideoTest {

    @After
    public void tearDown() {
        LiveRoomRig.leave();
    }

    @Test
    public void aRoomOpenedByRidPlaysTheStreamOfItsEntry() throws Exception {
        LiveRoomRig.hold();
        MBLiveRoomFragment room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);

        assertEquals("rtmp://live.example/s123456", ((MBLiveRoomActivity) room.getActivity()).mRtmpUrl);
    }

    /** From the hall's list (the anchor carries its stream): 9:16 of the width in an HD room (type 5), the whole width in a type the player has no ratio for. */
    @Test
    public void thePlayerTakesTheHeightOfItsRoomType() throws Exception {
        LiveRoomRig.hold();
        int[] types = {5, 1};
        float[] ratios = {0.5625f, 1f};
        for (int i = 0; i < types.length; i++) {
            MBLiveRoomFragment room = LiveRoomRig.enter(new Gson().fromJson("{\"rid\":\"123456\",\"roomType\":" + types[i]
                    + ",\"video_domain\":\"rtmp://live.example/\",\"video_flow\":\"s123456\"}", AnchorInfo.class));
            int width = NineShowApplication.getScreenShortSide(room.getActivity());
            assertEquals("type " + types[i], (int) (width * ratios[i]), MBLiveRoomActivity.mVideoView.getLayoutParams().height);
            LiveRoomRig.leave();
        }
    }
}
