package com.ixvavel.sixninexiu.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.fragment.chat.SystemMessageFragment;
import com.ixvavel.sixninexiu.pushcore.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tap on one of the app's notifications reaches this receiver, which opens the screen the notice is about. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With no signed-in user, the room notice below cannot open a room and falls back to the
        // launcher.
        NineShowApplication.currentUser = null;
    }

    /** Shows the notification as the app does, taps it, and returns the screen it opened. */
    private Intent tap() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric starts each test with no notifications, so index 0 is the one this test just
        // showed.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The tap is the notification's PendingIntent. The main looper is idled so that the
        // receiver has started its screen before it is read.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSystemNoticeOpensTheSystemMessages() throws Exception {
        // Only the JSON body is given and the type is 0, so this takes the system-notice path, not
        // the room path.
        NotificationHelper.getInstance().showPushNotification(app, "{\"title\":\"公告\",\"content\":\"今晚维护\"}",
                null, null, 0, null, null, false, false);
        Intent opened = tap();
        assertEquals(SubPageActivity.class.getName(), opened.getComponent().getClassName());
        // The fragment travels in the "CLASSFRAMENT" extra, and SubPageActivity reads it under
        // that key.
        assertEquals(SystemMessageFragment.class, opened.getSerializableExtra("CLASSFRAMENT"));
    }

    /** A room notice can't open the room with no account: the app starts again from its launcher. */
    @Test
    public void aRoomNoticeWithNoAccountStartsTheAppAgain() throws Exception {
        NotificationHelper.getInstance().showPushNotification(app, null, null, "888", 1, "开播了", "主播开播了", false, false);
        Thread.sleep(610); // the app drops a tap within 600 ms of an earlier one (CommonUtils.isShortInterval)
        Intent opened = tap();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
