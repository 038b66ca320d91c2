/*
 * Exercises MicConnectManager's mic-up path and its retry counts inside LiveRoomRig's application.
 * LiveRoomRig.hold supplies the recording client whose urls are counted. setUp sets a current
 * user, takes the manager singleton and joins room 123456. tearDown releases the manager and
 * clears the user, so whatever the singleton holds is let go between tests.
 */
package com.ixvavel.sixninexiu.thirdfunc.micconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.fragment.LiveRoomRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * Going on the mic in a voice room: the server gives the seat, the voice engine (its stand-in)
 * switches the user to speaker and reports it, and the connection is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class MicConnectManagerTest {
    private RecordingHttpClient http;
    private MicConnectManager mic;

    @Before
    public void setUp() throws Exception {
        http = LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        mic = MicConnectManager.getInstance();
        mic.joinRoom("123456");
    }

    @After
    public void tearDown() {
        mic.release();
        NineShowApplication.currentUser = null;
    }

    /**
     * Counts the recorded URLs that contain the path, so each send of a retried call counts once.
     */
    private long calls(String path) {
        return http.urls.stream().filter(url -> url.contains(path)).count();
    }

    @Test
    public void takingTheHostSeatGoesOnTheMicAndReportsTheConnection() {
        // Until the join is answered, the mic number stays 0 and no connect report is sent.
        mic.requestMicUp("123456");
        assertEquals(0, mic.getMicNum());
        assertEquals(0, calls("/live/mic/connect"));

        // A code 200 answer to the join is what sends exactly one connect report.
        http.answer("/live/mic/join", "{\"code\":200}");
        assertEquals(1, calls("/live/mic/connect"));

        http.answer("/live/mic/connect", "{\"code\":200}");
        assertEquals(0, mic.getMicNum());
    }

    @Test
    public void aRefusedConnectionReportIsSentAgainTwiceThenDropped() {
        mic.requestMicUp("123456");
        http.answer("/live/mic/join", "{\"code\":200}");
        // Three refusals, each followed by idles so any delayed resend can run. The total of 3
        // connect calls is the first send plus two resends, with no fourth after the last refusal.
        for (int i = 0; i < 3; i++) {
            http.answer("/live/mic/connect", "{\"code\":500,\"message\":\"稍后再试\"}");
            LiveRoomRig.idle();
            LiveRoomRig.idle();
            LiveRoomRig.idle();
        }
        LiveRoomRig.idle();
        assertEquals(3, calls("/live/mic/connect"));
    }

    @Test
    public void twoFailedHeartbeatsAreRetriedOnce() throws Exception {
        mic.setMicNum(0);
        for (int i = 0; i < 2; i++) {
            mic.sendHeartbeat();
            LiveRoomRig.answer("/live/mic/heartbeat", "{\"code\":500,\"message\":\"稍后再试\"}");
        }
        // Idling for 5 seconds lets scheduled retries run; the 3 held heartbeats are the two sends
        // plus one retry.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(3, LiveRoomRig.held("/live/mic/heartbeat").size());
    }
}
