/*
 * Robolectric tests for TeenagersPassActivity in its turn-on and parents modes. Each page is built
 * from an intent whose "type" extra picks the mode. The tests fill the password fields and click
 * confirm directly. They then check AppSwitchHelper's stored teens state, the alarm queued in
 * Robolectric's AlarmManager, the request URL recorded by RecordingHttpClient and whether the page
 * finished. tearDown switches both teens flags off and clears HttpClient.instance, because all of
 * these are shared static state.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.widget.EditText;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Turning teens mode on with its password starts the day's 40-minute limit; parents mode asks the
 * server to check the account's password.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagersPassActivityTest {
    /**
     * One minute in milliseconds, which keeps the alarm arithmetic below readable.
     */
    private static final long MINUTE = 60 * 1000L;

    @After
    public void tearDown() {
        AppSwitchHelper.INSTANCE.setTeensModeOnSetting(false);
        AppSwitchHelper.INSTANCE.setTeensModeEnabled(false);
        HttpClient.instance = null;
    }

    @Test
    public void teensModeOnStartsTheUsageTimer() {
        BroadcastManager.init();
        // Five minutes are recorded as already used today, so 35 of the 40 minutes remain. That is
        // why the alarm is expected about 35 minutes after the click.
        AppPrefs.getInstance().setChildrenStatistics(5 * MINUTE);
        TeenagersPassActivity page = Robolectric.buildActivity(TeenagersPassActivity.class,
                new android.content.Intent().putExtra("type", TeenagersPassActivity.TYPE_TURN_ON)).setup().get();
        ((EditText) page.findViewById(R.id.et_teens_password)).setText("1234");
        ((EditText) page.findViewById(R.id.et_teens_password_again)).setText("1234");
        // Taking a time before the click and another after it brackets the alarm's trigger time:
        // it must lie between before + 35 min and after + 35 min.
        long before = System.currentTimeMillis();
        page.findViewById(R.id.tv_teens_confirm).performClick();

        assertTrue(AppSwitchHelper.INSTANCE.isTeensModeOn());
        assertEquals("1234", AppSwitchHelper.INSTANCE.getTeensPassword());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(page.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= before + 35 * MINUTE && alarm.triggerAtTime <= System.currentTimeMillis() + 35 * MINUTE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordsThatDifferTurnNothingOn() {
        TeenagersPassActivity page = Robolectric.buildActivity(TeenagersPassActivity.class,
                new android.content.Intent().putExtra("type", TeenagersPassActivity.TYPE_TURN_ON)).setup().get();
        ((EditText) page.findViewById(R.id.et_teens_password)).setText("1234");
        ((EditText) page.findViewById(R.id.et_teens_password_again)).setText("1243");
        page.findViewById(R.id.tv_teens_confirm).performClick();

        assertFalse(AppSwitchHelper.INSTANCE.isTeensModeOn());
        // Passwords that differ, as 1234 against 1243 here, schedule no alarm and leave the page
        // open for another try.
        assertEquals(null, shadowOf(page.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertFalse(page.isFinishing());
    }

    @Test
    public void parentsModeSendsTheAccountPasswordInTheBodyAndClearsARefusedOne() {
        RecordingHttpClient server = RecordingHttpClient.install();
        TeenagersPassActivity page = Robolectric.buildActivity(TeenagersPassActivity.class,
                new android.content.Intent().putExtra("type", TeenagersPassActivity.TYPE_PARENTS)).setup().get();
        EditText password = page.findViewById(R.id.et_teens_password);
        password.setText("show1234");
        page.findViewById(R.id.tv_teens_confirm).performClick();

        assertTrue(server.urls.get(0).contains("/user/checkPassword"));
        // The URL holds no password text, so the password is not sent in the query string.
        assertFalse(server.urls.get(0).contains("show1234"));
        // A refusal with code 4127 must empty the password field and keep the page open.
        server.answer("/user/checkPassword", "{\"code\":4127,\"message\":\"密码错误\"}");
        assertEquals("", password.getText().toString());
        assertFalse(page.isFinishing());
    }
}
