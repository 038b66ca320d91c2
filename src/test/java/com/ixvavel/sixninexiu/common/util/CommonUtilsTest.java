/*
 * Each test feeds sample inputs to the static formatting, level and validation helpers of
 * `CommonUtils` and compares the exact strings or numbers they return.
 */
package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the lists, rooms and forms take from CommonUtils. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void largeCountsAreShownInTenThousands() {
        // audience counts on the hall's cards: one truncated decimal
        assertEquals("9999", CommonUtils.formatWanCount("9999"));
        assertEquals("1.0万", CommonUtils.formatWanCount("10000"));
        // 123456 / 10000 = 12.3456, which is cut, not rounded, to 12.3.
        assertEquals("12.3万", CommonUtils.formatWanCount("123456"));
        // Text that is not a number is returned unchanged.
        assertEquals("未知", CommonUtils.formatWanCount("未知"));
        // counts rounded half up
        assertEquals("0", CommonUtils.formatCount(0));
        assertEquals("9999", CommonUtils.formatCount(9999));
        // 15550 / 10000 = 1.555, shown with one decimal as 1.6 and a lower-case w.
        assertEquals("1.6w", CommonUtils.formatCount(15550));
        // PK scores stay whole below a million
        assertEquals("999999", CommonUtils.formatNumber(999999));
        // 1234567 / 10000 = 123.4567, which gives 123.5 with an upper-case W.
        assertEquals("123.5W", CommonUtils.formatNumber(1234567));
    }

    @Test
    public void levelsFollowWealthAndExperience() {
        // 2000 is still level 0; the first level starts at 2001.
        assertEquals(0, CommonUtils.getWealthLevel(2000L));
        assertEquals(1, CommonUtils.getWealthLevel(2001L));
        assertEquals(2, CommonUtils.getWealthLevel(12000L));
        assertEquals(35, CommonUtils.getWealthLevel(47891242000L));

        assertEquals(0, CommonUtils.getUserLevel(""));
        assertEquals(1, CommonUtils.getUserLevel("49999"));
        assertEquals(2, CommonUtils.getUserLevel(" 50000 "));
        assertEquals(23, CommonUtils.getUserLevel("2618000000"));
        assertEquals(140000L, (long) CommonUtils.getLevelGap2("60000"));
    }

    @Test
    public void durationsShowMinutesAndHours() {
        assertEquals("00:00", CommonUtils.formatDuration3(0));
        assertEquals("01:15", CommonUtils.formatDuration3(75));
        // 3725 s is 1 h 2 min 5 s; the hour field appears only when it is non-zero, as 75 s above
        // gives just 01:15.
        assertEquals("01:02:05", CommonUtils.formatDuration3(3725));
    }

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(CommonUtils.isPhoneNumber("13800138000"));
        // Ten digits fail, a first digit other than 1 fails, and separators fail.
        assertFalse(CommonUtils.isPhoneNumber("1380013800"));
        assertFalse(CommonUtils.isPhoneNumber("23800138000"));
        assertFalse(CommonUtils.isPhoneNumber("138-0013-800"));
    }
}
