/*
 * Keeps the returning-user task record as a JSON string in ConfigPrefs, and Gson parses it again
 * on every status query. saveUserReturnData serializes a bean and also sets an in-memory flag when
 * old_user_v3 is 0. isExpired and ActivityGate read only that flag, while isReturned,
 * isNotReturned, isActive and isHalfPrice read the stored JSON, keyed on old_user_v3 and is_come.
 * isNewDay writes today's date to prefs, so it answers true only on the first call for a new date
 * string. The remaining helpers turn second counts into day counts and countdown text.
 */
package com.ixvavel.sixninexiu.view

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixvavel.sixninexiu.bean.UserReturnData
import com.ixvavel.sixninexiu.bean.UserReturnPayTaskBean
import com.ixvavel.sixninexiu.common.ConfigPrefs
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil

object UserReturnHelper {

    private const val LOG_TAG = "UserReturnGsonHelper : "
    const val TEST_TAG = "UserReturnTestTag >> "

    /**
     * Set only by saveUserReturnData and setReturnFlag. It is not persisted, so it reads false in
     * a new process until one of them runs.
     */
    private var returnFlag = false

    private const val SECONDS_PER_HOUR = 3600
    private const val SECONDS_PER_DAY = 86400

    fun isReturnFlag() = returnFlag

    /** The object itself, for the Java callers that reach it as UserReturnHelper.instance. */
    @JvmField
    val instance: UserReturnHelper = this

    /**
     * Whether the return activity is over for this user: the stored record says the user is no
     * returning user (isReturnFlag).
     */
    @JvmStatic
    fun isExpired(): Boolean = isReturnFlag()

    /** Whether the returning-user offer (half price for oneself) applies: the user has returned. */
    @JvmStatic
    fun isActive(): Boolean = isReturned()

    /**
     * Gives the same answer as isActive; both read the stored record through isReturned.
     */
    fun isHalfPrice(): Boolean = isReturned()

    /** The activity pages' gate, as the live room asks it. */
    object ActivityGate {
        // Delegates to the outer isExpired, so it reports the in-memory flag rather than the
        // stored JSON.
        @JvmStatic
        fun isExpired(): Boolean = UserReturnHelper.isExpired()
    }

    /**
     * An empty stored day counts as a new day. Any mismatch with today's formatted date overwrites
     * the stored day, so a second call on the same date returns false.
     */
    fun isNewDay(): Boolean {
        val preDay = ConfigPrefs.getInstance().userReturnAuthorTimeDay
        val curDay = TimeFormatUtil.formatDate(System.currentTimeMillis())
        if (TextUtils.isEmpty(preDay)) {
            ConfigPrefs.getInstance().userReturnAuthorTimeDay = curDay
            return true
        } else {
            LogUtil.debugWithTag(LOG_TAG, "pre : $preDay , cur : $curDay")
            if (preDay != curDay) {
                ConfigPrefs.getInstance().userReturnAuthorTimeDay = curDay
                return true
            }
        }
        return false
    }

    /**
     * Returns true when no record is stored, and when the record has old_user_v3 1 and is_come 0.
     * A parse failure, a missing data object or any other field values give false.
     */
    fun isNotReturned(): Boolean {
        val status = ConfigPrefs.getInstance().userReturnAuthorStatus
        // The two checks together reject null, empty and whitespace-only values.
        if (!TextUtils.isEmpty(status) && !status.isNullOrBlank()) {
            val bean: UserReturnPayTaskBean
            val gson = GsonBuilder().create()
            try {
                bean = gson.fromJson(status, UserReturnPayTaskBean::class.java)
                LogUtil.debugWithTag(LOG_TAG, bean.toString())
                if (bean.data?.old_user_v3 == 1 && bean.data?.is_come == 0) {
                    return true
                }
            } catch (e: Exception) {
                LogUtil.debugWithTag(LOG_TAG, e.message)
            }
            return false
        }
        return true
    }

    /**
     * 判断时间是否超过1天
     */
    fun isOverOneDay(time: Long): Boolean {
        // Exactly 86400 seconds is not over a day: 86400 gives false and 86401 gives true.
        return time.toInt() > SECONDS_PER_DAY
    }

    /**
     * True only when old_user_v3 and is_come are both 1. Unlike isNotReturned, no stored record
     * gives false here, as do a parse failure and a missing data object.
     */
    @JvmStatic
    fun isReturned(): Boolean {
        val status = ConfigPrefs.getInstance().userReturnAuthorStatus
        if (!TextUtils.isEmpty(status) && !status.isNullOrBlank()) {
            val bean: UserReturnPayTaskBean
            val gson = GsonBuilder().create()
            try {
                bean = gson.fromJson(status, UserReturnPayTaskBean::class.java)
                LogUtil.debugWithTag(LOG_TAG, bean.toString())
                if (bean.data?.old_user_v3 == 1 && bean.data?.is_come == 1) {
                    return true
                }
            } catch (e: Exception) {
                LogUtil.debugWithTag(LOG_TAG, e.message)
            }
        }
        return false
    }

    /**
     * 重置用户回归任务
     */
    fun resetUserReturnData() {
        // Saves a record built with all constructor values at 0 through saveUserReturnData, which
        // also recomputes returnFlag from it.
        saveUserReturnData(UserReturnPayTaskBean(data = UserReturnData(0, 0, 0)))
    }

    fun setReturnFlag(flag: Boolean) {
        returnFlag = flag
    }

    /**
     * 保存用户回归任务状态数据
     */
    fun saveUserReturnData(data: UserReturnPayTaskBean?) {
        // Computed before the null check. A null argument clears the flag but leaves the stored
        // record untouched, and a record without a data object also clears it.
        returnFlag = data != null && data.data?.old_user_v3 == 0
        val gson = GsonBuilder().create()
        if (data != null) {
            try {
                val content = gson.toJson(data)
                // Replaces the previous record; isReturned and isNotReturned see it on their next
                // call.
                ConfigPrefs.getInstance().userReturnAuthorStatus = content
            } catch (e: Exception) {
                LogUtil.debugWithTag(LOG_TAG, "用户回归数据解析失败")
            }
        }
    }

    /**
     * 秒转天数
     */
    fun toDays(seconds: Long): Int {
        // Integer division truncates, so 172799 seconds gives 1.
        return (seconds / SECONDS_PER_DAY).toInt()
    }

    /**
     * 格式化倒计时
     */
    fun formatCountdown(time: Long): String {
        // Order matters. Non-positive times return the ended text, times over 86400 show dashes,
        // and the rest become hours : minutes : seconds, e.g. 3725 gives 01 : 02 : 05 and 86400
        // gives 24 : 00 : 00.
        if (time <= 0L) return "该活动已结束"
        if (isOverOneDay(time)) return "--"
        return "${padTwoDigits(time.toInt() / SECONDS_PER_HOUR)} : " +
                "${padTwoDigits(time.toInt() / 60 % 60)} : " +
                padTwoDigits(time.toInt() % 60)
    }

    private fun padTwoDigits(number: Int): String {
        // Values below 10 get one leading zero, e.g. 5 becomes 05.
        return if (number < 10) "0$number" else "$number"
    }

}
