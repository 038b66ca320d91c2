package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity web page asks the app, through its script bridge, to sign in or to open a room: the
 * app opens the login screen, or fetches the room and enters it (the page closing), once per tap.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewInterfaceTest {

    @After
    public void tearDown() {
        // The recording client is static; without this reset it would outlive this test.
        HttpClient.instance = null;
    }

    @Test
    public void aPageOpensTheLoginOrTheRoomItNames() throws Exception {
        BroadcastManager.init(); // as the first activity does
        RecordingHttpClient server = RecordingHttpClient.install();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        // The empty braces make an anonymous subclass with no overrides, so PageRouter's own
        // routing runs.
        WebViewInterface bridge = new WebViewInterface(host, new HtmlUserInfo(), new PageRouter(host, "1234", PageRouter.AD_PAGE) {
        });

        Thread.sleep(650); // the taps' guard reads the wall clock: earlier taps are forgotten
        bridge.openPage(PageRouter.LOGIN, "");
        // Login is started for a result under REQUEST_CODE, so the outcome comes back to the
        // caller.
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(PageRouter.REQUEST_CODE, login.requestCode);

        // a second tap straight after is dropped
        Thread.sleep(10);
        // 10 ms is inside the guard's window and 650 ms is past it, so only this tap is dropped.
        bridge.openPage(PageRouter.LOGIN, "");
        assertNull(shadow.getNextStartedActivityForResult());

        Thread.sleep(650);
        bridge.openPage(PageRouter.ROOM, "{\"rid\":\"8888\"}");
        // The room is fetched first, and the rid from the page's JSON goes into the request
        // address.
        assertEquals("8888", Uri.parse(server.urls.get(0)).getQueryParameter("rid"));
        // The room opens only once the answer arrives, and the page finishes at the same time.
        server.answer("enterRoom", "{\"code\":200,\"data\":{\"rid\":8888,\"roomType\":1,\"status\":1}}");
        Intent room = shadow.getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("8888", ((AnchorInfo) room.getBundleExtra("bundle").getSerializable("mb_anchor")).getRid());
        assertTrue(host.isFinishing());
    }
}
