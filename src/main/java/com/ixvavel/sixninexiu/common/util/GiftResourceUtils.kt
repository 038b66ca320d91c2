/*
 * Keeps an in-memory map from gift id string to GiftInfo, filled from the gift-list JSON cached in
 * AppPrefs, or from a network request when nothing is cached. Construction parses the cache or
 * starts the request. The callback caches the raw response only for status 200 but parses it in
 * every success case. getGiftVersion starts a refetch whenever the map is empty and answers from
 * whatever the map holds at that moment, so it returns "" until the callback has filled the map.
 * Access goes through the lazily created companion instance.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.GiftInfoResultInfo
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.HttpClient2

class GiftResourceUtils {

    private var giftInfoMap = HashMap<String, GiftInfo>()

    init {
        val result: String? = AppPrefs.getInstance().getGiftListResult()
        if (!TextUtils.isEmpty(result)) {
            parseGiftList(result)
        } else {
            fetchAllGifts()
        }
    }

    fun fetchAllGifts() {
        val client = HttpClient2.getInstance()
        val params = NSRequestParams()
        params.put("roomType", 0)
        client.get2("https://api.live.example/index.php/common/getAllGiftList", params, object : JsonCallbackHandler<BaseResultInfo>() {
            override fun onSuccess(i: Int, s: String?, s1: String?, obj: BaseResultInfo?) {
                // Responses other than 200 are still parsed into the map but never cached.
                if (i == 200) {
                    AppPrefs.getInstance().setGiftListResult(s)
                }
                parseGiftList(s)
            }

            // Failures are ignored, so the map stays as it was and the next lookup on an empty map
            // requests again.
            override fun onFailure(i: Int, s: String?) {
            }
        })
    }

    fun getGiftInfoMap(): HashMap<String, GiftInfo> {
        return giftInfoMap
    }

    fun setGiftInfoMap(map: HashMap<String, GiftInfo>) {
        this.giftInfoMap = map
    }

    fun getGiftVersion(gid: String): String {
        if (giftInfoMap == null) {
            giftInfoMap = HashMap()
        }
        // An empty map starts a new fetch on every call until a response fills it.
        if (giftInfoMap!!.size <= 0) {
            fetchAllGifts()
        }
        val giftInfo = giftInfoMap!![gid]
        return if (giftInfo != null) giftInfo.updatetime else ""
    }

    fun parseGiftList(result: String?) {
        if (!TextUtils.isEmpty(result)) {
            val resultInfo = GiftInfoResultInfo.objectFromData(result)
            if (resultInfo != null && resultInfo.data != null) {
                // data is a list of lists, and every inner entry goes into one flat map keyed by
                // gid. A repeated gid keeps the last entry, and parsing only adds keys, never
                // removes them.
                for (i in resultInfo.data.indices) {
                    val mGiftInfos = resultInfo.data[i]
                    for (j in mGiftInfos.indices) {
                        val info = mGiftInfos[j]
                        giftInfoMap!![info.gid.toString()] = info
                    }
                }
            }
        }
    }

    companion object {
        private var sInstance: GiftResourceUtils? = null
            get() {
                if (field == null) {
                    field = GiftResourceUtils()
                }
                return field
            }

        val instance: GiftResourceUtils
            get() = sInstance!!
    }
}
