/*
 * Builds the time label shown in chat: a date part chosen by how recent the timestamp is, followed
 * by TimeUtils.getPmTime.
 */
package com.tencent.qcloud.tim.uikit.utils;

public class StringUtils {

    /**
     * 聊天界面展示时间规则
     *
     * @param time
     * @return
     */
    public static String getFormatTime(long time) {
        StringBuilder formatTime = new StringBuilder();
        // The checks run in order: year, then week, then today and yesterday. Today gets no prefix
        // and a day in the current week gets "昨天 " or a weekday name. Earlier this year gives
        // "MM月dd日 ", and any other year gives the full date with the year.
        if (TimeUtils.isCurrentYear(time)) {
            if (TimeUtils.isSameWeekWithToday(time)) {
                if (TimeUtils.isToday(time)) {
                    formatTime.append("");
                } else if (TimeUtils.isYesterday(time)) {
                    formatTime.append("昨天 ");
                } else {
                    formatTime.append(TimeUtils.getWeekDay(time) + " ");
                }
            } else {
                formatTime.append(TimeUtils.longToString(time, "MM月dd日") + " ");
            }
        } else {
            formatTime.append(TimeUtils.longToString(time, "yyyy年MM月dd日") + " ");
        }
        formatTime.append(TimeUtils.getPmTime(time));//分割线显示时间
        return formatTime.toString();
    }
}
