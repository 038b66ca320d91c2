package com.ixvavel.sixninexiu.tencentim

import android.os.Bundle
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.IMSystemMessage
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.PushContants
import com.tencent.qcloud.tim.uikit.bean.SysAndAnchorBean
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils
import org.json.JSONObject

/**
 * Unread counts of the message tab: private chats (IM conversations other than the system
 * accounts), interaction notices (conversation "500000") and official system notifications
 * (the push-message list, read up to the last tm_id marked read). Each change is announced with
 * "action_chat_message_unread" or "action_systemmessage_refresh", on which the badges recount.
 */
class UnreadMsgCountManager private constructor() {

    companion object {
        /** System accounts: notifications, friend requests, activities, live reminders, interactions. */
        private val SYSTEM_PEERS = setOf("100000", "200000", "300000", "400000", "500000")
        private const val INTERACTION_PEER = "500000"
        private const val SYSTEM_PEER = "100000"
        private const val PAGE_SIZE = 20

        private val shared: UnreadMsgCountManager by lazy { UnreadMsgCountManager() }

        @JvmStatic
        fun getInstance(): UnreadMsgCountManager = shared

        @JvmStatic
        fun getLazyInstance(): UnreadMsgCountManager = shared
    }

    /** The newest official notification, with its unread count; null before the first fetch. */
    val systemBean: SysAndAnchorBean?
        get() = PushContants.systemBean

    /** Unread messages of the private chats. */
    fun countChatUnread(): Int {
        var n = 0L
        for (c in TIMManager.getInstance().conversationList) {
            if (c.type == TIMConversationType.C2C && c.peer !in SYSTEM_PEERS) {
                n += c.unreadMessageNum
            }
        }
        return n.toInt()
    }

    fun countInteractionUnread(): Int =
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, INTERACTION_PEER).unreadMessageNum.toInt()

    fun getChatAndInteractionCount(): Int = countChatUnread() + countInteractionUnread()

    /** Everything the message tab's badge counts. */
    fun getUnreadCount(): Int = getChatAndInteractionCount() + (systemBean?.unReadCount ?: 0)

    fun markInteractionMessagesRead() {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, INTERACTION_PEER).setReadMessage(null, null)
        refreshUnreadCount()
    }

    /** Announces the current counts. */
    fun refreshUnreadCount() {
        BroadcastManager.getInstance().sendBroadcast("action_chat_message_unread", 1048581, null)
    }

    /** At start: the system notifications are fetched, and the counts announced. */
    fun syncUnreadCount() {
        fetchSystemMessage()
        refreshUnreadCount()
    }

    /**
     * Loads the newest page of official notifications: the newest becomes systemBean, with the
     * number of those newer than the last one read as its unread count.
     */
    fun fetchSystemMessage() {
        if (NineShowApplication.currentUser == null) {
            return
        }
        val params = NSRequestParams()
        params.put("msgtype", "1")
        params.put("limit", PAGE_SIZE.toString())
        params.put("page", 1)
        HttpClient.getInstance().post(
            "http://api.streaming.example/tcmsg/tim/getPushMessageList",
            params,
            object : JsonHttpResponseHandler<IMSystemMessage>() {
                override fun onSuccess(statusCode: Int, responseString: String?, result: IMSystemMessage?) {
                    val list = result?.data?.list
                    if (result == null || result.code != 200 || list.isNullOrEmpty()) {
                        return
                    }
                    val lastRead = lastReadTmId()
                    val newest = list[0]
                    val bean = SysAndAnchorBean()
                    val json = try {
                        JSONObject(newest.content ?: "")
                    } catch (e: Exception) {
                        JSONObject()
                    }
                    bean.title = json.optString("content").ifEmpty { json.optString("title") }
                    bean.content = newest.content
                    bean.tm_id = newest.tm_id?.toLong() ?: 0L
                    bean.lastMessageTime = json.optLong("send_time")
                    bean.messagType = 1
                    bean.conversationId = "100000"
                    bean.unReadCount = list.count { (it.tm_id?.toLong() ?: 0L) > lastRead }
                    PushContants.systemBean = bean
                    announceSystemMessage()
                }

                override fun onFailure(statusCode: Int, responseString: String?) {
                }
            })
    }

    /**
     * The official notifications up to tmId are read: on the device (the count above) and on the
     * IM server, where the system account's conversation that pushed them is marked read.
     */
    fun markPushMessageRead(tmId: String) {
        val id = tmId.toLongOrNull() ?: return
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, SYSTEM_PEER).setReadMessage(null, null)
        if (id > lastReadTmId()) {
            SharedPreferenceUtils.putStringData(readKey(), id.toString())
        }
        val bean = systemBean
        if (bean != null && bean.tm_id <= id) {
            bean.unReadCount = 0
        }
        announceSystemMessage()
    }

    /** Drops the session's notification state. */
    fun onLogout() {
        PushContants.systemBean = null
        announceSystemMessage()
    }

    private fun announceSystemMessage() {
        val bundle = Bundle()
        bundle.putSerializable("last_system_msg", systemBean)
        BroadcastManager.getInstance().sendBroadcast("action_systemmessage_refresh", 1048581, bundle)
    }

    private fun readKey(): String = "sp_push_read_tm_id_" + (NineShowApplication.currentUser?.uid ?: "")

    private fun lastReadTmId(): Long = SharedPreferenceUtils.getStringData(readKey()).toLongOrNull() ?: 0L
}
