/*
 * Tracks gift update times from two sources. The first is giftList and svgaList, loaded once from
 * the SvgGiftDownBean JSON cached in AppPrefs. The second is a persisted failure record in
 * AppPrefs made of gid#update pairs, each preceded by "&". getUpdateTime searches giftList before
 * svgaList, and saveUpdateTime edits only the in-memory beans. putFailure replaces or appends a
 * gid's pair, removeFailure drops it, and getFailureUpdate reads the update part back.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.google.gson.JsonParseException
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean.DataBean.GiftListBean
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean.DataBean.SvgaListBean
import com.ixvavel.sixninexiu.common.AppPrefs

class GiftUpdateStore {

    private var giftList: List<GiftListBean> = mutableListOf()

    private var svgaList: List<SvgaListBean> = mutableListOf()

    /**
     * If the cache is empty, fails to parse or lacks code 200, both lists stay empty and every
     * getUpdateTime returns "".
     */
    init {
        val str = AppPrefs.getInstance().svgGiftList
        if (!TextUtils.isEmpty(str)) {
            try {
                val bean = GsonUtil2.fromJson(str, SvgGiftDownBean::class.java)
                if (bean?.code == 200 && bean.data != null) {
                    giftList = bean.data.giftList
                    svgaList = bean.data.svgaList
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }
    }

    fun getUpdateTime(gid: String): String? {
        // The first match in giftList wins, and svgaList is searched only when giftList has none;
        // "" means neither list has the gid.
        if (giftList.size > 0) {
            giftList.forEach {
                if (TextUtils.equals(gid, it.gid)) {
                    return it.updatetime
                }
            }
        }
        if (svgaList.size > 0) {
            svgaList.forEach {
                if (TextUtils.equals(gid, it.gid)) {
                    return it.updatetime
                }
            }
        }
        return ""
    }

    /** Records update as gid's time in both lists, as getUpdateTime answers it from now on. */
    fun saveUpdateTime(gid: String, update: String) {
        // Only the in-memory beans change, so the JSON stored in AppPrefs keeps the old times.
        giftList.filter { TextUtils.equals(gid, it.gid) }.forEach { it.updatetime = update }
        svgaList.filter { TextUtils.equals(gid, it.gid) }.forEach { it.updatetime = update }
    }

    /**
     * Returns null when no failures are stored and "" when records exist but none matches gid.
     */
    fun getFailureUpdate(gid: String): String? {
        val failureinfo = AppPrefs.getInstance().getGiftDownloadStatus()
        if (TextUtils.isEmpty(failureinfo))
            return null
        // "&5#100&7#200" splits to ["", "5#100", "7#200"], and the leading empty piece stays
        // because only trailing empties are dropped; gid "7" then yields "200".
        val array = failureinfo.split("&".toRegex()).dropLastWhile { it.isEmpty() }
        // the last matching entry wins
        var failureUpdate = ""
        array.forEach {
            val array = it.split("#".toRegex()).dropLastWhile { it.isEmpty() }
            if (array.contains(gid) && array.size > 1) {
                failureUpdate = array[1]
            }
        }
        return failureUpdate
    }

    fun putFailure(gid: String, update: String) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(update))
            return
        val gidStr = "$gid#"
        val failureinfo = AppPrefs.getInstance().getGiftDownloadStatus()
        // An identical pair is already stored, so there is nothing to write.
        if (failureinfo.contains("$gid#$update")) {
            return
        }
        // The string is rebuilt from the non-empty pieces that don't contain "gid#", and then the
        // new pair is appended: "&5#100&7#200" with putFailure("5", "300") becomes "&7#200&5#300".
        if (failureinfo.contains(gidStr)) {
            val array = failureinfo.split("&".toRegex()).dropLastWhile { it.isEmpty() }
            val sf = StringBuffer("")
            for (i in array.indices) {
                if (TextUtils.isEmpty(array[i])) {
                    continue
                }
                if (array[i].contains(gidStr)) {
                    continue
                }
                sf.append("&" + array[i])
            }
            sf.append("&$gid#$update")
            AppPrefs.getInstance().setGiftDownloadStatus(sf.toString())
        } else {
            // For an unseen gid the pair is appended to the stored string, with "&" in front.
            val sf = StringBuffer(failureinfo)
            sf.append("&$gid#$update")
            AppPrefs.getInstance().setGiftDownloadStatus(sf.toString())
        }

    }

    fun removeFailure(gid: String, update: String) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(update))
            return
        val gidStr = "$gid#"
        val failureinfo = AppPrefs.getInstance().getGiftDownloadStatus()
        // No pair for this gid exists, so the stored string is left unchanged.
        if (!failureinfo.contains(gidStr)) {
            return
        }
        val array = failureinfo.split("&".toRegex()).dropLastWhile { it.isEmpty() }
        val sf = StringBuffer("")
        for (i in array.indices) {
            // Unlike putFailure, empty pieces are kept here: "&5#100&7#200" minus gid "5" becomes
            // "&&7#200".
            if (!array[i].contains(gidStr)) {
                sf.append("&" + array[i])
            }
        }
        AppPrefs.getInstance().setGiftDownloadStatus(sf.toString())
    }

    companion object {

        /**
         * The instance is created on first access and reused afterwards.
         */
        private var sInstance: GiftUpdateStore? = null
            get() {
                if (field == null) {
                    field = GiftUpdateStore()
                }
                return field
            }

        val instance: GiftUpdateStore
            get() = sInstance!!
    }
}
