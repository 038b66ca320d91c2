package com.ixvavel.sixninexiu.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: how long ago something was sent, how long a show has run, the day of a moment, and
 * the night period of teens mode.
 */
public class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /** A server time in seconds (or milliseconds) as "刚刚", "5分钟前", "3小时前", "06-01 12:30", or "2020-06-01". */
    public static String formatTime(long time) {
        // A value below 1e11 is taken as seconds. 1,600,000,000 becomes 1,600,000,000,000 ms.
        long millis = time < 100000000000L ? time * 1000L : time;
        long now = System.currentTimeMillis();
        long diff = (now - millis) / 1000L;
        // A future time gives a negative diff and so shows "刚刚".
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            // For example, a diff of 330 seconds gives "5分钟前".
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        // Older than a day: this year's times show month, day and clock; earlier years show the
        // full date.
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The day of a moment in milliseconds, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** A running time in seconds as "5分钟", "2小时", "1小时5分钟"; empty for a bad value. */
    public static String formatDuration(String seconds) {
        long total;
        try {
            // Null or non-numeric input is caught here and gives "".
            total = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return "";
        }
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        if (hours == 0) {
            // Under an hour shows at least 1: 30 seconds gives "1分钟". 3900 gives "1小时5分钟".
            return Math.max(minutes, 1) + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /** Whether the clock is between start and end; a range past midnight (22:00-6:00) wraps. */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        if (start <= end) {
            // The end is exclusive. For 22:00-6:00, start is 1320 and end is 360: 23:30 (1410) is
            // inside, 6:00 (360) is not.
            return minutes >= start && minutes < end;
        }
        return minutes >= start || minutes < end;
    }

    /** The next 22:00 and the next 6:00, in milliseconds. */
    public static long[] getTwentyAndSixTimes() {
        return new long[]{nextTime(22), nextTime(6)};
    }

    private static long nextTime(int hour) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already reached today, or exactly now, moves to tomorrow.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }
}
