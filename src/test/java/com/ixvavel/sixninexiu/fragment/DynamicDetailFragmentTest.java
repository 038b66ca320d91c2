/*
 * Two tests open real pages in SubPageActivity by passing the fragment class as the CLASSFRAMENT
 * extra. One test binds DynamicAdapter rows directly, and one shows CommentDialog in a bare
 * FragmentActivity. Each page test installs RecordingHttpClient, saves a signed-in user through
 * sharedHelper, and answers each held request after idling the main looper. The order of the idle,
 * answer and assert steps therefore follows the order in which the page sends its requests.
 * tearDown clears the saved session and HttpClient.instance because both are shared beyond a
 * single test.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.DynamicAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.view.dialog.CommentDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The detail page of a dynamic, opened from a list's comment button (toPage 1): it shows the post
 * of the server's answer, refuses an empty comment, and lists a sent comment under the post. A
 * list row reused for another system message of the same anchor shows that message. A list's
 * comment sheet comes back for the same post after the screen is rebuilt (a turn of the phone).
 * On one's own dynamics page a post leaves the list only when the server has deleted it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailFragmentTest {

    @After
    public void tearDown() {
        NineShowApplication.sharedHelper.clearSession();
        HttpClient.instance = null;
    }

    @Test
    public void theDetailPageShowsThePostAndASentComment() {
        // install puts a recording client in place, so each request the page makes waits until the
        // test answers it.
        RecordingHttpClient http = RecordingHttpClient.install();
        // BroadcastManager is set up before the sign-in is saved, in the same order HomeScreen
        // uses.
        BroadcastManager.init();
        UserBase user = new UserBase();
        user.setUid(1001);
        user.setNickname("小九");
        NineShowApplication.sharedHelper.saveUserLogin(user, "13800000000", "device", "token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", DynamicDetailFragment.class).putExtra("id", 7L).putExtra("type", 0).putExtra("toPage", 1);
        Activity activity = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
        // Idling lets the page send its detail request. The detail and the comment list are then
        // answered in the order the page asks for them.
        ShadowLooper.idleMainLooper();
        http.answer("dynamic/dynamic/getDynamicDetail", "{\"code\":200,\"data\":{\"dynamicid\":7,\"content\":\"晚上八点开播\",\"upnum\":3,"
                + "\"replynum\":0,\"info\":{\"uid\":\"20\",\"nickname\":\"星光主播\"}}}");
        http.answer("dynamic/comment/getDynamicCommentList", "{\"code\":200,\"data\":[]}");
        EditText input = activity.findViewById(R.id.et_dynamic_comment);
        assertTrue("the comment box opens at once", input.hasFocus());

        // Sending with the box still empty must only show the toast and must send no addComment
        // request.
        activity.findViewById(R.id.tv_dynamic_comment_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertEquals(0, http.urls.stream().filter(url -> url.contains("addComment")).count());

        input.setText("沙发");
        activity.findViewById(R.id.tv_dynamic_comment_send).performClick();
        // The add request is answered with success. The idle after it lets the page redraw with
        // the new comment, and the count goes from replynum 0 plus the one sent to 评论 1.
        http.answer("dynamic/comment/addComment", "{\"code\":200,\"message\":\"成功\"}");
        ShadowLooper.idleMainLooper();
        String shown = HomeScreen.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("星光主播") && shown.contains("晚上八点开播") && shown.contains("小九") && shown.contains("沙发"));
        assertTrue(shown, shown.contains("评论 1"));
        // A successful send also empties the comment box.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aReusedRowShowsTheNextSystemMessageOfTheSameAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Dynamic> list = new ArrayList<>();
        // Two system messages of type 4 with the same head image. The content of each is itself a
        // JSON string, with level 5 in one and level 6 in the other.
        for (int level : new int[] {5, 6}) {
            Dynamic message = new Gson().fromJson("{\"type\":4,\"age\":\"20\",\"info\":{\"headimage\":\"http://img.example/a.png\"}}", Dynamic.class);
            message.setContent("{\"type\":1,\"level\":" + level + ",\"content\":\"主播升到" + level + "级\"}");
            list.add(message);
        }
        DynamicAdapter adapter = new DynamicAdapter(activity, list, SmileyParser.getInstance(), true, true);
        // One holder is created for row 0's view type and then bound to both rows in turn, as a
        // RecyclerView does when it recycles a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        // The expected text 主播升到 6级 has a space that the raw content string lacks. It must come
        // from the second bind, with nothing left from the first message.
        assertEquals("主播升到 6级", ((TextView) row.itemView.findViewById(R.id.tv_dynamic_text)).getText().toString());
    }

    @Test
    public void theCommentSheetComesBackForItsPostAfterTheScreenIsRebuilt() {
        RecordingHttpClient http = RecordingHttpClient.install();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Dynamic dynamic = new Gson().fromJson("{\"dynamicid\":7,\"info\":{\"uid\":\"20\"}}", Dynamic.class);
        // The dialog is shown under a tag so the same fragment can be found again after the
        // rebuild.
        CommentDialog.newInstance(dynamic).show(screen.get().getSupportFragmentManager(), "CommentListFragmentDialog");
        ShadowLooper.idleMainLooper();
        // Requests from the first showing are dropped, so only those made after the rebuild are
        // counted.
        http.urls.clear();

        // recreate destroys and rebuilds the activity. The FragmentManager restores the dialog,
        // which must then ask for post 7's comments on its own.
        screen.recreate();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("CommentListFragmentDialog") instanceof CommentDialog);
        // There must be exactly one request, the comment list for id=7, and not a second set of
        // requests.
        assertTrue(http.urls.toString(), http.urls.size() == 1 && http.urls.get(0).contains("getDynamicCommentList") && http.urls.get(0).contains("id=7"));
    }

    @Test
    public void onesOwnPostLeavesTheListOnlyWhenTheServerDeletedIt() {
        RecordingHttpClient http = RecordingHttpClient.install();
        BroadcastManager.init();
        UserBase user = new UserBase();
        user.setUid(1001);
        user.setNickname("小九");
        NineShowApplication.sharedHelper.saveUserLogin(user, "13800000000", "device", "token");
        Bundle arguments = new Bundle();
        // Type 1 with uid 1001 opens the dynamics of the signed-in user.
        arguments.putInt("type", 1);
        arguments.putLong("uid", 1001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", PersonalDynamicFragment.class).putExtra("bundle", arguments);
        ActivityController<SubPageActivity> screen = Robolectric.buildActivity(SubPageActivity.class, intent).setup();
        // Both posts belong to uid 1001, the signed-in user, and the test taps their delete
        // buttons below.
        String mine = "\"age\":\"20\",\"sex\":\"1\",\"info\":{\"uid\":\"1001\",\"nickname\":\"小九\"}";
        String seven = "{\"dynamicid\":7,\"content\":\"晚上八点开播\"," + mine + "}";
        String eight = "{\"dynamicid\":8,\"content\":\"今晚九点开播\"," + mine + "}";
        http.answer("getArtistDynamicList", "{\"code\":200,\"data\":[" + seven + "," + eight + "]}");
        ShadowLooper.idleMainLooper();

        // the server refuses: the post stays and its message shows
        deleteRow(screen.get(), 0);
        // The refusal with code 500 is answered, and its message must become the toast while both
        // posts stay.
        http.answer("dynamic/dynamic/delDynamic", "{\"code\":500,\"message\":\"系统繁忙，请稍后再试\"}");
        // Advancing the main looper by one second also runs work the page posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        String shown = HomeScreen.texts(screen.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("晚上八点开播") && shown.contains("今晚九点开播"));

        // the list is reloaded, with a new post on top, before the server confirms: the post asked for goes
        deleteRow(screen.get(), 1);
        // Pausing and resuming triggers the reload. The answer puts post 9 first, which moves post
        // 8 to index 2, so only removal by post id, not by the tapped position, leaves post 7 in
        // place as the assertion expects.
        screen.pause().resume();
        http.answer("getArtistDynamicList", "{\"code\":200,\"data\":[{\"dynamicid\":9,\"content\":\"新歌首发\"," + mine + "},"
                + seven + "," + eight + "]}");
        http.answer("dynamic/dynamic/delDynamic", "{\"code\":200,\"message\":\"ok\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shown = HomeScreen.texts(screen.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("新歌首发") && shown.contains("晚上八点开播") && !shown.contains("今晚九点开播"));
    }

    /** Taps the row's 删除 and then 删除 in the sheet that opens. */
    private static void deleteRow(Activity activity, int row) {
        // row is an index among the rows the RecyclerView currently has attached, not a position
        // in the data.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(row).findViewById(R.id.item_dynamic_tv_comment_delete).performClick();
        // The sheet is the latest dialog shown, and tv_first is the option tapped in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_first).performClick();
        // Idling sends the delete request, so the caller can answer it next.
        ShadowLooper.idleMainLooper();
    }
}
