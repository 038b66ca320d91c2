/*
 * Opens the message reminders page through SubPageActivity, follows its setting link to the
 * activity it starts, and checks that undoing a follow there empties the list of followed anchors.
 * Requests are held and answered by path once the page has sent them. tearDown clears the static
 * user and HTTP client that the test sets.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 开播提醒设置, opened from the reminders, lists the followed anchors; a follow undone there takes the anchor off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class LiveRemindSettingTest {

    @After
    public void tearDown() {
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    /**
     * Returns a shown TextView under view whose text equals the given string.
     */
    private static View text(View view, String text) {
        return ImTestRig.find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    @Test
    public void anUnfollowTakesTheAnchorOffTheList() throws Exception {
        RecordingHttpClient server = LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Activity reminders = ImTestRig.open(new Intent(NineShowApplication.appContext, SubPageActivity.class)
                .putExtra("CLASSFRAMENT", MessageRemindFragment.class));
        ImTestRig.tap(reminders.findViewById(R.id.tv_remind_setting));
        Activity setting = ImTestRig.open(shadowOf(reminders).getNextStartedActivity());
        assertTrue(ImTestRig.shows(setting.getWindow().getDecorView(), "开播提醒设置"));
        server.answer("/dynamic/videoshort/followList", "{\"code\":200,\"data\":[{\"uid\":\"520\",\"nickname\":\"星光主播\",\"isfollow\":1}]}");
        RecyclerView list = setting.findViewById(R.id.attention_list);
        // Nothing in the test lays out the window, and a RecyclerView creates no child rows until
        // it is laid out. Without this measure and layout, getChildAt(0) would be null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        // The 已关注 label in the first row opens a dialog, and its 取消关注 option opens a confirm
        // dialog. Each step therefore reads the latest dialog.
        ImTestRig.tap(ImTestRig.under(text(list.getChildAt(0), "已关注")));
        ImTestRig.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注"));
        ImTestRig.tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The unfollow is answered through LiveRoomRig. After that answer, the single anchor is
        // gone from the adapter.
        LiveRoomRig.answer("/tcmsg/tim/followUser", "{\"code\":200,\"message\":\"已取消关注\"}");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
