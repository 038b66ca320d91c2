/*
 * Pushes gift packets with msgid 8 into an entered room, then reads the two slot views,
 * showgift_one and showgift_two, to see which sender and hit count each one shows. Before entering
 * room 123456 with type 0, setUp writes a file named after the gift into the zip directory, so the
 * gift's chat icon is already present. The panel tests sign a user in and answer the free-gift and
 * full-gift list requests before tapping the gift button. They then read the PopupWindow that
 * opens. Repeated LiveRoomRig.idle calls move the slots on between checks.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Gifts sent in the room: each gift message goes to the gift queue, and the room's two gift slots
 * take them in the order they came; a third waits until a slot is free. A gift the user sends
 * with too little balance leads to the recharge prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomGiftTest {
    /**
     * Set afresh in setUp for each test.
     */
    private MBLiveRoomFragment room;
    private RecordingHttpClient http;

    @Before
    public void setUp() throws Exception {
        http = LiveRoomRig.hold();
        // the gift's chat icon as the app keeps it once fetched (mgift<gid>_<version>)
        try (FileOutputStream icon = new FileOutputStream(new File(CommonUtils.getZipDir(RuntimeEnvironment.getApplication()), "mgift2000001_"))) {
            icon.write(new byte[] {1});
        }
        room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        NineShowApplication.currentUser = null;
    }

    /**
     * Builds a msgid 8 packet that sends one 玫瑰 (gid 2000001) from uid to the anchor 10000001.
     * isGroup and the hit number, sent as streamerNum, are what the combo test varies.
     */
    private void gift(long uid, String nickname, int isGroup, int hit) {
        LiveRoomRig.arrive(room, "{\"msghead\":{\"msgid\":8,\"rid\":\"123456\",\"uid\":" + uid + "},\"msgbody\":{\"srcuid\":" + uid
                + ",\"srcnickname\":\"" + nickname + "\",\"dstuid\":10000001,\"dstnickname\":\"主播\",\"giftname\":\"玫瑰\","
                + "\"giftcount\":1,\"gid\":2000001,\"isGroup\":" + isGroup + ",\"streamerNum\":" + hit + ",\"src\":{\"user\":{\"badge\":[]}}}}");
    }

    /** The sender a gift slot shows, or "" when the slot is hidden. */
    private String slot(int id) {
        View slot = room.getView().findViewById(id);
        return slot.getVisibility() == View.VISIBLE ? ((TextView) slot.findViewById(R.id.tv_sender_name)).getText().toString() : "";
    }

    /**
     * Reads the count label inside a slot whether or not the slot is shown.
     */
    private String count(int id) {
        return ((TextView) room.getView().findViewById(id).findViewById(R.id.tv_gift_count)).getText().toString();
    }

    @Test
    public void giftsTakeTheTwoSlotsInTheOrderTheyCameAndAThirdWaitsForAFreeOne() {
        // Three different senders, each with one non-combo gift.
        gift(20000001, "甲", 0, 0);
        gift(20000002, "乙", 0, 0);
        gift(20000003, "丙", 0, 0);

        // The first two gifts fill the slots at once in arrival order, while 丙 waits.
        assertEquals("甲", slot(R.id.showgift_one));
        assertEquals("乙", slot(R.id.showgift_two));
        // After four idle rounds, slot one has gone from 甲 to the waiting 丙, while slot two still
        // shows 乙.
        LiveRoomRig.idle();
        LiveRoomRig.idle();
        LiveRoomRig.idle();
        LiveRoomRig.idle();
        assertEquals("丙", slot(R.id.showgift_one));
        assertEquals("乙", slot(R.id.showgift_two));
    }

    @Test
    public void theHitsOfAComboCountUpInTheSlotItHolds() {
        // The same sender sends with isGroup 1 and hits 1, 2 and 3, so the three packets share one
        // slot.
        gift(20000001, "甲", 1, 1);
        gift(20000001, "甲", 1, 2);
        gift(20000001, "甲", 1, 3);
        LiveRoomRig.idle();
        LiveRoomRig.idle();

        assertEquals("甲", slot(R.id.showgift_one));
        // The count shows the last hit, 3, and slot two stays empty.
        assertEquals("3", count(R.id.showgift_one));
        assertEquals("", slot(R.id.showgift_two));
    }

    @Test
    public void theGiftPanelFillsWhenTheFreeGiftsComeWithoutTheirList() {
        Application app = RuntimeEnvironment.getApplication();
        // Both panel tests grant READ_PHONE_STATE and set a current user before opening the panel.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        // The free list answers code 200 with no data, and the panel still fills from the full
        // list answered next.
        http.answer("getFreeList", "{\"code\":200}");
        // The data is an array of arrays of gifts; here it is one inner array holding one 玫瑰.
        http.answer("liveshow.example/index.php/common/getAllGiftList", "{\"code\":200,\"data\":[[{\"gid\":2000002,\"name\":\"玫瑰\",\"price\":10,\"updatetime\":\"1\"}]]}");
        room.getView().findViewById(R.id.iv_mb_liveroom_gift).performClick();
        LiveRoomRig.idle();
        // The panel is a PopupWindow, read as the application's latest one.
        PopupWindow box = shadowOf(app).getLatestPopupWindow();

        assertEquals("玫瑰", ((TextView) box.getContentView().findViewById(R.id.gift_name)).getText().toString());
    }

    @Test
    public void aGiftSentWithTooLittleBalanceLeadsToTheRechargePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        // The free list holds 鲜花, and the full list holds 玫瑰 priced at 10.
        http.answer("getFreeList", "{\"code\":200,\"data\":[{\"gid\":2000424,\"name\":\"鲜花\"}]}");
        http.answer("getAllGiftList", "{\"code\":200,\"data\":[[{\"gid\":2000001,\"name\":\"玫瑰\",\"price\":10}]]}");
        room.getView().findViewById(R.id.iv_mb_liveroom_gift).performClick();
        LiveRoomRig.idle();
        PopupWindow box = shadowOf(app).getLatestPopupWindow();
        View flower = box.getContentView().findViewById(R.id.gift_name);
        // Walks up from the first gift_name label until its parent is an AdapterView, which
        // reaches the grid without using its id.
        while (!(flower.getParent() instanceof AdapterView)) {
            flower = (View) flower.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) flower.getParent();
        // Selects position 1, the grid's second item.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        box.getContentView().findViewById(R.id.tv_send_gift).performClick();
        // Code 4202 with diffMoney 10 leads the room to start ZhiFuFastCDialog, which shows up as
        // the application's next started activity.
        http.answer("sendGift", "{\"code\":4202,\"message\":\"余额不足\",\"data\":{\"diffMoney\":10}}");
        LiveRoomRig.idle();

        assertEquals(ZhiFuFastCDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
