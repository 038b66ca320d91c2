package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The personal centre tab shows who is signed in, with the details the server sends for them, and opens the user's own works. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        NineShowApplication.sharedHelper.clearSession();
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        NineShowApplication.sharedHelper.clearSession();
        HttpClient.instance = null;
    }

    private static PersonalCenterFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSignedInUserIsShownWithTheServersDetails() {
        UserBase user = new UserBase();
        user.setUid(3003);
        user.setNickname("旧昵称");
        NineShowApplication.currentUser = user;
        NineShowApplication.sharedHelper.setLoggedIn(true);

        PersonalCenterFragment fragment = show();
        server.answer("/user/getuserinfo", "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":3003,"
                + "\"nickname\":\"小九主页\",\"fansNum\":12,\"followNum\":3,\"money\":150}}");
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_logined_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_login_layout).getVisibility());
        assertEquals("小九主页", text(root, R.id.textView_personal_userName));
        assertEquals("ID : 3003", text(root, R.id.tv_user_id));
        assertEquals("12  粉丝", text(root, R.id.tv_fans_count));
        assertEquals("3  关注", text(root, R.id.tv_attention));
    }

    @Test
    public void aGuestSeesTheLoginPromptAndNothingIsAsked() {
        View root = show().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_logined_layout).getVisibility());
        assertEquals(false, server.urls.stream().anyMatch(url -> url.contains("/user/getuserinfo")));
    }

    /**
     * 短视频 opens the user's own videos: a refused answer shows that there are none; a type "0" video
     * opens its detail page (AnchorVideoFragment), a type "1" one the player over the list.
     */
    @Test
    public void myShortVideosAreTheUsersOwnAndOpenByTheirType() {
        UserBase user = new UserBase();
        user.setUid(3003);
        NineShowApplication.currentUser = user;
        NineShowApplication.sharedHelper.setLoggedIn(true);
        PersonalCenterFragment fragment = show();
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        fragment.getView().findViewById(R.id.layout_my_short_video).performClick();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        FragmentActivity page = Robolectric.buildActivity(SubPageActivity.class, opened).setup().get();

        assertTrue(server.urls.get(server.urls.size() - 1).matches(".*/videoshort/userIndex\\?.*uid=3003.*"));
        server.answer("videoshort/userIndex", "{\"code\":4004,\"message\":\"用户不存在\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreen.texts(page.getWindow().getDecorView()).contains("还没有发布过作品"));

        BroadcastManager.getInstance().sendBroadcast("vd_up_ok"); // a new upload reloads the list
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        server.answer("videoshort/userIndex", "{\"code\":200,\"data\":[{\"videoid\":3,\"uid\":3003,\"type\":\"0\",\"desc\":\"精选\"},"
                + "{\"videoid\":2,\"uid\":3003,\"type\":\"1\",\"desc\":\"片段\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AnchorVideoInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(VideoShowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The own page's 动态 tab asks the user's own dynamics: a refused answer shows that there are none, an answer lists them. */
    @Test
    public void myPagesDynamicsAreTheUsersOwn() {
        UserBase user = new UserBase();
        user.setUid(3003);
        NineShowApplication.currentUser = user;
        NineShowApplication.sharedHelper.setLoggedIn(true);
        FragmentActivity page = Robolectric.buildActivity(PersonalInforActivity.class,
                new Intent().putExtra("uid", 3003L).putExtra("isAnchor", true)).setup().get();
        ViewPager tabs = page.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1); // the 动态 tab
        shadowOf(Looper.getMainLooper()).idle();

        String asked = null;
        for (String url : server.urls) {
            asked = url.contains("/getArtistDynamicList?") ? url : asked;
        }
        assertTrue(String.valueOf(asked), asked != null && asked.matches(".*[?&]uid=3003(&.*)?"));
        server.answer("getArtistDynamicList", "{\"code\":4004,\"message\":\"用户不存在\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreen.texts(page.getWindow().getDecorView()).contains("还没有发布过作品"));

        tabs.setCurrentItem(0);
        tabs.setCurrentItem(1); // shown again, the tab asks again
        shadowOf(Looper.getMainLooper()).idle();
        server.answer("getArtistDynamicList", "{\"code\":200,\"data\":[{\"dynamicid\":1,\"uid\":3003,\"content\":\"晚上八点开播\","
                + "\"addtime\":1700000000,\"age\":\"20\",\"sex\":\"2\",\"fanscount\":\"0\",\"info\":{\"uid\":\"3003\",\"nickname\":\"小九\"}}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreen.texts(page.getWindow().getDecorView()).contains("晚上八点开播"));
    }
}
