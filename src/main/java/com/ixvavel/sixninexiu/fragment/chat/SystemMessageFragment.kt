/*
 * Shows a paged list of push system messages fetched from a server, with the first item drawn at
 * the bottom of a reversed list. onViewCreated sets up the list, adapter and refresh layout, then
 * requests the first page. Each pull-down in onRefresh advances the page and appends that page to
 * the shared messages list, which the adapter reads directly. After each successful response, the
 * first item's tm_id is reported as read. A flag in PushContants stays true from onViewCreated
 * until onDestroy.
 */
package com.ixvavel.sixninexiu.fragment.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.friendadd.SystemMessageAdapter
import com.ixvavel.sixninexiu.bean.IMSystemMessage
import com.ixvavel.sixninexiu.bean.IMSystemMessage.DataBean.ListBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager
import com.tencent.qcloud.tim.uikit.PushContants
import kotlinx.android.synthetic.main.msg_system_fragment.*

class SystemMessageFragment : BaseFragment(), OnRefreshLoadMoreListener {

    private var pageView: View? = null
    // This list is shared by reference with the adapter, so clearing or adding to it and then
    // calling notifyDataSetChanged redraws the list. It is null only until setupBackButton runs.
    private var messages: ArrayList<ListBean>? = null
    // Holds the total reported by the latest successful response. onRefresh compares it with
    // messages.size to decide whether another page exists.
    private var totalCount: Int = 0
    private var adapter: SystemMessageAdapter? = null
    // This is the 1-based page sent with every request. onRefresh increments it before a request,
    // and onFailure undoes that increment for appended loads.
    private var page = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title.text = "星河秀场"
        live_title_top.text = "系统消息"
        setupBackButton()
        // Runs after setupBackButton, so messages and adapter already exist when the response
        // arrives.
        requestMessages(true)
        PushContants.ISOPEANSYSTEM = true;
    }

    private fun setupBackButton() {
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(this)

        val baseLayoutManager = LinearLayoutManager(context)
        sys_recycle?.layoutManager = baseLayoutManager //设置下居底
        // With reverseLayout set, element 0 of messages is drawn at the bottom and later pages
        // appear above it.
        baseLayoutManager.reverseLayout = true
        messages = arrayListOf()
        adapter = SystemMessageAdapter(activity, messages)
        sys_recycle.adapter = adapter


        // When there is no arguments Bundle, type is null and takes the first branch, just as any
        // value other than 2 does.
        val type = arguments?.getInt("type")
        if (type !=2) {
            view_top?.visibility = View.GONE
            view_title?.visibility = View.VISIBLE
            live_viewtop?.visibility = View.GONE
        } else {
            view_top?.visibility = View.VISIBLE
            view_title?.visibility = View.GONE
            live_viewtop?.visibility = View.VISIBLE
        }
        iv_left?.setOnClickListener(HideChatListener)
    }

    override fun createContentView(inflater: LayoutInflater): View? {
        pageView = inflater.inflate(R.layout.msg_system_fragment, null)
        return pageView

    }


    // When isRef is true, messages is cleared before the page is added; otherwise the page is
    // appended. Each request asks for 20 items of msgtype 1.
    private fun requestMessages(isRef: Boolean) {
        val httpClient = HttpClient.getInstance()
        val params = NSRequestParams()
        params.put("msgtype", "1")
        params.put("limit", "20")
        params.put("page", page)
        // When getInstance returns null, no request is sent and nothing here finishes the refresh
        // indicator.
        if (httpClient != null) {
            httpClient.post(
                "http://api.streaming.example/tcmsg/tim/getPushMessageList",
                params,
                object : JsonHttpResponseHandler<IMSystemMessage>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        result: IMSystemMessage?
                    ) {
                        if (result != null && result.code == 200) {
                            // A response with code 200 must carry data; a null data makes the !!
                            // throw.
                            totalCount = result.data!!.total
                            if (isRef) {
                                messages?.clear()
                            }
                            messages?.addAll(result.data!!.list)
                            adapter?.notifyDataSetChanged()
                            // Index 0 is the first item of the first page since the last clear.
                            // With pages 1 and 2 loaded, it is still the first item of page 1.
                            if (messages != null && messages!!.size > 0) {
                                //把最新的消息已读到服务端
                                UnreadMsgCountManager.getLazyInstance()
                                    .markPushMessageRead(messages?.get(0)?.tm_id!!.toString())
                            }
                        }
                        if (isRef) {
                            refresh_layout?.finishRefresh()
                        } else {
                            refresh_layout?.finishRefresh()
                        }


                        // Runs even when result is null or its code is not 200, so the empty view
                        // follows whatever the list currently holds.
                        if (messages?.size!! > 0) {
                            no_data?.visibility = View.GONE
                        } else {
                            no_data?.visibility = View.VISIBLE
                        }
                    }

                    override fun onFailure(statusCode: Int, responseString: String?) {
                        // If loading page 2 fails, page returns to 1, and the next pull asks for
                        // page 2 again.
                        if (!isRef) {
                            page--
                        }
                        refresh_layout?.finishRefresh()
                    }
                })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag that onViewCreated set.
        PushContants.ISOPEANSYSTEM = false;
    }

    //隐藏聊天窗口
    object HideChatListener : View.OnClickListener {
        /**
         * Sends chat_type 2 with the action_hide_mblive_chat broadcast to any receiver registered
         * for that action.
         */
        override fun onClick(v: View?) {
            val bundle = Bundle()
            bundle.putInt("chat_type", 2)
            BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_chat", bundle)
        }
    }

    // Pulling down (the list runs bottom-up) loads the next, older page unless every message has
    // already been fetched
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Stops paging once the local list holds as many items as the server's reported total; the
        // refresh is finished without a request, and the page number is not advanced.
        if (messages != null && totalCount == messages?.size) {
            refresh_layout.finishRefresh()
            return
        }
        page++
        requestMessages(false)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
