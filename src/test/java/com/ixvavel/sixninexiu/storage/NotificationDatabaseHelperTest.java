/*
 * Uses the shared NotificationDatabaseHelper and switches NineShowApplication.currentUser to show
 * that notices are stored under the user signed in at write time and are read back only for that
 * user. Reading also sets the static unread counters on NineShowApplication, so the test zeroes
 * them before a read and checks them after. The teardown clears the current user.
 */
package com.ixvavel.sixninexiu.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.UserBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The message centre's notices: each is kept for the signed-in user, read back with the unread
 * ones counted, marked read and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDatabaseHelperTest {

    @After
    public void tearDown() {
        NineShowApplication.currentUser = null;
    }

    /**
     * Builds an activity notice whose URL is made from its title; clicked is the text "true" or
     * "false".
     */
    private static ActivityNotification activity(String title, String clicked) {
        ActivityNotification n = new ActivityNotification();
        n.setTitle(title);
        n.setUrl("https://www.liveapp.example/act/" + title);
        n.setTime("2024-05-01 20:00");
        // Passing "false" marks the notice unread.
        n.setClicked(clicked);
        return n;
    }

    @Test
    public void noticesAreKeptPerUserCountedUnreadMarkedAndDeleted() {
        NotificationDatabaseHelper db = NotificationDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        NineShowApplication.currentUser = new UserBase(1001, "小明");
        db.insertActivity(activity("签到", "false"));
        db.insertActivity(activity("周年庆", "true"));
        AnchorNotification anchor = new AnchorNotification();
        anchor.setUid("2002");
        anchor.setName("主播小红");
        anchor.setTime("2024-05-01 21:00");
        anchor.setClicked("false");
        db.insertAnchor(anchor);

        // A different uid sees none of user 1001's notices.
        NineShowApplication.currentUser = new UserBase(1002, "阿明");
        assertTrue(db.getActivityNotifications().isEmpty());
        assertTrue(db.getAnchorNotifications().isEmpty());

        NineShowApplication.currentUser = new UserBase(1001, "小明");
        // The counters are static, so they are reset here and the counts below come only from the
        // reads that follow.
        NineShowApplication.activityNotificationCount = 0;
        NineShowApplication.anchorNotificationCount = 0;
        List<ActivityNotification> activities = db.getActivityNotifications();
        assertEquals(2, activities.size());
        // 签到 was written first and comes back first.
        assertEquals("签到", activities.get(0).getTitle());
        // Of 签到 ("false") and 周年庆 ("true"), one is unread.
        assertEquals(1, NineShowApplication.activityNotificationCount);
        assertEquals("主播小红", db.getAnchorNotifications().get(0).getName());
        assertEquals(1, NineShowApplication.anchorNotificationCount);

        // Marks every anchor notice of the user as read, which the next read shows as "true".
        db.markAnchorsClicked();
        assertEquals("true", db.getAnchorNotifications().get(0).getClicked());

        ActivityNotification read = activities.get(0);
        read.setClicked("true");
        // The clicked flag is written before the row is deleted; afterwards only 周年庆 remains.
        db.updateActivityClicked(read);
        db.deleteActivity(read);
        activities = db.getActivityNotifications();
        assertEquals(1, activities.size());
        assertEquals("周年庆", activities.get(0).getTitle());
    }
}
