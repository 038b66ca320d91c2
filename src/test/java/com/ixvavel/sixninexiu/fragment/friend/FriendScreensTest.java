/*
 * Robolectric tests that open friend screens as fragments inside SubPageActivity through
 * ImTestRig. They answer the screens' requests from the RecordingHttpClient the rig holds, then
 * check the views, adapter data, started intents and request bodies. A screen reached by a tap is
 * opened from the next started intent, so a chain such as search, result, then add runs through
 * three activities in order. Sent requests are found among the running calls of HttpClient2's
 * OkHttp dispatcher, and their form bodies are parsed as query strings. The chat bubble tests skip
 * the rig and draw into a stub view group that keeps every view added to it.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import static com.ixvavel.sixninexiu.im.ImTestRig.idle;
import static com.ixvavel.sixninexiu.im.ImTestRig.shows;
import static com.ixvavel.sixninexiu.im.ImTestRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.chat.holder.CustomMessageDrawer;
import com.ixvavel.sixninexiu.common.chat.holder.FriendRequestTipsHolder;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.fragment.chat.FriendSettingsFragment;
import com.ixvavel.sixninexiu.fragment.chat.PrivateSettingFragment;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okio.Buffer;

/**
 * The friend list, grouped as the server sends it (anchors first, "#" last), the friend search
 * with its results grouped by what matched, and adding a user found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class FriendScreensTest {
    /**
     * The recording client returned by ImTestRig.hold(), taken fresh before each test.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() throws Exception {
        server = ImTestRig.hold();
    }

    @After
    public void tearDown() {
        // Closes what the rig opened and clears the static user, so neither carries into the next
        // test.
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
    }

    /**
     * SubPageActivity picks its fragment from the CLASSFRAMENT extra, the same extra the started
     * intents below are checked for.
     */
    private Activity open(Class<?> fragment) throws Exception {
        return ImTestRig.open(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class).putExtra("CLASSFRAMENT", fragment));
    }

    /**
     * Reads tv_name only from the rows the RecyclerView has laid out as children, so it sees the
     * rows on screen, not the whole list.
     */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * The adapter's full backing list, which also holds each row's group label.
     */
    private static List<?> data(Activity activity) {
        return ((BaseListAdapter<?>) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    @Test
    public void theFriendListShowsAnchorsThenLetterGroupsWithHashLastAndOpensTheRowTapped() throws Exception {
        Activity screen = open(FriendListFragment.class);
        // One anchor; a '#' group sent before 'A'; an 'A' group with two users, one of them with a
        // remark name; and an empty 'B' group. pendingCount is the number of new requests.
        server.answer("/tcmsg/tim/getfriendlist", "{\"code\":200,\"data\":{\"pendingCount\":3,"
                + "\"anthorList\":[{\"uid\":\"11\",\"nickname\":\"主播甲\"}],"
                + "\"userList\":[{\"first_case\":\"#\",\"useres\":[{\"uid\":\"31\",\"nickname\":\"123\"}]},"
                + "{\"first_case\":\"A\",\"useres\":[{\"uid\":\"21\",\"nickname\":\"阿强\",\"remark_name\":\"强哥\"},{\"uid\":\"22\",\"nickname\":\"安安\"}]},"
                + "{\"first_case\":\"B\",\"useres\":[]}]}}");
        idle();

        // The count 4 is 1 anchor + 2 in A + 1 in '#', and the empty B group adds nothing.
        assertTrue(shows(screen.getWindow().getDecorView(), "好友列表（4）"));
        // The remark name 强哥 is shown instead of the nickname 阿强, and '#' comes last even though
        // it was sent first.
        assertEquals(List.of("新的好友", "主播甲", "强哥", "安安", "123"), rows(screen));
        List<String> groups = new ArrayList<>();
        for (Object row : data(screen)) {
            groups.add(((UserListBean) row).getGroupName());
        }
        // Each row carries its group's label with the head count, so both A rows hold 'A（2人）', and
        // the entry row has a label of its own.
        assertEquals(List.of("新朋友申请", "我的主播（1人）", "A（2人）", "A（2人）", "#（1人）"), groups);
        // The pendingCount of 3 appears in the list.
        assertTrue(shows(screen.findViewById(R.id.recycler_view), "3"));

        // Child 2 is 强哥, whose uid is 21.
        tap(((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(2));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendDetailsFragment.class, details.getSerializableExtra("CLASSFRAMENT"));
        // The tapped user's uid is passed on as targetUid inside the 'bundle' extra.
        assertEquals("21", details.getBundleExtra("bundle").getString("targetUid"));
    }

    @Test
    public void theNewFriendRowOpensTheRequestsGroupedByAgeAndClearsItsRedDot() throws Exception {
        UserBase user = new UserBase();
        user.setUid(7601);
        NineShowApplication.currentUser = user;
        // Raises one new-friend remind so that its clearing can be checked.
        RedDotManager.getInstance().increaseRemind(RedDotManager.newFriendKey, 1, 0, 0);
        Activity screen = open(FriendListFragment.class);
        // Row 0 is the 新的好友 entry.
        tap(((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0));
        Activity requests = ImTestRig.open(shadowOf(screen).getNextStartedActivity());
        // One request from within three days and one older request, each drawn under its own
        // heading.
        server.answer("/tcmsg/tim/getFriendRequestList", "{\"code\":200,\"data\":{"
                + "\"within3days\":[{\"srcuid\":\"41\",\"nickname\":\"小新\",\"addwords\":[\"我是小新\"],\"status\":0,\"daylimit\":0}],"
                + "\"ago3days\":[{\"srcuid\":\"42\",\"nickname\":\"老王\",\"status\":1,\"daylimit\":0}]}}");
        idle();
        View list = requests.findViewById(R.id.rv_new_friend_list);
        for (String text : new String[]{"近期三天", "小新", "我是小新", "三天前", "老王"}) {
            assertTrue(text, shows(list, text));
        }
        // The first agree button found in the list is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_agree).getVisibility());
        // Opening the requests removes the new-friend remind, so getRemind returns null.
        assertNull(RedDotManager.getInstance().getRemind(RedDotManager.newFriendKey));
    }

    @Test
    public void aFailedOrEmptyFriendListShowsTheEmptyPageAndKeepsTheNewFriendEntry() throws Exception {
        Activity screen = open(FriendListFragment.class);
        // A failed reply with an empty message.
        server.answer("/tcmsg/tim/getfriendlist", "{\"code\":500,\"message\":\"\"}");
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty).getVisibility());
        // Only the fixed 新的好友 entry remains.
        assertEquals(List.of("新的好友"), rows(screen));

        // The same screen is answered again, this time with a success that holds no users.
        server.answer("/tcmsg/tim/getfriendlist", "{\"code\":200,\"data\":{\"anthorList\":[],\"userList\":[]}}");
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(shows(screen.getWindow().getDecorView(), "好友列表"));
    }

    @Test
    public void aSearchTypedAndSentShowsItsMatchesGroupedByWhatMatched() throws Exception {
        Activity screen = open(SearchFriendFragment.class);
        // Tapping the top bar reveals the search input.
        tap(screen.findViewById(R.id.ll_top));
        EditText input = screen.findViewById(R.id.et_search);
        assertTrue(input.isShown());
        input.setText("小五");
        // The typed text is echoed in the label of the search row.
        assertTrue(shows(screen.getWindow().getDecorView(), "搜索：小五"));

        tap(screen.findViewById(R.id.ll_search));
        // The text is sent as the keywords query parameter of the last request.
        assertEquals("小五", Uri.parse(server.urls.get(server.urls.size() - 1)).getQueryParameter("keywords"));
        server.answer("/tcmsg/tim/getUserInfo", "{\"code\":200,\"data\":[{\"label\":1,\"uid\":\"520\",\"nickname\":\"小五\"},"
                + "{\"label\":4,\"uid\":\"521\",\"nickname\":\"小五哥\"}]}");
        idle();
        View list = screen.findViewById(R.id.recycler_view);
        assertTrue(shows(list, "小五"));
        assertTrue(shows(list, "小五哥"));
        // label 1 puts a match under 用户ID and label 4 puts it under 昵称.
        assertEquals("用户ID", ((SearchFriendDataBean.DataBean) data(screen).get(0)).getGroupName());
        assertEquals("昵称", ((SearchFriendDataBean.DataBean) data(screen).get(1)).getGroupName());
        // The input stays open after the results arrive.
        assertTrue(input.isShown());

        input.setText("没有这人");
        tap(screen.findViewById(R.id.ll_search));
        server.answer("/tcmsg/tim/getUserInfo", "{\"code\":200,\"data\":[]}");
        // An empty data list shows the not-found message.
        assertTrue(shows(screen.getWindow().getDecorView(), "该用户或房间不存在"));
    }

    @Test
    public void aUserFoundAndAddedGetsTheFriendRequestWithTheGreeting() throws Exception {
        UserBase user = new UserBase();
        user.setUid(7701);
        // This nickname is what the greeting below quotes.
        user.setNickname("小九");
        NineShowApplication.currentUser = user;
        Activity search = open(SearchFriendFragment.class);
        tap(search.findViewById(R.id.ll_top));
        ((EditText) search.findViewById(R.id.et_search)).setText("星光");
        tap(search.findViewById(R.id.ll_search));
        server.answer("/tcmsg/tim/getUserInfo", "{\"code\":200,\"data\":[{\"label\":4,\"uid\":\"520\",\"nickname\":\"星光主播\"}]}");
        idle();
        // Tapping the single match opens its result page.
        tap(((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(0));

        // Both the result page and the add page load the profile, so the same reply is given
        // twice.
        String profile = "{\"code\":200,\"data\":{\"uid\":\"520\",\"nickname\":\"星光主播\"}}";
        Activity result = ImTestRig.open(shadowOf(search).getNextStartedActivity());
        server.answer("/tcmsg/tim/getUserAllInfo", profile);
        tap(result.findViewById(R.id.btn_serch_result_add_friend));
        Activity add = ImTestRig.open(shadowOf(result).getNextStartedActivity());
        server.answer("/tcmsg/tim/getUserAllInfo", profile);
        assertTrue(shows(add.getWindow().getDecorView(), "星光主播"));
        tap(add.findViewById(R.id.btn_add_friend_send));

        Request sent = null;
        // The request is still in flight, so it is found among the dispatcher's running calls; a
        // later match replaces an earlier one.
        for (Call call : HttpClient2.getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().url().encodedPath().endsWith("/tcmsg/tim/sendFriendRequest")) {
                sent = call.request();
            }
        }
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        // Prefixing '?' lets Uri parse the form-encoded body as a query string.
        Uri form = Uri.parse("?" + body.readUtf8());
        assertEquals("520", form.getQueryParameter("dstuid"));
        // The default greeting quotes the sender's nickname, 小九.
        assertEquals("你好，我是小九，我想和你认识一下", form.getQueryParameter("content"));
    }

    @Test
    public void aRequestAgreedInAnEarlierBubbleIsAgreedForItsOwnSender() throws Exception {
        // A bare activity serves as the context the bubbles are drawn in.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> bubbles = new ArrayList<>();
        // Stands in for the chat row: both add methods keep the view, in the order it was drawn.
        ICustomMessageViewGroup parent = new ICustomMessageViewGroup() {
            public void addMessageContentView(View view) {
                bubbles.add(view);
            }

            public void addMessageItemView(View view) {
                bubbles.add(view);
            }
        };
        // The holder is one shared instance, drawing two bubbles from different senders.
        FriendRequestTipsHolder.getInstance().show(parent, "{\"content\":\"小红想加你为好友\",\"user\":{\"id\":\"2002\"}}", chat, new MessageInfo());
        FriendRequestTipsHolder.getInstance().show(parent, "{\"content\":\"阿明想加你为好友\",\"user\":{\"id\":\"3003\"}}", chat, new MessageInfo());
        // Agree is tapped in the first bubble after the second bubble has been drawn.
        tap(bubbles.get(0).findViewById(R.id.tv_chat_add_friend_agree));

        Request sent = null;
        for (Call call : HttpClient2.getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().url().encodedPath().endsWith("/tcmsg/tim/assentFriendRequest")) {
                sent = call.request();
            }
        }
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        // srcuid is 2002, the first bubble's sender, not 3003 from the later bubble.
        assertEquals("2002", Uri.parse("?" + body.readUtf8()).getQueryParameter("srcuid"));
    }

    @Test
    public void anActionMessageWithoutAFriendLinkShowsItsText() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> bubbles = new ArrayList<>();
        ICustomMessageViewGroup parent = new ICustomMessageViewGroup() {
            public void addMessageContentView(View view) {
                bubbles.add(view);
            }

            public void addMessageItemView(View view) {
                bubbles.add(view);
            }
        };
        TIMCustomElem elem = new TIMCustomElem();
        // The data is empty, and the message rides in desc as ActionMsg JSON with no friend link.
        elem.setData(new byte[0]);
        elem.setDesc("{\"msgType\":\"ActionMsg\",\"content\":\"你们已经是好友了，快来聊天吧\"}");
        MessageInfo info = new MessageInfo();
        info.setElement(elem);
        // Draws into the stub parent, whose first kept view is the bubble checked below.
        new CustomMessageDrawer(chat).onDraw(parent, info);

        assertEquals("你们已经是好友了，快来聊天吧", ((TextView) bubbles.get(0).findViewById(R.id.tv_chat_content)).getText().toString());
    }

    @Test
    public void aFriendRequestSettingTheServerRefusesKeepsTheSavedChoice() throws Exception {
        Activity screen = open(FriendSettingsFragment.FriendRequestSettingFragment.class);
        // Tapping ll_add_none sends the config change.
        tap(screen.findViewById(R.id.ll_add_none));
        // The server refuses the change with code 500.
        server.answerInBackground("/tcmsg/tim/setFriendRequestConfig", "{\"code\":500,\"message\":\"设置失败\"}");
        // rb_add_all stays checked, so the choice in place before the tap is kept.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_add_all)).isChecked());
    }

    @Test
    public void aFriendRequestOptionThatIsOnCanBeTurnedOff() throws Exception {
        Activity screen = ImTestRig.open(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", PrivateSettingFragment.class).putExtra("type", 1));
        // One section with four options: indexes 1 to 4, with values 2, 1, 1 and 2.
        server.answer("/tcmsg/tim/getUserConfig", "{\"code\":200,\"data\":[{\"title\":\"谁可以加我\",\"data\":["
                + "{\"index\":1,\"value\":2},{\"index\":2,\"value\":1},{\"index\":3,\"value\":1},{\"index\":4,\"value\":2}]}]}");
        idle();
        // Taps the check of the fourth row, which is index 4 with value 2.
        tap(((RecyclerView) screen.findViewById(R.id.tim_privateset_recycle)).getChildAt(3).findViewById(R.id.item_privateset_check));
        // The tap sends setFriendRequestConfig as the last request.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("/tcmsg/tim/setFriendRequestConfig"));
    }
}
