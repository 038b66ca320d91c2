/*
 * Robolectric tests that walk from SettingActivity into the teens-mode, logout, account-security
 * and effect screens. Each test starts with a cleared session and a RecordingHttpClient installed
 * as the HTTP client. That client records each request URL and lets the test supply a reply by
 * path. The helpers chain screens together: tap clicks a view and drains the main looper, open
 * checks the queued intent's target and builds that activity from it, and signIn places a user in
 * the application's static fields. tearDown resets the shared static state so that no test sees
 * another's session, teens setting or client.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen: teens mode switched on from it is saved and read back, a guest gets no
 * account rows, with teens mode on, logging out first asks for the teens password, and the effect
 * settings show what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Replaced for each test by setUp; tests read its urls and answer requests by path.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        // The session lives in a static shared helper, so it is cleared before each test as well
        // as after.
        NineShowApplication.sharedHelper.clearSession();
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        // The teens switch is stored through a shared singleton and would otherwise stay on for
        // later tests.
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(false);
        NineShowApplication.sharedHelper.clearSession();
        HttpClient.instance = null;
    }

    /** Taps come long apart, as a person's do (the screens drop a tap that follows another closely). */
    private static void tap(Activity activity, int id) {
        // The screens drop a click that follows another too closely. Resetting CommonUtils'
        // private lastClickTime to 0 through reflection makes each tap count, and the field name
        // must match exactly.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The target class is asserted first, so a wrong screen fails with a readable class-name
     * mismatch rather than an error while building the activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Signs in without a network call by setting the static current user and the logged-in flag
     * directly.
     */
    private static void signIn() {
        UserBase user = new UserBase();
        user.setUid(2002);
        user.setNickname("设置测试");
        user.setEditedPwd(true);
        NineShowApplication.currentUser = user;
        NineShowApplication.sharedHelper.setLoggedIn(true);
    }

    private static String teensLabel(Activity settings) {
        return ((TextView) settings.findViewById(R.id.tv_childrenmodle_stautes)).getText().toString();
    }

    @Test
    public void teensModeTurnedOnFromSettingsIsSavedAndReadBack() {
        // Nobody is signed in here, so the label starts at its off text.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("未开启", teensLabel(settings));

        tap(settings, R.id.rl_childrenmodle_out);
        Activity teens = open(TeenagersAcitvity.class, shadowOf(settings).getNextStartedActivity());
        tap(teens, R.id.tv_teens_switch);
        Activity password = open(TeenagersPassActivity.class, shadowOf(teens).getNextStartedActivity());
        ((EditText) password.findViewById(R.id.et_teens_password)).setText("2580");
        ((EditText) password.findViewById(R.id.et_teens_password_again)).setText("2580");
        // Both password fields hold the same four digits, which lets confirm turn teens mode on.
        tap(password, R.id.tv_teens_confirm);

        assertTrue(password.isFinishing());
        assertEquals("已开启", teensLabel(settings));
        // A second, freshly built settings screen shows the same label, so the state is read from
        // storage and not only held by the first instance.
        assertEquals("已开启", teensLabel(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    @Test
    public void aGuestsSettingsHoldNoAccountRowsAndNoLogout() {
        // As a guest, both the logout button and the account row container are gone.
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.bt_login_out).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.modify_linear).getVisibility());
    }

    @Test
    public void withTeensModeOnLogoutWaitsForTheTeensPassword() {
        signIn();
        // The password is stored before teens mode is switched on, so the verify screen has a
        // value to compare against.
        AppSwitchHelper.INSTANCE.setTeensPassword("1234");
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(true);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_login_out).getVisibility());

        tap(settings, R.id.bt_login_out);
        Activity check = open(TeenagersVerActivity.class, shadowOf(settings).getNextStartedActivity());
        EditText input = check.findViewById(R.id.et_teens_password);
        input.setText("9999");
        tap(check, R.id.tv_teens_confirm);
        // A wrong password shows an error toast, keeps the verify screen open and sends no logout
        // request.
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        assertTrue(server.urls.stream().noneMatch(url -> url.contains("/auth/loginout")));

        input.setText("1234");
        tap(check, R.id.tv_teens_confirm);
        // The server's reply gives the code as the string "200". Idling afterwards delivers the
        // reply on the main thread, and the user is then cleared and settings finished.
        server.answer("/auth/loginout", "{\"code\":\"200\",\"message\":\"ok\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(NineShowApplication.currentUser);
        assertTrue(settings.isFinishing());
    }

    /** The logout steps' 返回 (a text without an id) goes back to the step below and opens no second settings screen. */
    @Test
    public void theLogoutStepsGoBackToTheStepBelow() {
        signIn();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.rl_logout);
        Activity process = open(LogoutProcessActivity.class, shadowOf(settings).getNextStartedActivity());
        tapText(process, "下一步");
        // The logout process waits for the clearCheck reply before it opens the rule screen.
        server.answer("/user/account/clearCheck", "{\"code\":200,\"message\":\"ok\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Activity rule = open(LogoutRuleActivity.class, shadowOf(process).getNextStartedActivity());

        tapText(rule, "返回");
        assertTrue(rule.isFinishing());
        // No start was queued by the back text, so going back finishes the screen instead of
        // launching another settings screen.
        assertNull(shadowOf(rule).getNextStartedActivity());
        tapText(process, "返回");
        assertTrue(process.isFinishing());
        assertNull(shadowOf(process).getNextStartedActivity());
    }

    /**
     * Searches the content view through ImTestRig.find for a TextView whose text exactly equals
     * the given string. contentEquals compares a styled CharSequence by its characters.
     */
    private static void tapText(Activity activity, String text) {
        ImTestRig.find(activity.findViewById(android.R.id.content),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountAndSecurityRowsShowTheirTitles() {
        signIn();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.layoutAccountSecurity);
        Activity account = open(AccountSecurityActivity.class, shadowOf(settings).getNextStartedActivity());
        // rows and titles are parallel arrays: row i must show title i.
        int[] rows = {R.id.itemDestroy, R.id.itemIdentity, R.id.itemPhone, R.id.itemPwd, R.id.itemQQ, R.id.itemSina, R.id.itemWeChat};
        String[] titles = {"注销账号", "实名认证", "手机号", "修改密码", "QQ", "微博", "微信"};
        for (int i = 0; i < rows.length; i++) {
            // Each row has its own tvTitle, so the lookup is scoped to that row's view rather than
            // the whole screen.
            assertEquals(titles[i], ((TextView) account.findViewById(rows[i]).findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void theEffectSettingsShowWhatWasSaved() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.layout_effect);
        // The intent is kept so the same effect page can be opened a second time from it.
        Intent started = shadowOf(settings).getNextStartedActivity();
        Activity effects = open(SubPageActivity.class, started);
        assertTrue(((MyToggleButton) effects.findViewById(R.id.mytogglebutton1)).getStatus());

        // One tap turns the first toggle off and stores that choice.
        tap(effects, R.id.mytogglebutton1);

        Activity again = open(SubPageActivity.class, started);
        // A new page built from the same intent reads the stored value, so a toggle that is still
        // off proves the choice was saved.
        assertFalse(((MyToggleButton) again.findViewById(R.id.mytogglebutton1)).getStatus());
    }
}
