/*
 * Robolectric tests for SplashActivity's routing at launch. setUp grants the phone-state
 * permission, installs the recording HTTP client, initialises BroadcastManager and clears the
 * session. Each test then seeds the account state: none, a saved login, or a user placed only in
 * currentUser. It launches the splash and checks which activity was started next. launch()
 * advances the main looper's clock in two slices to pin down when the splash leads on. Two tests
 * also write files to disk and remove them in finally blocks, so later runs start clean.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.ApiConstants;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.LiveRoomRig;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.tencent.qcloud.tim.uikit.PushContants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The launch: the splash waits its time, then leads on by itself to the screen the account calls for. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so every launch here runs with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RecordingHttpClient.install();
        BroadcastManager.init(); // as the first activity does, before anyone signs in
        NineShowApplication.sharedHelper.clearSession();
    }

    /** Starts the splash with this intent, lets its time pass and returns the screen it started. */
    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs the first 1000 ms of the splash's wait.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // peek leaves the queue unchanged, so a start here would fail the wait check without
        // consuming the intent.
        assertNull("the splash waits before it leads on", shadowOf(app).peekNextStartedActivity());
        // By 1500 ms in total, the splash must have finished and queued its next screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // get removes the queued intent, so each call returns a single start.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds a user with a fixed uid and nickname. The argument sets the account kind through
     * setThird, which the launch routing is checked against.
     */
    private static UserBase user(String third) {
        UserBase user = new UserBase();
        user.setUid(1001);
        user.setNickname("小九");
        user.setThird(third);
        return user;
    }

    @Test
    public void withNoAccountItLeadsToTheLoginEntry() {
        Intent next = launch(new Intent(app, SplashActivity.class));
        assertEquals(LoginEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A kept splash ad whose picture address ends without an extension, its picture fetched before. */
    @Test
    public void aKeptAdWithAnExtensionlessPictureStillLeadsOn() throws Exception {
        // stime and etime are written in epoch seconds, 60 s either side of now, so the ad counts
        // as current when the splash reads it.
        long now = System.currentTimeMillis() / 1000;
        AppPrefs.getInstance().setSplashAdJson("{\"code\":200,\"data\":[{\"id\":\"1\",\"ad_type\":\"1\",\"pic_url\":\"https://img.example/ad/splash\","
                + "\"stime\":\"" + (now - 60) + "\",\"etime\":\"" + (now + 60) + "\",\"down_time\":\"1\"}]}");
        // The file is named after the last path segment of pic_url, so the splash finds the
        // picture as already fetched in its cover directory.
        File picture = new File(ApiConstants.splashCoverPath, "splash");
        // The cover directory may not exist yet in a fresh test environment.
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the ad's down_time, 1 s
            // Even with the ad shown, the splash still leads to the login entry, since no one is
            // signed in.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginEntryActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            AppPrefs.getInstance().setSplashAdJson("");
            picture.delete();
        }
    }

    @Test
    public void aSignedInUserGoesToTheMainTabs() {
        NineShowApplication.sharedHelper.saveUserLogin(user("phone"), "13800000000", "device", "token");
        Intent next = launch(new Intent(app, SplashActivity.class));
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPushWithARoomIsHandedToTheMainTabs() {
        NineShowApplication.sharedHelper.saveUserLogin(user("phone"), "13800000000", "device", "token");
        // The "extra" JSON carries room id 888 and a room type, as a push would.
        Intent push = new Intent(app, SplashActivity.class).putExtra("extra", "{\"rid\":\"888\",\"room_type\":2}");
        Intent next = launch(push);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The push is handed on as an offline message of the push kind, with the raw payload that
        // still contains the room id.
        assertEquals(PushContants.UmOffMessage, next.getIntExtra("offlineMessageType", 0));
        assertTrue(next.getStringExtra("umOfflineMessage"), next.getStringExtra("umOfflineMessage").contains("888"));
    }

    /** A kept account of the app's own kind that is not signed in goes to the login screen to sign in again by itself. */
    @Test
    public void aKeptOwnAccountSignsInAgain() {
        // Only currentUser is set and no login is saved, so the splash treats this as a kept
        // account that is not signed in.
        NineShowApplication.currentUser = user("nineshow");
        Intent next = launch(new Intent(app, SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login extra set to true tells the login screen to sign in again by itself.
        assertTrue(next.getBooleanExtra("login", false));
    }

    /** The server's list of SVGA animations: the splash fetches each animation file, as .svga, beside the gift pictures. */
    @Test
    public void anSvgaListFromTheServerFetchesEachAnimationFile() throws Exception {
        LiveRoomRig.hold();
        AppPrefs.getInstance().setSvgGiftList("");
        // The expected file is the gift id followed by .svga, placed in the app's zip directory.
        File animation = new File(CommonUtils.getZipDir(app), "2000031.svga");
        // The file is deleted first, so its later existence proves a fresh download.
        animation.delete();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            LiveRoomRig.answer("/common/getGiftListBySvg", "{\"code\":200,\"message\":\"ok\",\"data\":{\"giftList\":[],"
                    + "\"svgaList\":[{\"gid\":\"2000031\",\"isshow\":\"1\",\"updatetime\":\"1700000031\"}]}}");
            // The file is written off the main thread, so the test polls the real clock every 20
            // ms for up to 5 s instead of idling the looper.
            for (long end = System.currentTimeMillis() + 5000; !animation.exists() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertTrue(animation.exists());
        } finally {
            AppPrefs.getInstance().setSvgGiftList("");
            animation.delete();
        }
    }
}
