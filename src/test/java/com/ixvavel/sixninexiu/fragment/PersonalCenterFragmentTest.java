/*
 * Hosts the personal centre fragment in a bare FragmentActivity and answers its requests through a
 * recording loopj client, which is installed fresh before each test. Signed in, the fragment asks
 * /user/getuserinfo and fills the user's name, ID and counts from the reply instead of from the
 * local user. As a guest, it shows the login prompt and sends no info request. The session is
 * cleared both before and after each test, so no signed-in state is carried from one test to
 * another.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre tab shows who is signed in, with the details the server sends for them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    /**
     * A new recorder is installed per test, so its address list starts empty for each one.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        // Clearing the session first means a guest test really starts signed out, whatever ran
        // before it.
        NineShowApplication.sharedHelper.clearSession();
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        NineShowApplication.sharedHelper.clearSession();
        // Drops the recorder that install() put in place, so later tests get their own client.
        HttpClient.instance = null;
    }

    private static PersonalCenterFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        // commitNow attaches the fragment and builds its view immediately, rather than on a later
        // looper pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted while starting, which includes any info request it
        // makes.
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
        // The user has to be both set and marked logged in before show(), because the fragment
        // decides its layout while starting.
        NineShowApplication.sharedHelper.setLoggedIn(true);

        PersonalCenterFragment fragment = show();
        // The reply's nickname 小九主页 replaces the local 旧昵称; the name assert below shows the
        // server's value wins.
        server.answer("/user/getuserinfo", "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":3003,"
                + "\"nickname\":\"小九主页\",\"fansNum\":12,\"followNum\":3,\"money\":150}}");
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_logined_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_login_layout).getVisibility());
        assertEquals("小九主页", text(root, R.id.textView_personal_userName));
        // The ID line is built from uid 3003.
        assertEquals("ID : 3003", text(root, R.id.tv_user_id));
        // fansNum 12 and followNum 3 appear with two spaces before their labels.
        assertEquals("12  粉丝", text(root, R.id.tv_fans_count));
        assertEquals("3  关注", text(root, R.id.tv_attention));
    }

    @Test
    public void aGuestSeesTheLoginPromptAndNothingIsAsked() {
        // setUp cleared the session and no user was set, so the fragment starts as a guest.
        View root = show().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_logined_layout).getVisibility());
        // Checks every recorded address, so getuserinfo must never have been asked for, not only
        // not last.
        assertEquals(false, server.urls.stream().anyMatch(url -> url.contains("/user/getuserinfo")));
    }
}
