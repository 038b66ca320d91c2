/*
 * Hands the sign-in screen a seven-day week that is built as JSON and parsed by Gson, then checks
 * the rows of the day list. It then taps the sign-in button, expects a sign-in request in the
 * recording client, and answers it with the same week marked as signed. The test expects the
 * button to show the signed-in-today text and to be disabled.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 7-day sign-in lists the week's days with their awards; signing today in is then shown. */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @After
    public void tearDown() {
        // Resetting the static client after each test keeps this test's recording client out of
        // the next test.
        HttpClient.instance = null;
    }

    /**
     * Day n is named "第n天" and has an award count of n*100. Days 1 and 2 get signState 1, day 3
     * gets todayState, and days 4 to 7 get 3. signStatus is 1 only when todayState is 1. For
     * example, week(2) gives day 3 state 2 and signStatus 0, while week(1) gives day 3 state 1 and
     * signStatus 1.
     */
    private static String week(int todayState) {
        StringBuilder days = new StringBuilder();
        for (int day = 1; day <= 7; day++) {
            // The comma goes before every element except the first, so the array has no stray
            // comma at either end.
            days.append(day == 1 ? "" : ",").append("{\"signDayId\":\"第").append(day).append("天\",\"signAwardName\":\"豆币\",")
                    .append("\"signAwardCount\":").append(day * 100).append(",\"signAwardType\":0,\"signState\":")
                    .append(day < 3 ? 1 : day == 3 ? todayState : 3).append("}");
        }
        return "{\"date\":\"2024-05-08\",\"signStatus\":" + (todayState == 1 ? 1 : 0) + ",\"signList\":[" + days + "]}";
    }

    @Test
    public void theSignInListsTheWeekAndSignsTodayIn() {
        RecordingHttpClient server = RecordingHttpClient.install();
        // The week is parsed into a SignDataNew bean first, so the screen receives the bean under
        // "SignCellInfo", not the JSON text.
        Intent intent = new Intent().putExtra("SignCellInfo", new Gson().fromJson(week(2), SignDataNew.class));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        RecyclerView days = sign.findViewById(R.id.rv_sign_days);
        assertEquals(7, days.getAdapter().getItemCount());
        // Child 6 is the seventh row, so its award count must read 700, which is week()'s 7*100.
        assertEquals("第7天", ((TextView) days.getChildAt(6).findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("700", ((TextView) days.getChildAt(6).findViewById(R.id.tv_award_count)).getText().toString());

        TextView button = sign.findViewById(R.id.tv_sign_in);
        button.performClick();
        // The newest recorded URL must be the sign-in call, because the tap is what sends it.
        assertTrue(server.urls.get(server.urls.size() - 1).contains("/v2/sign/signIn"));
        server.answer("/v2/sign/signIn", "{\"code\":200,\"message\":\"ok\",\"data\":" + week(1) + "}");
        // Idling the main looper runs the work the answer posted there before the button is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日已签到", button.getText().toString());
        assertFalse(button.isEnabled());
    }
}
