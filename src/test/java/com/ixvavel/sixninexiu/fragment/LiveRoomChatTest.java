/*
 * Robolectric tests of the live room's chat, run through LiveRoomRig: setUp holds the app's
 * requests, enters room 123456 and answers its entry so that the room connects to the rig's local
 * chat socket and joins. Tests then push packets with LiveRoomRig.arrive and read the chat list
 * back through rows(). The typed-line test also reads what the room wrote on that socket, and the
 * zodiac test drives a LiveChatAdapter directly. The room, its sockets and
 * NineShowApplication.currentUser are all static, so tearDown must clear them or the next test
 * would inherit them.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat: lines that arrive on the room's chat connection show as rows in the chat list,
 * and a line the user types goes out on it; the room's closing arrives on it too. A zodiac
 * winners' line shows each prize's gift image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomChatTest {
    /**
     * The room fragment entered in setUp, whose view every test reads.
     */
    private MBLiveRoomFragment room;

    @Before
    public void setUp() throws Exception {
        // hold() has to come first: it parks the app's OkHttp calls so that enterAnswered can find
        // and answer the room's entry request.
        LiveRoomRig.hold();
        // Room type 0 is neither 8 nor 10, so the entry answer carries no voice mic info.
        room = LiveRoomRig.enter("123456", 0);
        // Returns only after the room's join packet (msgid 19) has arrived on the socket, so each
        // test starts with a live connection.
        LiveRoomRig.enterAnswered(0);
    }

    @After
    public void tearDown() {
        // Destroys the room's activity and closes both chat sockets, so the next test's room is
        // the only one listening.
        LiveRoomRig.leave();
        // The signed-in user is static; the tests that set it must not leak it into the next test.
        NineShowApplication.currentUser = null;
    }

    /**
     * A msgid 3 packet, one chat line from srcuid. The content is spliced in unescaped, so it must
     * hold no quote or backslash, or the packet is not valid JSON.
     */
    private static String say(long uid, String nickname, String content) {
        return "{\"msghead\":{\"msgid\":3,\"rid\":\"123456\",\"uid\":" + uid + "},\"msgbody\":{\"srcuid\":" + uid
                + ",\"srcnickname\":\"" + nickname + "\",\"content\":\"" + content + "\"}}";
    }

    /**
     * A msgid 1001 packet, one user's entry, with a wealth level of 2.
     */
    private static String enter(long uid, String nickname) {
        return "{\"msghead\":{\"msgid\":1001,\"rid\":\"123456\",\"uid\":" + uid + "},\"msgbody\":{\"userinfo\":{\"user\":"
                + "{\"uid\":" + uid + ",\"nickname\":\"" + nickname + "\",\"wealthlevel\":2}}}}";
    }

    /** The texts of the rows the chat list shows, each as name line + "|" + content. */
    private List<String> rows() {
        // Runs the main looper first so that the rows posted by arrive are laid out before the
        // children are counted.
        LiveRoomRig.idle();
        RecyclerView list = room.getView().findViewById(R.id.lv_chat_list);
        List<String> rows = new ArrayList<>();
        // Only the children the list has laid out are counted; the short lists these tests build
        // all fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_span);
            TextView content = row.findViewById(R.id.tv_content);
            // A hidden name line counts as empty, so a system notice reads as "|" followed by its
            // text.
            rows.add((name.getVisibility() == View.VISIBLE ? name.getText() : "") + "|" + content.getText());
        }
        return rows;
    }

    @Test
    public void aLineSaidInTheRoomShowsInTheChatListUnderItsSpeaker() {
        LiveRoomRig.arrive(room, say(20000001, "小明", "主播好"));

        // The name line is the nickname with a full-width colon after it.
        assertEquals(List.of("小明：|主播好"), rows());
    }

    @Test
    public void theUsersOwnLineComingBackFromTheRoomIsNotShownAgain() {
        // The signed-in uid 20000009 makes the first packet the user's own line, echoed back by
        // the room.
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        LiveRoomRig.arrive(room, say(20000009, "小麦", "大家好"));
        // arrive waits until the room has read past each packet, so the echo has been handled
        // before this line goes.
        LiveRoomRig.arrive(room, say(20000001, "小明", "欢迎"));

        assertEquals(List.of("小明：|欢迎"), rows());
    }

    @Test
    public void entriesOfLowRankedUsersInARowShareOneRow() {
        LiveRoomRig.arrive(room, enter(20000001, "小明"));
        LiveRoomRig.arrive(room, enter(20000002, "小红"));

        List<String> rows = rows();
        // Two low-ranked entries one after the other yield a single row, not two.
        assertEquals(1, rows.size());
        // That shared row has no name line, and its content begins with the later entrant, 小红,
        // followed by a space.
        assertTrue(rows.get(0), rows.get(0).startsWith("|小红 "));
    }

    @Test
    public void aTypedLineGoesOutOnTheRoomsConnectionAndShows() throws Exception {
        // Sending goes through a signed-in path that asks for the phone's state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        room.getView().findViewById(R.id.iv_mb_liveroom_chat).performClick();
        // The chat icon opens the input as a dialog; the latest dialog is that input.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etInput)).setText("晚上好");
        input.findViewById(R.id.btSendInput).performClick();

        // Blocks on the socket for the line the room wrote, for at most the 5-second timeout that
        // dropChat set.
        JSONObject line = LiveRoomRig.sent();
        assertEquals(3, line.getJSONObject("msghead").getInt("msgid"));
        assertEquals("123456", line.getJSONObject("msghead").getString("rid"));
        assertEquals(20000009, line.getJSONObject("msgbody").getLong("srcuid"));
        assertEquals("晚上好", line.getJSONObject("msgbody").getString("content"));
        // The user's own line is also shown locally, under the user's name.
        assertEquals(List.of("小麦：|晚上好"), rows());
    }

    @Test
    public void aZodiacWinnersLineShowsThePrizesGiftImage() throws Exception {
        // The gift image goes under the zip directory as mgift, the gid, "_" and that gift's
        // version, so that the adapter can load it for gid 1001.
        File image = new File(CommonUtils.getZipDir(room.getActivity()), "/mgift1001_" + GiftResourceUtils.Companion.getInstance().getGiftVersion("1001"));
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 24 by 24 PNG, so the span's drawable has bounds wider than zero.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage line = new ChatMessage();
        line.setMsgId(-7);
        line.setTime("20:30");
        line.setContent("小红猜中生肖，获得");
        line.setGifts(List.of(new Gson().fromJson("{\"gid\":\"1001\",\"message\":\"玫瑰\"}", ZodiacGiftInfo.class)));
        // The adapter is built by hand on the room's activity and fragment, with no packet on the
        // socket, so the line reaches it directly.
        LiveChatAdapter chat = new LiveChatAdapter(room.getActivity(), room, false, 0, true);
        chat.addMessage(line);

        // Position 0 is the only line; a bare FrameLayout serves as the parent for inflating the
        // row.
        TextView row = chat.getView(0, null, new FrameLayout(room.getActivity())).findViewById(R.id.tv_content);
        ImageSpan[] icons = ((Spanned) row.getText()).getSpans(0, row.getText().length(), ImageSpan.class);
        // One prize gives exactly one image span in the content.
        assertEquals(1, icons.length);
        Drawable icon = icons[0].getDrawable();
        assertTrue(icon != null && icon.getBounds().width() > 0);
    }

    @Test
    public void aLostConnectionIsToldInTheChatAndMadeAgain() throws Exception {
        // Closes the test's end of the socket, accepts the room's reconnection and checks that it
        // joined again with msgid 19.
        LiveRoomRig.dropChat();
        LiveRoomRig.arrive(room, say(20000001, "小明", "又来了"));

        // The failure notice comes first, then the line that arrived over the new connection.
        assertEquals(List.of("|聊天服务器连接失败，正在重新连接...", "小明：|又来了"), rows());
    }

    @Test
    public void aKickIsToldInTheChatAndTheKickedUserLeavesTheRoom() {
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        // msgid 18 names a dstuid equal to the signed-in uid, so the kick targets this user.
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":18,\"rid\":\"123456\",\"uid\":10000001},\"msgbody\":{\"srcuid\":10000001,"
                + "\"srcnickname\":\"主播\",\"dstuid\":20000009,\"dstnickname\":\"小麦\"}}");

        assertEquals(List.of("|小麦 被踢出了直播间"), rows());
        assertEquals("您被踢出房间", ShadowToast.getTextOfLatestToast());
        // The kicked user's room activity is finishing.
        assertTrue(room.getActivity().isFinishing());
    }

    @Test
    public void aRoomClosedByItsAnchorIsLeftWithTheAppsNotice() {
        // msgid 49 with on_off 0 is the anchor closing the room.
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":49,\"rid\":\"123456\",\"uid\":10000001},\"msgbody\":{\"on_off\":0}}");

        assertEquals("房间已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(room.getActivity().isFinishing());
    }
}
