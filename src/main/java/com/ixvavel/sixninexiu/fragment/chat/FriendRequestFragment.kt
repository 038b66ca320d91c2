/*
 * Shows pending friend requests read from one C2C instant-messaging conversation, and lets the
 * user accept a request or clear them all. initViews reads every message of that conversation and
 * parses the JSON in each custom element into an AddFriendsBean. It removes repeated senders with
 * dedupeUsers and appends the rest to friendRequests. setupBackButton then fetches the friend list
 * over HTTP, filters the requests and binds FriendAddAdapter. Accepting a request goes through
 * sendAcceptRequest, which runs initViews again when the server reports success.
 */
package com.ixvavel.sixninexiu.fragment.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.friendadd.FriendAddAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.AddFriendsBean
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.ConfigPrefs
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.im.FriendListBean
import com.ixvavel.sixninexiu.im.FriendRepository

import cz.msebera.android.httpclient.Header

class FriendRequestFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set by createContentView. Every method here dereferences it with !!, so calling any of them
     * before inflation throws NullPointerException.
     */
    private var rootView: View? = null
    private var adapter: FriendAddAdapter? = null
    /**
     * One list is used by the message loader, the friend-list filter, the clear button and the
     * adapter. initViews replaces it with a new empty list each time it runs.
     */
    private var friendRequests: ArrayList<AddFriendsBean>? = null
    /**
     * Kept so the clear button can delete this conversation's local messages. It stays null if the
     * SDK returned none.
     */
    private var conversation: com.tencent.imsdk.TIMConversation? = null

    override fun createContentView(inflater: LayoutInflater): View? {
        rootView = inflater.inflate(R.layout.msg_addfriends_fragment, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        (rootView!!.findViewById<View>(R.id.addfriend_title) as TextView).text = "好友请求"
        (rootView!!.findViewById<View>(R.id.addfriend_rl_right_tv) as TextView).visibility = View.VISIBLE
        (rootView!!.findViewById<View>(R.id.addfriend_rl_right_tv) as TextView).text = "清空"
        rootView!!.findViewById<View>(R.id.tv_close_tip).setOnClickListener(this)
        rootView!!.findViewById<View>(R.id.tv_to_setting).setOnClickListener(this)
        rootView!!.findViewById<View>(R.id.add_left_btn).setOnClickListener(this)
        // Empties the list, refreshes the adapter if one is bound yet, shows the empty view and
        // asks the SDK to delete the conversation's local messages. The deletion result is ignored
        // by ClearMessagesCallback.
        rootView!!.findViewById<View>(R.id.addfriend_rl_right_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (friendRequests != null)
                    friendRequests!!.clear()
                adapter?.notifyDataSetChanged()
                rootView!!.findViewById<View>(R.id.no_data).visibility = View.VISIBLE
                conversation?.deleteLocalMessage(ClearMessagesCallback())
            }
        })

        // The tips row follows the stored preference. tv_close_tip sets that preference to false,
        // so later loads hide the row.
        if (ConfigPrefs.getInstance().isFriendSettingTips) {
            rootView!!.findViewById<View>(R.id.rl_tips).visibility = View.VISIBLE
        } else {
            rootView!!.findViewById<View>(R.id.rl_tips).visibility = View.GONE
        }

        // A fresh list on every call means a rerun from sendAcceptRequest rebuilds the requests
        // from scratch instead of appending to old entries.
        friendRequests = ArrayList<AddFriendsBean>()

        val friendrequeslistview = rootView!!.findViewById<View>(R.id.friend_message_list) as RecyclerView?
        friendrequeslistview?.layoutManager = LinearLayoutManager(activity)

        conversation = com.tencent.imsdk.TIMManager.getInstance().getConversation(
                com.tencent.imsdk.TIMConversationType.C2C, "200000")
        // If the SDK gives no conversation, neither the list nor the empty and loading views are
        // updated here.
        if (conversation != null) {
            // Asks for up to Integer.MAX_VALUE messages with a null anchor message, so the SDK is
            // asked for as much history as it can return.
            conversation!!.getMessage(Integer.MAX_VALUE, null, object : com.tencent.imsdk.TIMValueCallBack<List<com.tencent.imsdk.TIMMessage>> {
                override fun onError(code: Int, des: String) {
                    rootView!!.findViewById<View>(R.id.no_data).visibility = View.VISIBLE
                    rootView!!.findViewById<View>(R.id.loading_layout).visibility = View.GONE
                }

                override fun onSuccess(timMessages: List<com.tencent.imsdk.TIMMessage>) {
                    // With no messages at all, the friend-list request is skipped and the empty
                    // view is shown directly.
                    if (timMessages.isEmpty()) {
                        rootView!!.findViewById<View>(R.id.no_data).visibility = View.VISIBLE
                        rootView!!.findViewById<View>(R.id.loading_layout).visibility = View.GONE
                    } else {
                        var addFriendBeans = ArrayList<AddFriendsBean>()
                        for (msg in timMessages) {
                            // Only the first element of each message is examined. A custom element
                            // at a later index is not read.
                            val elem : com.tencent.imsdk.TIMElem = msg.getElement(0)
                            when (elem.type) {
                                com.tencent.imsdk.TIMElemType.Custom -> {
                                    //解析自定义消息元素
                                    val customValue = (elem as com.tencent.imsdk.TIMCustomElem).desc
                                    val gson = GsonBuilder().create()
                                    try {
                                        // Each custom element's desc field is treated as JSON. A
                                        // message that fails to parse is skipped by the catch, and
                                        // the remaining messages are still processed.
                                        val addFriendsBean = gson.fromJson(customValue, AddFriendsBean::class.java)
                                        addFriendBeans.add(addFriendsBean)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                        if (friendRequests != null) {
                            // Only the new batch is deduplicated, not checked against entries
                            // already in friendRequests. Because initViews starts from an empty
                            // list, the batch is normally the whole content.
                            val distinctAddFriendBeans = dedupeUsers(addFriendBeans)
                            friendRequests!!.addAll(distinctAddFriendBeans)
                        }
                        // Runs even when no message parsed, so the adapter is still bound and the
                        // empty view is decided in the HTTP callbacks.
                        setupBackButton()
                    }
                }
            })
        }

        //把消息设置为已读状态
        com.tencent.imsdk.TIMManager.getInstance().getConversation(
                com.tencent.imsdk.TIMConversationType.C2C, "200000"). //会话类型：单聊
        //对方id，如果是单聊，为用户id，如果是群聊，则文群id
                setReadMessage(null, SetReadCallback())
    }

    // Loads the friend list, drops requests from users who are already friends and binds the adapter
    private fun setupBackButton() {
        HttpClient.getInstance().get("https://api.liveapp.example/tcmsg/tim/getfriendlist", null, object : BaseJsonHttpResponseHandler<FriendListBean>() {

            // Returns null after a toast when the body is not valid JSON. onSuccess then skips
            // filtering and binds the unfiltered requests.
            override fun parseResponse(rawJsonData: String, isFailure: Boolean): FriendListBean? {
                var bean: FriendListBean? = null
                val gson = GsonBuilder().create()
                try {
                    bean = gson.fromJson(rawJsonData, FriendListBean::class.java)
                } catch (e: JsonSyntaxException) {
                    ToastUtils.show(NineShowApplication.appContext, "好友列表数据解析出错")
                    e.printStackTrace()
                }

                return bean
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, rawJsonResponse: String, bean: FriendListBean?) {
                if (bean != null) {
                    // Only code 200 with a non-null friends list filters the requests. Any other
                    // code falls through and binds every request as loaded.
                    if (bean.code == 200) {
                        val userlist = bean.data.friends
                        if (userlist != null) {
                            //刷新DB中的用户数据（昵称，头像等可能会发生变化）
                            val friends = FriendRepository.getInstance().saveFriends(userlist)

                            if (friends != null && friends.size > 0) {
                                //已经为本地好友的，从申请列表中移除
                                for (savedFriend in friends) {
                                    if (friendRequests != null) {
                                        // Removes every request whose sender matches this saved
                                        // friend. For example, with saved uids 5 and 9 and
                                        // requests from 5, 7 and 9, only the request from 7
                                        // remains.
                                        friendRequests!!.removeAll { request -> savedFriend.uid == request.user.id }
                                    }
                                }
                            }
                        }
                    }
                }
                // A new adapter is created and attached on every load, so the accept listener
                // below has to be set again each time.
                adapter = FriendAddAdapter(activity, friendRequests)
                val followlistview = rootView!!.findViewById<View>(R.id.friend_message_list) as RecyclerView
                followlistview.adapter = adapter
                rootView!!.findViewById<View>(R.id.loading_layout).visibility = View.GONE
                // The empty view reflects how many requests survive the filtering.
                if (friendRequests != null && friendRequests!!.size > 0) {
                    rootView!!.findViewById<View>(R.id.no_data).visibility = View.GONE
                } else {
                    rootView!!.findViewById<View>(R.id.no_data).visibility = View.VISIBLE
                }
                adapter?.setOnAddFriendListener(object : FriendAddAdapter.OnAddFriendListener {
                    override fun onAddFriend(userid: String?) {
                        sendAcceptRequest(userid)
                    }
                })

            }

            // On failure the unfiltered list is bound and loading is hidden, but the empty view
            // keeps whatever visibility it had.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, rawJsonData: String?, bean: FriendListBean?) {
                ToastUtils.show(NineShowApplication.appContext, "网络连接出错!请重试!")
                adapter = FriendAddAdapter(activity, friendRequests)
                val followlistview = rootView!!.findViewById<View>(R.id.friend_message_list) as RecyclerView
                followlistview.adapter = adapter
                adapter?.setOnAddFriendListener(object : FriendAddAdapter.OnAddFriendListener {
                    override fun onAddFriend(userid: String?) {
                        sendAcceptRequest(userid)
                    }
                })
                rootView!!.findViewById<View>(R.id.loading_layout).visibility = View.GONE
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // These ids come from the appunion R class rather than the fragment's own R used when
            // registering the listeners.
            com.ixvavel.sixninexiu.appunion.R.id.tv_close_tip -> {
                rootView!!.findViewById<View>(R.id.rl_tips).visibility = View.GONE
                val configPrefs = ConfigPrefs.getInstance()
                configPrefs.setFriendSettingTips(false)
            }
            com.ixvavel.sixninexiu.appunion.R.id.tv_to_setting -> {
                val intent = Intent(activity, SubPageActivity::class.java)
                // Passes the settings fragment class under the key CLASSFRAMENT for
                // SubPageActivity to open.
                intent.putExtra("CLASSFRAMENT", FriendSettingsFragment.FriendRequestSettingFragment::class.java)
                startActivity(intent)
            }
            com.ixvavel.sixninexiu.appunion.R.id.add_left_btn ->
                activity?.finish()
        }
    }

    private fun sendAcceptRequest(userid:String?) {
        val client = HttpClient.getInstance()
        val params = NSRequestParams()
        // The accepted sender's id is sent as srcuid exactly as the adapter reports it, including
        // null.
        params.put("srcuid", userid)
        client.post("https://api.liveapp.example/tcmsg/tim/assentfriendrequest", params, object : BaseJsonHttpResponseHandler<BaseResultInfo>() {
            override fun parseResponse(rawJsonData: String, isFailure: Boolean): BaseResultInfo? {
                val gson = GsonBuilder().create()
                try {
                    return gson.fromJson(rawJsonData, BaseResultInfo::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, rawJsonData: String?, info: BaseResultInfo?) {
                ToastUtils.show(NineShowApplication.appContext, "网络连接失败!")
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, rawJsonResponse: String, info: BaseResultInfo?) {

                if (info != null) {
                    // Codes 200 and 402 both reload the whole screen through initViews before
                    // showing the server message. Other codes only show the message, and a null
                    // result shows nothing.
                    if (info.code == 200 || info.code == 402) {
                        initViews()
                        activity?.let { ToastUtils.show(it, info.message) }
                    } else {
                        activity?.let { ToastUtils.show(it, info.message) }
                    }
                }
            }
        })
    }


    /**
     * Both callbacks ignore their outcome, so a failed local deletion or read mark produces no
     * feedback.
     */
    class ClearMessagesCallback : com.tencent.imsdk.TIMCallBack {
        override fun onSuccess() {
        }
        override fun onError(code: Int, desc: String) {
        }
    }

    class SetReadCallback : com.tencent.imsdk.TIMCallBack {
        override fun onSuccess() {
        }
        override fun onError(code: Int, desc: String?) {
        }
    }

    /**
     * Keeps the first request for each user.id and preserves order. For example, senders 5, 7, 5,
     * 7 give 5, 7. The first bean is always added, and each later bean is compared against every
     * kept entry.
     */
    private fun dedupeUsers(beans: List<AddFriendsBean>): List<AddFriendsBean> {
        val distinct = ArrayList<AddFriendsBean>()
        for (bean in beans) {
            if (distinct.size > 0) {
                if (distinct.none { bean2 -> bean.user.id == bean2.user.id }) {
                    distinct.add(bean)
                }
            } else {
                distinct.add(bean)
            }
        }
        return distinct
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
