/*
 * Sets the same countdown twice, as a resume would, then advances the paused main looper one
 * second at a time and reads the text after each step. Because each call can start ticking, the
 * first check only passes if the second call takes over from the first instead of counting
 * alongside it.
 */
package com.ixvavel.sixninexiu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The user-return countdown: refreshed on every resume, it still counts one second a second and
 * ends on the finished text.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReturnCountTextViewTest {

    @Test
    public void aRefreshedCountdownTicksOncePerSecondAndEndsOnTheFinishedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserReturnCountTextView countdown = new UserReturnCountTextView(activity);
        activity.setContentView(countdown);
        // Identical arguments both times: the second call stands for the refresh on the next
        // resume.
        countdown.updateCountdown("活动倒计时: ", 2L, "天", "活动已结束");
        countdown.updateCountdown("活动倒计时: ", 2L, "天", "活动已结束");

        // idleFor runs the main-looper tasks due within one second, so 2 counts down to 1 and
        // shows as 00 : 00 : 01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 : 00 : 01", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At zero the digits give way to the last argument of updateCountdown.
        assertEquals("活动已结束", countdown.getText().toString());
    }
}
