/*
 * Serializes gift-send posts so that at most one is in flight. enqueueParams stores params by
 * their time_key and starts a send when idle. sendRequest posts to the gift endpoint and records
 * the key and body it sent. Each callback removes that entry and messages GiftHandler, which
 * clears requesting and sends the next pending entry. Caller threads and the handler share the
 * map, the flag and the current key and body, and every @Synchronized method and the handler lock
 * the same manager instance.
 */
package com.ixvavel.sixninexiu.common.util.api

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.util.ApiConstants
import com.ixvavel.sixninexiu.common.util.LogUtil
import org.json.JSONObject

/**
 * Queues gift requests keyed by "time_key" and sends them one at a time.
 */
class MoreVoiceSendGiftManager {

    private var sendGiftListener: ResponseListener? = null
    private var requesting = false
    private val TAG: String = "MoreVoiceSendGiftManager"
    /**
     * A HashMap keeps no insertion order, so the next entry sent is whichever one iteration yields
     * first, not necessarily the oldest. Enqueueing again under the same time_key replaces the
     * waiting entry.
     */
    private var pendingParams = HashMap<String, NSRequestParams>()
    private var handler:GiftHandler = GiftHandler(this)
    private var currentTimeKey:String = ""
    private var currentBody: String? = null


    interface ResponseListener {
        fun onSuccess(rawJsonResponse: String)
    }

    fun setSendGiftListener(onSendGiftInterface: ResponseListener) {
        this.sendGiftListener = onSendGiftInterface
    }

    @Synchronized
    fun enqueueParams(nsRequestParams: NSRequestParams) {
        val timeKey = nsRequestParams.getValue("time_key")
        // Params with an empty time_key are not stored, but an idle manager still sends any entry
        // already waiting.
        if (!TextUtils.isEmpty(timeKey)) {
            pendingParams!![timeKey]  = nsRequestParams
        }
        // While a request is in flight, the new entry just waits, and the handler picks it up
        // after the current callback.
        if (!requesting) {
            sendPending()
        }
    }

    /**
     * Only picks an entry and does not remove it. Removal waits for the response in
     * removeCurrentParams. Returns null when the map is empty.
     */
    fun getNextParams(): NSRequestParams? {
        var nsRequestParams:NSRequestParams? = null
        if (pendingParams!!.size > 0) {
            for (value in pendingParams!!.values) {
                if (value != null) {
                    nsRequestParams = value
                    break
                }
            }
        }
        return nsRequestParams
    }

    @Synchronized
    private fun sendPending() {
        if (pendingParams!!.size > 0) {
            val params = getNextParams()
            params?.let {
                sendRequest(it)
            }
        }
    }

    private fun removeCurrentParams() {
        // Removes the entry only if its string form still matches the body that was sent. For
        // example, if body A was sent under key k and the caller then stored B under k, B stays
        // and is sent next.
        if (pendingParams!!.size > 0 && pendingParams!![currentTimeKey]?.toString() == currentBody) {
            pendingParams!!.remove(currentTimeKey)
        }
    }

    private fun sendRequest(params: NSRequestParams?) {
        requesting = true
        currentTimeKey = params?.getValue("time_key").toString()
        // The caller reuses one params object for a batch, so the sent body tells it apart from a
        // newer entry under the same key.
        currentBody = params?.toString()
        HttpClient2.getInstance().post(ApiConstants.SEND_GIFT_URL, params,
                object : ResponseCallback<BaseResultInfo?>() {
                    @SuppressLint("LongLogTag")
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        LogUtil.errorWithTag(TAG,"onFailure    statusCode = $statusCode         errorMsg  = $errorMsg")
                        removeCurrentParams()
                        // A failed entry is still removed, so it is not retried, and the queue
                        // moves on.
                        handler.sendEmptyMessage(1)
                    }

                    @SuppressLint("LongLogTag")
                    override fun onSuccess(statusCode: Int, rawJsonResponse: String?, info: BaseResultInfo?) {
                        removeCurrentParams()
                        if (rawJsonResponse != null) {
                            LogUtil.errorWithTag(TAG,"onSuccess      statusCode = $statusCode         rawJsonResponse  = $rawJsonResponse")
                            sendGiftListener?.onSuccess(rawJsonResponse)
                            try {
                                val statusCode = JSONObject(rawJsonResponse).optInt("code")
                                // These codes stop the queue instead of sending the next request
                                if (statusCode == 4203 || statusCode == 4001) {
                                    // No message is sent here, so the remaining entries wait until
                                    // the next enqueueParams call starts sendPending.
                                    requesting = false
                                    return
                                }
                            } catch (e: Exception) {
                                // An unparsable body falls through and the queue continues.
                                e.printStackTrace()
                            }
                            handler.sendEmptyMessage(1)
                        } else {
                            handler.sendEmptyMessage(1)
                        }
                    }
                })
    }

    /**
     * A Handler built without a Looper uses the constructing thread's looper, which is the thread
     * that first creates the manager.
     */
    class GiftHandler(var manager: MoreVoiceSendGiftManager):Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Locks the same monitor as the @Synchronized methods, so clearing the flag and
                // picking the next entry cannot interleave with enqueueParams.
                synchronized(manager) {
                    manager.requesting = false
                    manager.sendPending()
                }
            }
        }

    }

    companion object {
        private var instance: MoreVoiceSendGiftManager? = null
        private fun setInstance(instance: MoreVoiceSendGiftManager) {
            Companion.instance = instance
        }

        private fun getInstance() = instance


        /**
         * Creates the manager on the first call and returns that same instance afterwards.
         */
        fun get(): MoreVoiceSendGiftManager {
            if (null == getInstance()) {
                setInstance(MoreVoiceSendGiftManager())
            }
            return getInstance()!!
        }
    }
}
