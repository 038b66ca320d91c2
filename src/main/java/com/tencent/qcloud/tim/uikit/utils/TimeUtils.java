package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts and date tests of the message lists; times are in milliseconds.
 */
public class TimeUtils {

    public static String getTime(long timeMillis) {
        return DateTimeUtil.getTimeFormatText(new Date(timeMillis));
    }

    /**
     * The chat time text of timeMillis; with showTime the clock time is added to dates before
     * today (e.g. "05/03 14:20").
     */
    public static String getChatTime(boolean showTime, long timeMillis) {
        String text = DateTimeUtil.getTimeFormatText(new Date(timeMillis));
        // Only a text with no ':' gets the clock time, so a text that already shows a time is left
        // alone.
        if (showTime && text.indexOf(':') < 0) {
            text += longToString(timeMillis, " HH:mm");
        }
        return text;
    }

    public static String longToString(long timeMillis, String pattern) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; Locale.CHINA fixes day
        // and am/pm names whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** The clock time with its half of the day, e.g. "下午 3:05". */
    public static String getPmTime(long timeMillis) {
        return longToString(timeMillis, "a h:mm");
    }

    /** "星期一" to "星期日". */
    public static String getWeekDay(long timeMillis) {
        return longToString(timeMillis, "EEEE");
    }

    public static boolean isToday(long timeMillis) {
        return daysAgo(timeMillis) == 0;
    }

    public static boolean isYesterday(long timeMillis) {
        // Calendar days, not 24-hour spans: 23:59 yesterday still counts as yesterday at 00:01
        // today.
        return daysAgo(timeMillis) == 1;
    }

    public static boolean isCurrentYear(long timeMillis) {
        return calendar(timeMillis).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Whether timeMillis falls in the current week, weeks starting on Monday. */
    public static boolean isSameWeekWithToday(long timeMillis) {
        Calendar then = calendar(timeMillis);
        then.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar now = Calendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday start plus at least 4 days in week 1 gives ISO-style weeks; getWeekYear lets
        // late-December days in next year's week 1 match early January.
        then.setMinimalDaysInFirstWeek(4);
        now.setMinimalDaysInFirstWeek(4);
        return then.getWeekYear() == now.getWeekYear() && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar calendar(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    /** Whole calendar days between timeMillis and today (0 today, 1 yesterday, negative ahead). */
    private static long daysAgo(long timeMillis) {
        Calendar then = calendar(timeMillis);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{then, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes, e.g. 82800000 ms is
        // 0.96 days, giving 1.
        return Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / 86400000.0);
    }
}
