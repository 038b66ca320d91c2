/*
 * Formats dates relative to the current day, and durations as clock texts.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat and message-centre lists.
 */
public class DateTimeUtil {

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM/dd" earlier this year, else "yyyy/MM/dd".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        // Both calendars use the default time zone, so "today" means the device's local day.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (sameDay(now, then)) {
            pattern = "HH:mm";
        } else {
            // The clone is needed so that subtracting a day leaves now unchanged for the year test
            // below.
            Calendar yesterday = (Calendar) now.clone();
            // Adding to DAY_OF_YEAR rolls over the year. On 1 January, yesterday becomes 31
            // December of the year before, and sameDay matches it.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(yesterday, then)) {
                pattern = "昨天 HH:mm";
            } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
                pattern = "MM/dd";
            } else {
                pattern = "yyyy/MM/dd";
            }
        }
        // A fresh SimpleDateFormat is made on each call, so no formatter is shared between
        // callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour up; e.g. 75 gives "01:15". */
    public static String formatSecondsTo00(int seconds) {
        // For 3725 seconds: h is 1, m is 2 and s is 5, which gives "01:02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares only the calendar day, not the time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
