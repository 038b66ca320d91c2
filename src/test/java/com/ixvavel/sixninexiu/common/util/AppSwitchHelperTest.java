/*
 * `AppSwitchHelper.INSTANCE` is a singleton that reads the stored usage time from `AppPrefs` and
 * schedules an `AlarmManager` alarm for what remains of the daily limit. The test fires that alarm
 * through Robolectric's shadow and runs the main looper so the screen it opens is started. It then
 * cancels the timer and checks that the alarm is gone and the stored usage is zeroed. `tearDown`
 * switches the mode flags off because the singleton outlives each test.
 */
package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.ixvavel.sixninexiu.activity.TeensModelVerActivity;
import com.ixvavel.sixninexiu.common.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Teens mode's daily 40 minutes: an alarm is set for the time left, and when it goes off the
 * password screen opens; leaving the mode's timer cancels the alarm and forgets the time used.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSwitchHelperTest {
    /**
     * One minute in milliseconds, the unit both the stored usage and the alarm times use.
     */
    private static final long MINUTE = 60 * 1000L;

    @After
    public void tearDown() {
        // The singleton is shared by every test in the process, so its flags must not stay on.
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(false);
        AppSwitchHelper.INSTANCE.setTeensModeEnabled(false);
    }

    @Test
    public void theTimeLeftEndsInThePasswordScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(true);
        // 30 minutes of the 40 are already used.
        AppPrefs.getInstance().setChildrenStatistics(30 * MINUTE);

        long before = System.currentTimeMillis();
        AppSwitchHelper.INSTANCE.scheduleUsageTimer(activity);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 40 − 30 leaves 10 minutes, so the trigger must fall 10 minutes after a clock reading
        // taken between the one before the call and the one after it.
        assertTrue(alarm.triggerAtTime >= before + 10 * MINUTE);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 10 * MINUTE);

        alarms.fireAlarm(alarm);
        // Running the main looper lets the work the alarm posts there start the password screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeensModelVerActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(0, shown.getIntExtra("show_type", -1));

        AppSwitchHelper.INSTANCE.cancelUsageTimer(activity);
        assertNull(alarms.peekNextScheduledAlarm());
        // Cancelling also resets the stored usage to zero, not just the alarm.
        assertEquals(0L, (long) AppPrefs.getInstance().getChildrenStatistics());
    }
}
