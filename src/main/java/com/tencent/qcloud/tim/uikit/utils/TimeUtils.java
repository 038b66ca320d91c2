package com.tencent.qcloud.tim.uikit.utils;

import java.util.Date;

/**
 * Time texts of the notice lists; times are in milliseconds.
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
        if (showTime && text.indexOf(':') < 0) {
            text += new java.text.SimpleDateFormat(" HH:mm", java.util.Locale.CHINA).format(new Date(timeMillis));
        }
        return text;
    }
}
