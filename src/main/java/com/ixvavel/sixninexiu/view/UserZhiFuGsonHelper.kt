/*
 * Stores a ZhiFuResult as JSON in ConfigPrefs and reads it back, then uses the cached copy to
 * decide whether pay data must be requested again. Each call builds a default Gson, and parse
 * errors are logged and swallowed, so an unreadable stored string reads as null.
 */
package com.ixvavel.sixninexiu.view

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixvavel.sixninexiu.bean.ZhiFuResult
import com.ixvavel.sixninexiu.common.ConfigPrefs
import com.ixvavel.sixninexiu.common.util.LogUtil

object UserZhiFuGsonHelper{
    const val TAG = "UserZhiFuGsonHelper : "

    fun saveZhiFuResult(result: ZhiFuResult?) {
        val isSuccess = result != null
        // A null result writes nothing, leaving any earlier stored JSON in place.
        if (!isSuccess) {
            return
        }

        val gson = GsonBuilder()
                .create()
        try {
            val intention = gson.toJson(result)
            ConfigPrefs.getInstance().userZhifuInformation = intention
        }catch (e:Exception){
            LogUtil.debugWithTag(TAG,"用户支付数据解析失败")
        }

    }

    fun readZhiFuResult(): ZhiFuResult? {
        var result: ZhiFuResult? = null
        var str = ConfigPrefs.getInstance().userZhifuInformation
        // Empty or whitespace-only stored text counts as no cache.
        if (TextUtils.isEmpty(str) || str.isBlank()) {
            return null
        }
        val tempResult = str
        val gson = GsonBuilder()
                .create()
        try {
            result = gson.fromJson<ZhiFuResult>(tempResult, ZhiFuResult::class.java)
            LogUtil.debugWithTag(TAG,result.toString())
        }catch (e:Exception){
            LogUtil.debugWithTag(TAG,e.message)
        }

        return result
    }


    fun isBannersEmpty(): Boolean {
        val result = readZhiFuResult()
        // Returns false only when result, data and banners are all non-null and banners has at
        // least one item; an empty banners list gives true.
        return !(result != null && result.data != null && result.data.banners != null && (result.data.banners == null || result.data.banners.size > 0))
    }

    /** Whether the pay data must be fetched again: no usable cached result (as isBannersEmpty). */
    fun needRequest(): Boolean = isBannersEmpty()
}
