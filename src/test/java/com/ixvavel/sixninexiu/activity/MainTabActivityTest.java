/*
 * Robolectric tests for MainTabActivity. Each test builds the screen through the HomeScreen helper
 * with a signed-in or guest flag and, for one test, a launch intent. It then drives the TabHost
 * found at R.id.tb_main. Each tap is followed by idling the main looper, so fragment switches and
 * posted work finish before the assertions read the current tab. The shown() helper finds the
 * visible page by using the current tab's tag as a fragment tag, so it depends on each page being
 * added under its tab's tag.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment;
import com.ixvavel.sixninexiu.fragment.DiscoveryParentFragment;
import com.ixvavel.sixninexiu.fragment.HomeScreen;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.fragment.chat.MessageCenterFragment;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.tencent.qcloud.tim.uikit.PushContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: five tabs under one host, the live hall first; the other four are for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * LABELS and PAGES run in parallel with the tab order: index i gives tab i's label and the
     * fragment class it must show. Reordering one array without the other breaks every per-tab
     * check.
     */
    private static final String[] LABELS = {"直播", "发现", "消息", "关注", "我的"};
    private static final Class<?>[] PAGES = {LiveHallFragment.class, DiscoveryParentFragment.class,
            MessageCenterFragment.class, AttentionCardFragment.class, PersonalCenterFragment.class};

    /**
     * Returns null when no fragment is registered under the current tab's tag, which makes the
     * instanceof checks fail rather than throw.
     */
    private static Fragment shown(MainTabActivity activity, TabHost host) {
        return activity.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
    }

    @Test
    public void aSignedInUserSwitchesBetweenTheFiveTabs() {
        MainTabActivity activity = new HomeScreen(true).activity;
        TabHost host = activity.findViewById(R.id.tb_main);

        assertEquals(5, host.getTabWidget().getTabCount());
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(LABELS[i], ((TextView) host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
        }
        assertEquals(0, host.getCurrentTab());
        assertTrue(shown(activity, host) instanceof LiveHallFragment);

        // Tabs 1 to 4 are visited and then tab 0 again, so the last step checks that the first
        // page comes back after it has been left, not only on its first display.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, host.getCurrentTab());
            Fragment page = shown(activity, host);
            // A resumed page with a non-null view shows that the fragment was attached and laid
            // out, not merely created. The message names the tab and the fragment actually found.
            assertTrue(LABELS[i] + " shows " + page, PAGES[i].isInstance(page) && page.isResumed() && page.getView() != null);
        }
    }

    @Test
    public void withNoAccountAnotherTabLeadsToTheLoginEntry() {
        MainTabActivity activity = new HomeScreen(false).activity;
        TabHost host = activity.findViewById(R.id.tb_main);
        host.getTabWidget().getChildTabViewAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The tab stays at 0, so a guest's tap is refused rather than switching pages. The refusal
        // is seen as a start of the login entry instead.
        assertEquals(0, host.getCurrentTab());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The app opened from an IM chat's offline push goes to the message tab. */
    @Test
    public void aLaunchFromAnImOfflinePushOpensTheMessageTab() {
        // Mimics an IM offline push: the message-type extra is set to the IM kind, and the payload
        // is a small JSON object with a title.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(PushContants.OFFLINEMESSAGETYPE, PushContants.IMoffMessage)
                .putExtra(PushContants.UMOFFLINEMESSAGE, "{\"title\":\"小九\"}");
        MainTabActivity activity = new HomeScreen(true, push).activity;
        TabHost host = activity.findViewById(R.id.tb_main);
        // Index 2 is the message tab in LABELS and PAGES.
        assertEquals(2, host.getCurrentTab());
        assertTrue(shown(activity, host) instanceof MessageCenterFragment);
    }

    /** The day's teens dialog: 开启青少年模式 opens only the teens page; 我知道了 goes on to the day's sign-in. */
    @Test
    public void theTeensDialogOpensTheTeensPageOrGoesOnToTheSignIn() {
        HomeScreen home = new HomeScreen(true);
        // The empty loop drains every activity start queued during launch. After it, the next
        // getNextStartedActivity sees only what the dialog button starts.
        while (shadowOf(home.activity).getNextStartedActivity() != null) { }
        // showTeensModelDialog is called by name through reflection, so renaming that method
        // breaks this test only at run time.
        ReflectionHelpers.callInstanceMethod(home.activity, "showTeensModelDialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_teens_model_click).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TeenagersAcitvity.class.getName(), shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
        // No sign-info request was recorded, which shows that the teens-mode button ends the flow
        // before the sign-in step.
        assertTrue(home.http.urls.stream().noneMatch(url -> url.contains("/v2/sign/getSignInfo")));

        AppPrefs.getInstance().setTeensModelDay(""); // the next day
        ReflectionHelpers.callInstanceMethod(home.activity, "showTeensModelDialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_teens_model_know).performClick();
        ShadowLooper.idleMainLooper();
        // Replies to the recorded sign-info request with signStatus 0. The second idle then lets
        // the reply's callback run on the main thread before the started screen is read.
        home.http.answer("/v2/sign/getSignInfo", "{\"code\":200,\"data\":{\"signStatus\":0}}");
        ShadowLooper.idleMainLooper();
        assertEquals(SignActivity.class.getName(), shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
