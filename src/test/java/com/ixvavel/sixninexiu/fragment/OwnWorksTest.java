package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appserver.AppServer;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A user's own works, through the app's own requests on the server stand-in (stubs/appserver, as
 * the start command runs it): 短视频 lists only the user's videos and opens each by its type, and
 * the page's 动态 tab lists only the user's dynamics.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnWorksTest {
    private static final String TOKEN = "own-works-token";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BroadcastManager.init(); // as the first activity does
        HttpClient.instance = null;
        System.setProperty("nineshow.server", AppServer.start().url());
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        AppServer.stop();
        System.clearProperty("nineshow.server");
        NineShowApplication.sharedHelper.clearSession();
    }

    private void signIn(long uid) throws Exception {
        AppServer.get().user(uid).put("token", TOKEN);
        UserBase user = new UserBase();
        user.setUid(uid);
        user.setToken(TOKEN);
        NineShowApplication.sharedHelper.saveUserLogin(user, "", "device", TOKEN);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Runs the main looper until the answer has arrived (the app's requests go on their own threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private static boolean shows(Activity screen, String text) {
        return HomeScreen.texts(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void myShortVideosAreMineAndOpenByTheirType() throws Exception {
        signIn(10000104); // anchor04: a type "0" and a type "1" video in the data file
        Activity page = open(SubPageActivity.class, new Intent(app, SubPageActivity.class).putExtra("uid", "10000104")
                .putExtra("CLASSFRAMENT", MyVideoFragment.class)); // as the personal centre's 短视频 opens it
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(page, "舞蹈直播精选") && shows(page, "新舞蹈片段"));

        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AnchorVideoInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(VideoShowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPagesDynamicsAreMine() throws Exception {
        signIn(10000101); // anchor01: one dynamic in the data file
        Activity page = open(PersonalInforActivity.class,
                new Intent(app, PersonalInforActivity.class).putExtra("uid", 10000101L).putExtra("isAnchor", true));
        ViewPager tabs = page.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1); // the 动态 tab
        waitFor(() -> shows(page, "晚上八点开播，不见不散"));
        assertTrue(!shows(page, "新歌练好了，今晚唱给大家听") && !shows(page, "排练了一下午，腿都酸了"));
    }
}
