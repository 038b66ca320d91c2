/*
 * Drives the sign-in screens under Robolectric with a recording HTTP client in place of the
 * network. Each test taps buttons, checks the URLs the client recorded, then feeds a JSON answer
 * for a path and idles the main looper before checking who is signed in. setUp clears the shared
 * session and marks no main tabs alive. tearDown clears the session again and nulls
 * HttpClient.instance. The helpers chain: openAccountLogin returns the intent the entry screen
 * started for a result, loginWith builds the LoginActivity from that same intent, and the entry
 * can then receive the login's result.
 */
package com.ixvavel.sixninexiu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.storage.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in: the login entry screen leads to the account login, whose server answer becomes the
 * current user; input and answers that fail leave nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * A new client is installed in each setUp; its urls list and its answer method are how the
     * tests see requests and reply to them.
     */
    private RecordingHttpClient server;

    @Before
    public void setUp() {
        // The session is reached through static fields of NineShowApplication, so it is cleared
        // before each test as well as after.
        NineShowApplication.sharedHelper.clearSession();
        // as after the splash: no main tabs alive (an earlier test may leave one undestroyed)
        NineShowApplication.sharedHelper.setMainTabAlive(false);
        server = RecordingHttpClient.install();
    }

    @After
    public void tearDown() {
        NineShowApplication.sharedHelper.clearSession();
        // Dropping the recording client installed in setUp keeps later tests from reusing this
        // one.
        HttpClient.instance = null;
    }

    /**
     * Builds the account login from the intent the entry started it with, fills both fields and
     * taps login. No looper idle happens here, so the caller decides when answers and toasts are
     * processed.
     */
    private static LoginActivity loginWith(ShadowActivity.IntentForResult opened, String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Taps the entry's account-login button and checks that the intent started for a result
     * targets LoginActivity. It returns that intent so loginWith can build the screen and the
     * entry can later receive its result.
     */
    private static ShadowActivity.IntentForResult openAccountLogin(Activity entry) {
        entry.findViewById(R.id.btn_login_account).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    @Test
    public void theLoginAnswerBecomesTheStoredCurrentUser() {
        Activity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        ShadowActivity.IntentForResult opened = openAccountLogin(entry);
        LoginActivity login = loginWith(opened, "tester01", "secret1");
        // the password goes in the request's body, never in its address
        assertFalse(server.urls.toString().contains("secret1"));

        // The answer is fed only after the request has been checked. The idle below then runs the
        // callbacks posted to the main thread before the assertions.
        server.answer("/oAuth/regLogin/login", "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":1001,"
                + "\"accountname\":\"tester01\",\"nickname\":\"小九\",\"token\":\"tk1\",\"money\":50}}");
        shadowOf(Looper.getMainLooper()).idle();

        // The uid 1001 in the answer's data is what getUid returns, as a long.
        assertEquals(1001L, NineShowApplication.currentUser.getUid());
        assertTrue(NineShowApplication.sharedHelper.isLoggedIn());
        assertEquals("小九", UserPreferences.getInstance(login).loadUser().getNickname());
        // the password typed in is not a bound phone
        assertFalse(NineShowApplication.sharedHelper.hasPhone());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the splash has finished and no main tabs are alive: the login opens them
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Delivering RESULT_OK back to the entry, with the intent it started, is what makes the
        // entry finish.
        shadowOf(entry).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aRegisterFromTheEntrySignsTheNewAccountInAndOpensTheMainTabs() {
        Activity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        entry.findViewById(R.id.tv_login_register).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(entry).getNextStartedActivityForResult();

        // The register screen is built from the intent the entry started, and its title shows the
        // mode that intent opened it in.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, opened.intent).setup().get();
        assertEquals("注册账号", ((TextView) register.findViewById(R.id.title)).getText().toString());
        ((EditText) register.findViewById(R.id.regist_account)).setText("13912345678");
        ((EditText) register.findViewById(R.id.regist_verifyCode)).setText("123456");
        ((EditText) register.findViewById(R.id.regist_password)).setText("pass1234");
        ((CheckBox) register.findViewById(R.id.cb_proctocol)).setChecked(true);
        register.findViewById(R.id.register_regist_btn).performClick();
        assertFalse(server.urls.toString().contains("pass1234"));
        // a refusal shows the server's message and signs nobody in
        server.answer("/oAuth/regLogin/register", "{\"code\":4122,\"message\":\"验证码错误\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(NineShowApplication.currentUser);

        // The same filled form is sent again after the refusal, so the screen is still usable for
        // a retry.
        register.findViewById(R.id.register_regist_btn).performClick();
        server.answer("/oAuth/regLogin/register", "{\"code\":200,\"message\":\"ok\",\"data\":"
                + "{\"uid\":20000000,\"accountname\":\"13912345678\",\"phone\":\"13912345678\",\"token\":\"tk2\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20000000L, NineShowApplication.currentUser.getUid());
        assertEquals(MainTabActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // On a successful register the screen sets result code 20, not RESULT_OK.
        assertEquals(20, shadowOf(register).getResultCode());
    }

    @Test
    public void aThirdPartyAccountBindingAPhoneSetsThePasswordItTyped() {
        // A third-party user with uid 1002 and token tk3 is made the current user directly, with
        // no login, so the binding has an account to bind to.
        UserBase user = new UserBase();
        user.setUid(1002);
        user.setThird("qq");
        user.setToken("tk3");
        NineShowApplication.currentUser = user;
        // as the real-name dialog opens it
        Activity bind = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", 3)).setup().get();
        // With the extra type set to 3, the password field is shown.
        assertTrue(bind.findViewById(R.id.regist_password).isShown());
        ((EditText) bind.findViewById(R.id.regist_account)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.regist_verifyCode)).setText("123456");
        ((EditText) bind.findViewById(R.id.regist_password)).setText("pass1234");
        bind.findViewById(R.id.register_regist_btn).performClick();

        // No answer is fed to the binding request. So the typed password is already on the current
        // user when the tap returns, before any server reply.
        assertTrue(server.urls.get(0).contains("/user/bindingMobile"));
        assertEquals("pass1234", NineShowApplication.currentUser.getPassword());
    }

    @Test
    public void aRefusedLoginOrBadInputSignsNobodyIn() {
        Activity entry = Robolectric.buildActivity(LoginEntryActivity.class).setup().get();
        ShadowActivity.IntentForResult opened = openAccountLogin(entry);

        // "abc" has three characters, below the four the toast names, so it is rejected before any
        // request is sent and the url list stays empty.
        LoginActivity tooShort = loginWith(opened, "abc", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名须为4-16位，且不能以数字开头", ShadowToast.getTextOfLatestToast());
        assertTrue(server.urls.isEmpty());

        // The same intent builds a second login screen; the refusal's code 4113 and its message
        // are both put into the toast.
        LoginActivity refused = loginWith(opened, "tester01", "wrong99");
        server.answer("/oAuth/regLogin/login", "{\"code\":4113,\"message\":\"密码错误\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("错误码 ：4113   错误信息 = 密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(NineShowApplication.currentUser);
        // Neither screen finishes, so the user stays on the login to correct the input or try
        // again.
        assertFalse(refused.isFinishing());
        assertFalse(tooShort.isFinishing());
    }
}
