/*
 * Sends a device heartbeat for the logged-in user once a minute. startHeartBeat replaces any
 * running timer with a new one whose task calls sendHeartBeat at once and then every 60 seconds,
 * and stopHeartBeat cancels and clears both the timer and its task. Each heartbeat posts the
 * user's uid and an actType of 2 for charged users or 1 otherwise. Callers reach one shared
 * instance through the companion's getInstance.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.HttpClient2
import java.util.Timer
import java.util.TimerTask

/**
 * <p> 设备信息长心跳
 */
internal class DeviceHeartBeatManager {
    /**
     * <!--说明： app计时器-->
     */
    private var timer: Timer? = null
    private var heartBeatTask: TimerTask? = null
    fun startHeartBeat() {
        // Stopping first keeps a single timer alive, since a second start would otherwise leave
        // the earlier Timer thread firing as well.
        stopHeartBeat()
        heartBeatTask = object : TimerTask() {
            override fun run() {
                sendHeartBeat()
            }
        }
        timer = Timer()
        // Delay 0 sends the first beat immediately, and the period of 60000 ms spaces later beats
        // one minute apart.
        timer!!.schedule(heartBeatTask, 0, 60000)
    }

    fun sendHeartBeat() {
        // With no logged-in user the beat is skipped, but the timer keeps running, so beats resume
        // once a user is set.
        if (NineShowApplication.currentUser == null)
            return
        var client2 = HttpClient2.getInstance();
        var params = NSRequestParams();
        params.put("uid", NineShowApplication.currentUser?.uid)
        // actType is 2 for a charged user and 1 otherwise.
        if (NineShowApplication.isCharged()) {
            params.put("actType", 2)
        } else {
            params.put("actType", 1)
        }

        client2.post("https://api.liveshow.example/api/deviceInfo/long", params, DeviceInfoCallback())
    }

    fun stopHeartBeat() {
        LogUtil.errorWithTag("startMicHeartBeat", "-stopMicHeart-------");
        if (timer != null)
            timer!!.cancel()
        if (heartBeatTask != null)
            heartBeatTask!!.cancel()
        // Nulling both fields lets a later stop run without effect and a later start build fresh
        // objects.
        timer = null
        heartBeatTask = null
    }

    internal class DeviceInfoCallback : JsonCallbackHandler<BaseResultInfo>() {

        override fun onSuccess(errorCode: Int, headers: String?, message: String?, serverData: BaseResultInfo?) {
        }

        override fun onFailure(errorCode: Int, errorMsg: String?) {
        }
    }

    companion object {

        // 首次访问时创建实例
        private var instance: DeviceHeartBeatManager? = null
            get() {
                // The instance is created on the first read of this property, which only happens
                // inside the synchronized getInstance getter.
                if (field == null) {
                    field = DeviceHeartBeatManager()
                }
                return field
            }

        val getInstance: DeviceHeartBeatManager
            @Synchronized get() {
                // The backing getter always fills the field first, so this never returns null.
                return instance!!
            }
    }

}
