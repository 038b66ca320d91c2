package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of a voice room: the seat list the server gives is drawn, and when it puts the
 * current user on a seat, the mic connection goes to that seat and is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class VoiceMicSeatsTest {
    private RecordingHttpClient http;
    private MBLiveRoomFragment room;

    @Before
    public void setUp() throws Exception {
        http = LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        room = LiveRoomRig.enter("123456", 19);
        LiveRoomRig.enterAnswered(19);
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        MicConnectManager.getInstance().release();
        NineShowApplication.currentUser = null;
    }

    private static String seats(long hostUid, String hostName) {
        return "{\"code\":200,\"data\":{\"mic1\":{\"uid\":\"" + hostUid + "\",\"nickname\":\"" + hostName + "\"},"
                + "\"mic2\":{},\"gameInfo\":{\"upMaxMicNum\":0,\"downMaxMicNum\":0}}}";
    }

    private List<String> seatTexts() {
        List<String> texts = new ArrayList<>();
        collect(room.getView().findViewById(R.id.rl_voice_root), texts);
        return texts;
    }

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

        assertEquals(0, MicConnectManager.getInstance().getMicNum());
        assertTrue(http.urls.stream().anyMatch(url -> url.contains("/live/mic/connect")));
        assertEquals(List.of("小麦", "1", "未上座", "2", "未上座", "3", "未上座", "4"), seatTexts().subList(0, 8));
    }

    @Test
    public void seatsOfOthersLeaveTheUsersMicAlone() {
        http.answer("/live/voice/getMicList", seats(20000001, "主持人"));
        LiveRoomRig.idle();

        assertEquals(-1, MicConnectManager.getInstance().getMicNum());
        assertTrue(http.urls.stream().noneMatch(url -> url.contains("/live/mic/connect")));
    }
}
