package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.anchorlist.AnchorListActivity;
import com.ixvavel.sixninexiu.adapter.RankPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.fragment.HomeScreen;
import com.ixvavel.sixninexiu.fragment.MyVideoFragment;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The rules that the server keeps for changing the bound phone, 问题反馈 and 打招呼, through the
 * app's own requests on the server stand-in (stubs/appserver, as the start command runs it): a
 * wrong SMS code is refused at each step of a phone change, feedback is kept and empty feedback
 * never sent, and no greeting goes to a user one has blacklisted; a user's own works: 短视频 lists
 * only the user's videos and opens each by its type, and the page's 动态 tab lists only the user's
 * dynamics; 交友排行's four pages each list their own rank.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    private static final long UID = 10000002; // nineshow02, phone 13800000002
    private static final String TOKEN = "server-rules-token";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        BroadcastManager.init(); // as the first activity does
        HttpClient.instance = null;
        server = AppServer.start();
        System.setProperty("nineshow.server", server.url());
        server.user(UID).put("token", TOKEN);
        UserBase user = new UserBase();
        user.setUid(UID);
        user.setNickname("老朋友");
        user.setPhone("13800000002");
        user.setToken(TOKEN);
        NineShowApplication.sharedHelper.saveUserLogin(user, "13800000002", "device", TOKEN);
    }

    @After
    public void tearDown() {
        ImTestRig.closeAll();
        AppServer.stop();
        System.clearProperty("nineshow.server");
        NineShowApplication.sharedHelper.clearSession();
    }

    /** Runs the main looper until the answer has arrived (the app's requests go on their own threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps come long apart, as a person's do. */
    private static void tap(Activity activity, int id) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void signIn(long uid) throws Exception {
        server.user(uid).put("token", TOKEN);
        UserBase user = new UserBase();
        user.setUid(uid);
        user.setToken(TOKEN);
        NineShowApplication.sharedHelper.saveUserLogin(user, "", "device", TOKEN);
    }

    private String smsCode() {
        return server.data("me").optString("lastSmsCode");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * One step of the phone change on its screen: the number, its SMS code asked through the slide
     * check, a wrong code refused (nothing opens), then the code sent, with the toast it gets.
     */
    private void phoneStep(Activity screen, String phone, String said) throws Exception {
        waitFor(() -> !text(screen, R.id.tvTopInfo).isEmpty()); // the tips have come
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        tap(screen, R.id.tvCode);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("获取手机验证码成功!");

        EditText code = screen.findViewById(R.id.etVerificationCode);
        code.setText(smsCode().equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        tap(screen, R.id.btBindConfirm);
        waitForToast("验证码错误");
        assertNull(shadowOf(app).getNextStartedActivity());

        code.setText(smsCode());
        ShadowToast.reset();
        tap(screen, R.id.btBindConfirm);
        waitForToast(said);
    }

    @Test
    public void aPhoneChangeRefusesAWrongCodeAtEachStepAndSetsTheNewNumber() throws Exception {
        Intent first = new Intent(app, AccountBindPhoneActivity.class)
                .putExtra(AccountBindPhoneActivity.TYPE, AccountBindPhoneActivity.TYPE_CHANGE_PHONE);
        Activity current = ImTestRig.open(first);
        phoneStep(current, "13800000002", "验证成功");

        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountBindPhoneActivity.TYPE_CHANGE_PHONE_SECOND, second.getIntExtra(AccountBindPhoneActivity.TYPE, -1));
        Activity next = ImTestRig.open(second);
        phoneStep(next, "13900000002", "更换绑定手机成功");

        assertEquals("13900000002", NineShowApplication.currentUser.getPhone());
        assertEquals("13900000002", server.user(UID).optString("phone"));
        assertEquals("更换绑定手机成功", text(next, R.id.tvStatus));
        tap(next, R.id.btConfirm); // 完成 closes both steps
        assertTrue(current.isFinishing() && next.isFinishing());
    }

    @Test
    public void feedbackIsKeptWithWhoSentItAndEmptyFeedbackIsNotSent() throws Exception {
        Activity feedback = ImTestRig.open(new Intent(app, FeedbackActivity.class).putExtra("intoType", 0));
        tap(feedback, R.id.btn_feedback_submit);
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  直播间偶尔卡顿  ");
        tap(feedback, R.id.btn_feedback_submit);
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONArray kept = server.data("me").getJSONArray("feedbacks");
        assertEquals(1, kept.length());
        assertEquals("直播间偶尔卡顿", kept.getJSONObject(0).getString("content"));
        assertEquals(UID, kept.getJSONObject(0).getLong("uid"));
    }

    @Test
    public void aGreetingOpensTheChatUntilTheUserIsBlacklisted() throws Exception {
        Intent intent = new Intent(app, PersonalInforActivity.class).putExtra("uid", 10000105L).putExtra("isAnchor", true);
        Activity profile = ImTestRig.open(intent);
        waitFor(() -> "夜聊电台".equals(text(profile, R.id.tv_name)));

        tap(profile, R.id.fl_greet);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GiftEffectManager.setBlacklist(1, 10000105L);
        waitForToast("拉黑成功！");
        tap(profile, R.id.fl_greet);
        waitForToast("你已将对方拉黑，请先移出黑名单");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void myShortVideosAreMineAndOpenByTheirType() throws Exception {
        signIn(10000104); // anchor04: a type "0" and a type "1" video in the data file
        Activity page = ImTestRig.open(new Intent(app, SubPageActivity.class).putExtra("uid", "10000104")
                .putExtra("CLASSFRAMENT", MyVideoFragment.class)); // as the personal centre's 短视频 opens it
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        String texts = HomeScreen.texts(page.getWindow().getDecorView());
        assertTrue(texts.contains("舞蹈直播精选") && texts.contains("新舞蹈片段"));

        ImTestRig.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(AnchorVideoInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ImTestRig.tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(VideoShowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPagesDynamicsAreMine() throws Exception {
        signIn(10000101); // anchor01: one dynamic in the data file
        Activity page = ImTestRig.open(new Intent(app, PersonalInforActivity.class).putExtra("uid", 10000101L).putExtra("isAnchor", true));
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1); // the 动态 tab
        View root = page.getWindow().getDecorView();
        waitFor(() -> HomeScreen.texts(root).contains("晚上八点开播，不见不散"));
        String texts = HomeScreen.texts(root);
        assertTrue(!texts.contains("新歌练好了，今晚唱给大家听") && !texts.contains("排练了一下午，腿都酸了"));
    }

    /** 主播日榜, 主播月榜, 用户日榜, 用户月榜 (type 1 to 4): the anchors' day and month, the users' (rich) day and month. */
    @Test
    public void eachPageOfTheFriendsRankListsItsOwnRank() throws Exception {
        ViewPager pager = ImTestRig.open(new Intent(app, AnchorListActivity.class)).findViewById(R.id.viewPager);
        String[] firstPlaces = {"魅力值：5200", "魅力值：98000", "魅力值：1500", "魅力值：8800"}; // in data.json's ranks
        for (int i = 0; i < 4; i++) {
            View page = ((RankPagerAdapter) pager.getAdapter()).getItem(i).getView();
            RecyclerView list = ImTestRig.find(page, RecyclerView.class);
            String first = firstPlaces[i];
            waitFor(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return ImTestRig.shows(page, first);
            });
        }
    }
}
