/*
 * Manages a teens-mode restriction: it reads and writes the mode setting, the password and the
 * accumulated usage through AppPrefs, and it sets AlarmManager broadcasts to SystemInfoReceivers
 * for a usage limit and a night window. scheduleUsageTimer and cancelUsageTimer build the same
 * broadcast PendingIntent (request code 3, same action), so a cancel matches an alarm set earlier.
 * The night alarm uses request code 0 and another action, so the two alarms never replace each
 * other. teensModeActive is an in-memory flag kept apart from the persisted setting that
 * isTeensModeOn reads.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvavel.sixninexiu.activity.TeensModelVerActivity
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers
import java.text.SimpleDateFormat
import java.util.Date

object AppSwitchHelper {

    /**
     * The limit is 40 minutes in milliseconds: 40 × 60 × 1000 = 2,400,000.
     */
    const val DURATION_LIMIT = 40 * 60 * 1000L

    private var alarmManager: AlarmManager? = null

    /**
     * This flag lives only in memory, so it starts as false in every new process, whatever the
     * persisted setting says.
     */
    var teensModeActive = false

    fun getTeensPassword(): String? = AppPrefs.getInstance().teenagersPassword

    fun setTeensModeOnSetting(on: Boolean) {
        AppPrefs.getInstance().setChildrenModle(on)
    }

    fun setTeensModeEnabled(enabled: Boolean) {
        teensModeActive = enabled
    }

    fun setTeensPassword(teenagersPassword: String) {
        AppPrefs.getInstance().setTeenagersPassword(teenagersPassword)
    }

    fun isTeensModeOn(): Boolean = AppPrefs.getInstance().isChildrenModle

    fun scheduleUsageTimer(activity: Activity) {
        val stats = AppPrefs.getInstance().childrenStatistics
        // Remaining time: usage of 1,800,000 leaves 600,000, so the alarm fires ten minutes from
        // now.
        val laveTime = DURATION_LIMIT - stats

        // Once usage is past the limit, the verification screen opens and no alarm is set; exactly
        // zero remaining still sets an alarm for the current moment.
        if (laveTime < 0) {
            TeensModelVerActivity.startFlags(activity, false, 1)
            return
        }

        LogUtil.debugWithTag("NSActivityLifecycleCallbacks", "开启40 分钟 laveTime = $laveTime")

        val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(activity, SystemInfoReceivers::class.java)
        intent.action = "action_teens_model_timer"
        // The fixed request code and FLAG_UPDATE_CURRENT make a repeated call replace the pending
        // alarm rather than add a second one.
        val sender = PendingIntent.getBroadcast(
            activity,
            3,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        am[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + laveTime] = sender
    }

    fun cancelUsageTimer(activity: Activity) {
        // Usage is reset before the alarm is cancelled, so the next scheduleUsageTimer starts from
        // the full limit.
        AppPrefs.getInstance().setChildrenStatistics(0L)
        val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(activity, SystemInfoReceivers::class.java)
        intent.action = "action_teens_model_timer"
        // The action and request code must match scheduleUsageTimer, or cancel finds no alarm to
        // remove.
        val sender = PendingIntent.getBroadcast(
            activity,
            3,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        am.cancel(sender)
    }

    fun scheduleNightMode(context: Context) {
        scheduleNightAlarm(context)
    }

    fun scheduleNightAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val time = TimeFormatUtil.getTwentyAndSixTimes()
        val intent = Intent(context, SystemInfoReceivers::class.java)
        intent.action = "action_childrenmodle_night"
        val sender = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        LogUtil.debugWithTag("NSActivityLifecycleCallbacks", " 22 dian ${time[0]}")
        // Only the first element of the returned array is used as the trigger time.
        am[AlarmManager.RTC_WAKEUP, time[0]] = sender
    }

    fun isInNightRestrictedPeriod(): Boolean {
        // True only between 22:00 and 06:00 and only while the persisted setting is on.
        return TimeFormatUtil.isInTimeRange(22, 0, 6, 0) && isTeensModeOn()
    }

    fun isTeensModeFlagSet(): Boolean = teensModeActive

    /**
     * Returns true at most once per calendar day and only while teens mode is off; it stores
     * today's date, so later calls on the same day return false.
     */
    fun resetDailyIfNewDay(): Boolean {
        val prefs = AppPrefs.getInstance()
        val lastDay = prefs.teensModelDay ?: ""
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        return if (!TextUtils.equals(today, lastDay) && !isTeensModeOn()) {
            prefs.setTeensModelDay(today)
            true
        } else {
            false
        }
    }

    /**
     * The scheduling methods fetch their own AlarmManager and never read this field.
     */
    fun getAlarmManager() = alarmManager
    fun setAlarmManager(am: AlarmManager?) {
        alarmManager = am
    }

}
