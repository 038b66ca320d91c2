/*
 * Drives a PK panel in an entered room with packets of msgid 94, 95 and 96, all built by pk. setUp
 * answers getPkingData with is_pk 0. It then sends a 94 packet with is_pk 1, 300 seconds left and
 * two anchors scoring 100 and 80, so each test begins with the panel open. The first test follows
 * a score update and a result with is_pk 2, whose dialog texts are gathered by texts. The other
 * tests check the result dialog against an answer with no data, and the panel closing after a 95
 * packet's short time.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A PK between anchors as the room shows it: the panel with each anchor's score and the time left,
 * the scores as gifts come in, and the result when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomPkTest {
    /**
     * Two anchors, each with totalprice as a string. With only two entries, the third anchor row
     * stays hidden.
     */
    private static final String ANCHORS = "[{\"uid\":10000001,\"rid\":123456,\"nickname\":\"主播\",\"headimage\":\"a.png\",\"totalprice\":\"100\"},"
            + "{\"uid\":10000002,\"rid\":654321,\"nickname\":\"对手\",\"headimage\":\"b.png\",\"totalprice\":\"80\"}]";
    private MBLiveRoomFragment room;
    private RecordingHttpClient http;

    @Before
    public void setUp() throws Exception {
        http = LiveRoomRig.hold();
        room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);
        http.answer("getPkingData", "{\"code\":200,\"data\":{\"is_pk\":0}}");
        LiveRoomRig.arrive(room, pk(94, "\"is_pk\":1,\"type\":\"3\",\"pkid\":\"9\",\"remaintime\":300,\"user\":" + ANCHORS));
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
    }

    /**
     * Wraps a body into a packet for room 123456 from uid 0.
     */
    private static String pk(int msgid, String body) {
        return "{\"msghead\":{\"msgid\":" + msgid + ",\"rid\":\"123456\",\"uid\":0},\"msgbody\":{" + body + "}}";
    }

    private String text(int id) {
        return ((TextView) room.getView().findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of each shown TextView in tree order, recursing only into ViewGroups.
     * isShown also checks ancestors, so texts under a hidden parent are skipped.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aPkShowsTheScoresAndTimeThenTheResult() {
        View panel = room.getView().findViewById(R.id.pk_anchorinfo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("100", text(R.id.fristAnchor_contributionvalue));
        assertEquals("80", text(R.id.secondAnchor_contributionvalue));
        assertEquals(View.GONE, room.getView().findViewById(R.id.ll_pk_thirdAnchor).getVisibility());
        // A remaintime of 300 seconds shows as 5:00.
        assertEquals("5:00", text(R.id.tv_pk_endtime));

        // A packet with msgid 96 sets the second anchor's score to 500. After one idle round the
        // time reads 4:59, one second down from 300.
        LiveRoomRig.arrive(room, pk(96, "\"uid\":10000002,\"totalprice\":\"500\""));
        LiveRoomRig.idle();
        assertEquals("500", text(R.id.secondAnchor_contributionvalue));
        assertEquals("4:59", text(R.id.tv_pk_endtime));

        LiveRoomRig.arrive(room, pk(94, "\"is_pk\":2,\"type\":\"3\",\"pkid\":\"9\",\"pkresult\":["
                + "{\"uid\":10000001,\"rid\":123456,\"nickname\":\"主播\",\"result\":1,\"totalprice\":100},"
                + "{\"uid\":10000002,\"rid\":654321,\"nickname\":\"对手\",\"result\":2,\"totalprice\":500}]"));
        LiveRoomRig.idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        List<String> shown = new ArrayList<>();
        texts(result.getWindow().getDecorView(), shown);
        // Joining with spaces puts each anchor's name, score and result in one run. Result 1 reads
        // 胜利 and result 2 reads 失败.
        String all = String.join(" ", shown);
        assertTrue(all, all.contains("主播 贡献:100 胜利"));
        assertTrue(all, all.contains("对手 贡献:500 失败"));
    }

    @Test
    public void afterThePkTheRoomTakesAnAnswerWithoutPkData() throws Exception {
        LiveRoomRig.arrive(room, pk(94, "\"is_pk\":2,\"type\":\"3\",\"pkid\":\"9\",\"pkresult\":["
                + "{\"uid\":10000001,\"rid\":123456,\"nickname\":\"主播\",\"result\":1,\"totalprice\":100},"
                + "{\"uid\":10000002,\"rid\":654321,\"nickname\":\"对手\",\"result\":2,\"totalprice\":500}]"));
        // getPkingData is answered off the main thread with only a code. The result dialog must
        // still be showing afterwards.
        http.answerInBackground("getPkingData", "{\"code\":200}");

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whenThePkTimeRunsOutThePanelCloses() {
        // A packet with msgid 95 and time 2 shows 00:01 at once, in a two-digit minute format
        // unlike the 5:00 above, and the panel stays visible.
        LiveRoomRig.arrive(room, pk(95, "\"time\":2"));
        assertEquals("00:01", text(R.id.tv_pk_endtime));
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.pk_anchorinfo).getVisibility());

        // Two idle rounds later, the panel is GONE.
        LiveRoomRig.idle();
        LiveRoomRig.idle();
        assertEquals(View.GONE, room.getView().findViewById(R.id.pk_anchorinfo).getVisibility());
    }
}
