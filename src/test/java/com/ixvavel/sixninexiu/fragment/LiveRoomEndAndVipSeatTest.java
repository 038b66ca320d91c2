/*
 * Enters an MBLiveRoomFragment through LiveRoomRig and pushes room packets into it as JSON, each
 * with a msghead that carries the msgid and a msgbody. A packet with msgid 2 brings up the
 * end-of-live card, whose recommendations, follow button and leave button are then driven in that
 * order. A packet with msgid 212 and type 5 shows the VIP seat in a voice room, and the seat's
 * dialog is confirmed. tearDown leaves the room, releases the mic-connect singleton and resets the
 * signed-in state.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Parts of the room that its packets open: the end card of a live, and a voice room's VIP seat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomEndAndVipSeatTest {

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        MicConnectManager.getInstance().release();
        // sharedHelper may be null here, so the logged-in flag is reset only when the helper
        // exists.
        if (NineShowApplication.sharedHelper != null) {
            NineShowApplication.sharedHelper.setLoggedIn(false);
        }
        NineShowApplication.currentUser = null;
    }

    /**
     * Reads a dialog's TextView by id. It throws if that id is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theAnchorLeavingShowsTheEndCardThatFollowsAndLeavesTheRoom() throws Exception {
        MBLiveRoomFragment room = LiveRoomRig.enterSignedIn();
        // The cast relies on the client in place after enterSignedIn being the recording one.
        RecordingHttpClient http = (RecordingHttpClient) HttpClient.getInstance();

        // A packet with msgid 2, sent from the anchor's uid with a room count, brings up the end
        // card as the latest dialog.
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":2,\"rid\":\"123456\",\"uid\":10000001},\"msgbody\":{\"roomcount\":3}}");
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("主播", text(card, R.id.anchor_name));
        // One recommended room in the answer gives one item in the card's recommendation list.
        http.answer("v2/main/shuffleRecommend", "{\"code\":200,\"data\":[{\"rid\":\"600101\",\"uid\":\"10000101\","
                + "\"room_type\":\"1\",\"status\":\"1\",\"usercount\":128}]}");
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.rv_recommend_anchor)).getAdapter().getItemCount());

        // Resetting the static time to 0 keeps the rapid-tap guard from swallowing this click
        // because of taps made earlier in the run.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        card.findViewById(R.id.pay_attention_btn).performClick();
        http.answer("user/subscribeFollow", "{\"code\":200,\"message\":\"成功\"}");
        assertEquals("已关注", text(card, R.id.pay_attention_btn));

        // Leaving both dismisses the card and finishes the room's activity.
        card.findViewById(R.id.pk_end_leave_btn).performClick();
        assertFalse(card.isShowing());
        assertTrue(room.getActivity().isFinishing());
    }

    /**
     * Finds the first TextView whose text starts with 贵宾位, wherever the seat sits in the tree.
     */
    private static TextView vipSeat(View view) {
        return (TextView) ImTestRig.find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("贵宾位"));
    }

    @Test
    public void theVipSeatOpensItsDialogWhichAsksTheServerToTakeIt() throws Exception {
        RecordingHttpClient http = LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        // Room type 19 is passed both when entering and when answering the entry request.
        MBLiveRoomFragment room = LiveRoomRig.enter("123456", 19);
        LiveRoomRig.enterAnswered(19);

        // A packet with msgid 212 and type 5 makes the seat appear, and its label shows the price
        // 20000.
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":212,\"rid\":\"123456\",\"uid\":10000001},\"msgbody\":{\"type\":5,\"rid\":123456}}");
        TextView seat = vipSeat(room.getView().findViewById(R.id.rl_voice_root));
        assertEquals("贵宾位：20000九币抢座", seat.getText().toString());

        seat.performClick();
        Dialog guest = ShadowDialog.getLatestDialog();
        assertTrue(guest.isShowing());
        assertEquals("上贵宾席需贡献20000钻石，快去送礼吧", text(guest, R.id.tv_no_headphones_title));

        // The post button asks for the mic list. After the answer, even one with empty data, the
        // dialog is closed.
        guest.findViewById(R.id.btn_lianmai_post).performClick();
        http.answer("/live/voice/getMicList", "{\"code\":200,\"data\":{}}");
        assertFalse(guest.isShowing());
    }
}
