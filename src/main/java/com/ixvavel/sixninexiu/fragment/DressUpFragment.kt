/*
 * Shows a grid of badge or avatar-frame items in one of four modes, chosen by the integer in the
 * fragment arguments. Modes 1 and 2 list all badges or all frames from the server, and modes 3 and
 * 4 list the items the current user owns, fetched with their token. Each loader clears and refills
 * the one dataList given to the adapter, but notifies the adapter only when dressType matches that
 * loader's mode. The pre-change broadcasts reload the owned lists, item clicks open a dialog or
 * flip isshow, and checked-item changes are posted on EventBus. In modes 3 and 4, setupBackButton
 * scans IM messages for expiry notices and may clear the dress-up red-dot reminder; mode 4 waits
 * until the page is first visible before loading.
 */
package com.ixvavel.sixninexiu.fragment

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.BadgeDressUpAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BadgeBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.q.BaseEvent
import com.ixvavel.sixninexiu.im.RedDotManager
import com.ixvavel.sixninexiu.view.dialog.DressUpDialog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.android.synthetic.main.fragment_dressup_content.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class DressUpFragment : BaseFragment(), BadgeDressUpAdapter.OnItemClickListener, View.OnClickListener,
    BadgeDressUpAdapter.OnItemCheckedChangeListener {

    /**
     * Bundle key for the mode integer; newInstance writes it and onViewCreated reads it.
     */
    private val typeKey = "key_type"
    /**
     * Given to the adapter when it is built; the loaders clear and refill this same list rather
     * than assigning a new one.
     */
    private var dataList: ArrayList<BadgeBean.DataBean>? = null
    private var adapter: BadgeDressUpAdapter? = null
    /**
     * Mode: 1 all badges, 2 all frames, 3 owned badges, 4 owned frames; it stays null until
     * onViewCreated reads the arguments.
     */
    private var dressType: Int? = null
    private var pageView: View? = null
    /**
     * badgeExpired and frameExpired are set only by setupBackButton's scan and are never set back
     * to false here.
     */
    private var badgeExpired = false
    private var frameExpired = false
    /**
     * Set the first time a mode-4 page becomes visible, so loadFrameList and the message scan run
     * once; setupBackButton also reads it to decide whether a frame expiry notice is consumed.
     */
    private var frameFetched = false

    /**
     * Although this is an instance method, it builds a fresh DressUpFragment and stores type in
     * that fragment's arguments; the receiver's own fields are not used.
     */
    fun newInstance(type: Int): DressUpFragment {
        val bundle = Bundle()
        return DressUpFragment().apply {
            bundle.putInt(typeKey, type)
            arguments = bundle
        }
    }


    override fun createContentView(inflater: LayoutInflater?): View? {
        // Inflated with a null parent, so no container is used to resolve the root's layout
        // params.
        pageView = inflater?.inflate(R.layout.fragment_dressup_content, null)
        return pageView
    }


    override fun registerFilters(filter: IntentFilter) {
        super.registerFilters(filter)
        filter.addAction("action_pre_change_badge")
        filter.addAction("action_pre_change_frame")
    }

    /**
     * Reloads only in the matching mode; for example, a badge pre-change broadcast received by a
     * mode-4 fragment does nothing.
     */
    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals(action, "action_pre_change_badge")) {
            if (dressType != null && dressType == 3)
                loadBadgeList()
        } else if (TextUtils.equals(action, "action_pre_change_frame")) {
            if (dressType != null && dressType == 4)
                loadFrameList()
        }
    }

    override fun needsBroadcast(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null arguments bundle leaves dressType null, and a bundle without the key yields 0; in
        // both cases no branch of the when below runs.
        dressType = arguments?.getInt(typeKey)
        dataList = ArrayList()
        // The adapter is built only when activity, dressType and dataList are all non-null;
        // otherwise it stays null and every later adapter call is skipped.
        adapter = activity?.let { dressType?.let { it1 -> dataList?.let { it2 -> BadgeDressUpAdapter(it, it2, it1) } } }
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemCheckedChangeListener(this)
        dressup_recycle.layoutManager = GridLayoutManager(context, 3)
        dressup_recycle.adapter = adapter
        dresscontent_tbtn.setOnClickListener(this)
        // Mode 4 does not load here; its load is deferred to setUserVisibleHint. Modes 3 and 4
        // both hide dresscontent_rv.
        when {

            dressType == 1 -> {
                loadAllBadges(1)
                dresscontent_title.text = "全部徽章"
            }


            dressType == 2 -> {
                loadAllFrames(1)
                dresscontent_title.text = "最新头像框"
            }
            dressType == 3 -> {
                loadBadgeList()
                dresscontent_rv.visibility = View.GONE
                setupBackButton()
            }
            dressType == 4 -> {
                dresscontent_rv.visibility = View.GONE
            }
        }
    }


    /**
     * If this runs before onViewCreated, dressType is still null, so frameFetched stays false and
     * a later visible call can still load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (dressType != null && dressType == 4 && !frameFetched) {
                frameFetched = true
                loadFrameList()
                setupBackButton()
            }
        }
    }


    /**
     * state is sent as the "type" parameter; onClick passes 2 when the toggle is checked and 1
     * otherwise.
     */
    private fun loadAllBadges(state: Int) {
        val params = NSRequestParams()
        params.put("type", state)
        HttpClient2.getInstance()
            .get("https://www.showcenter.example/usercenter/dressUp/getAllBadge", params, object : ResponseCallback<BadgeBean>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(code: Int, msg: String?, bean: BadgeBean?) {
                    // Only a body code of 200 changes anything; other codes and onFailure leave
                    // the previous items and count in place.
                    if (bean?.code == 200) {
                        dataList?.clear()
                        if (bean.data.size > 0) {
                            dataList?.addAll(bean.data)
                            // Count label; for example, 7 returned items shows "共 7 个".
                            dresscontent_number?.text = "共 ${bean.data.size} 个"
                        } else {
                            dresscontent_number?.text = "共 0 个"
                        }
                        // The list is cleared in any mode, but the adapter is notified only in
                        // mode 1.
                        if (dressType == 1)
                            adapter?.notifyDataSetChanged()
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }
            })


    }

    private fun loadAllFrames(state: Int) {
        val params = NSRequestParams()
        params.put("type", state)
        HttpClient2.getInstance()
            .get("https://www.showcenter.example/usercenter/dressUp/getAllFrame", params, object : ResponseCallback<BadgeBean>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(code: Int, msg: String?, bean: BadgeBean?) {
                    if (bean?.code == 200) {
                        dataList?.clear()
                        if (bean.data.size > 0) {
                            dataList?.addAll(bean.data)
                            dresscontent_number?.text = "共 ${bean.data.size} 个"
                        } else {
                            dresscontent_number?.text = "共 0 个"
                        }
                        // As in loadAllBadges, only the matching mode, here 2, notifies the
                        // adapter.
                        if (dressType == 2) {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }
            })

    }

    /**
     * 我的头像框
     */
    private fun loadFrameList() {
        val params = NSRequestParams()
        // If currentUser is null, a null token is put into the params.
        params.put("token", NineShowApplication.currentUser?.token)
        HttpClient2.getInstance().get(
            "https://www.showcenter.example/usercenter/dressUp/getUserHaveFrame",
            params,
            object : ResponseCallback<BadgeBean?>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(code: Int, msg: String?, bean: BadgeBean?) {
                    if (bean?.code == 200) {
                        dataList?.clear()
                        if (bean.data.size > 0) {
                            dataList?.addAll(bean.data)
                            dresscontent_number?.text = "共 ${bean.data.size} 个"
                        } else {
                            // On an empty response the list is already cleared and the count label
                            // is left unchanged; the empty-state text is shown instead.
                            dressup_nobadge?.visibility = View.VISIBLE
                            dressup_nobadge?.text = "您还没有头像框哦，快到装扮-头像框看看吧~"
                        }
                        if (dressType == 4) {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }
            })
    }

    /**
     * 我的勋章
     */
    private fun loadBadgeList() {
        val params = NSRequestParams()
        params.put("token", NineShowApplication.currentUser?.token)
        HttpClient2.getInstance()
            .get("https://www.showcenter.example/usercenter/dressUp/getUserHaveBadge", params, object : ResponseCallback<BadgeBean?>() {
                override fun onSuccess(code: Int, msg: String?, bean: BadgeBean?) {
                    if (bean?.code == 200) {
                        // Unlike the other loaders, the list is cleared only when items came back,
                        // so an empty response keeps the previous badges in dataList.
                        if (bean.data.size > 0) {
                            dataList?.clear()
                            dataList?.addAll(bean.data)
                        } else {
                            dressup_nobadge?.visibility = View.VISIBLE
                            dressup_nobadge?.text = "您还没有徽章哦，快到装扮-徽章看看吧~"
                        }
                        if (dressType == 3) {
                            adapter?.notifyDataSetChanged()
                        }
                        // Posted after every 200 response, in any mode, carrying the adapter's
                        // checked items, or null when there is no adapter.
                        EventBus.getDefault().post(BaseEvent("event_show_default_badge", adapter?.getCheckedItems()))
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // The id is compared through the R class of the appunion package, not this module's R.
        if (v?.id == com.ixvavel.sixninexiu.appunion.R.id.dresscontent_tbtn) {
            if (dressType == 1) {
                if (dresscontent_tbtn.isChecked) {
                    loadAllBadges(2)
                } else {
                    loadAllBadges(1)
                }
            } else if (dressType == 2) {
                if (dresscontent_tbtn.isChecked) {
                    loadAllFrames(2)
                } else {
                    loadAllFrames(1)
                }
            }
        }
    }

    /**
     * 徽章、头像框卸载监听
     */
    override fun onItemClick(bean: BadgeBean.DataBean?, eventType: Int, type: String?) {
        // eventType 1 or 2 opens DressUpDialog for the bean, 3 toggles isshow on the rows whose
        // badge_id matches type, and any other value is ignored.
        if (eventType == 1 || eventType == 2) {
            DressUpDialog.create(activity, bean, eventType).show()
        } else if (eventType == 3) {
            // Each row whose badge_id equals type has its isshow flipped. The !! throws if
            // dataList is null.
            for (itme in dataList!!.indices) {
                if (TextUtils.equals(dataList?.get(itme)?.badge_id, type)) {
                    // isshow 1 becomes 0 and any other value becomes 1; for example, both 0 and 2
                    // become 1.
                    if (dataList?.get(itme)?.isshow == 1) {
                        dataList?.get(itme)?.isshow = 0
                    } else {
                        dataList?.get(itme)?.isshow = 1
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * CheckBox选择监听
     */
    override fun onItemChecked(checkedList: ArrayList<BadgeBean.DataBean>, checkedtype: Int) {
        // checkedtype 3 posts the badge pre-change event, 4 posts the frame one, and any other
        // value posts nothing.
        if (checkedtype == 3) {
            EventBus.getDefault().post(BaseEvent("event_pre_change_badge", checkedList))
        } else if (checkedtype == 4) {
            EventBus.getDefault().post(BaseEvent("event_pre_change_frame", checkedList))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Scans system messages for expired badge/head-frame notices and refreshes the dress-up reminder.
     */
    @SuppressLint("CheckResult")
    private fun setupBackButton() {
        // Requests up to 100 messages from the C2C conversation with peer "100000"; an error is
        // ignored, so the flags and the reminder stay unchanged.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "100000").getMessage(100, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(p0: Int, p1: String?) {
            }

            override fun onSuccess(message: List<TIMMessage>?) {
                // message!! throws if the callback delivers a null list.
                for (i in message!!.indices) {
                    // Only the first element of each message is examined.
                    val elem = message[i].getElement(0)
                    if (elem.type == TIMElemType.Custom) {
                        val customElem = elem as TIMCustomElem
                        if (!TextUtils.isEmpty(customElem.desc)) {
                            if (customElem.desc.contains("msgType")) {
                                // JSONObject and getString throw JSONException when desc is not
                                // valid JSON or has no msgType, and nothing here catches it; a
                                // desc without the text "msgType" is skipped before parsing.
                                val json = JSONObject(customElem.desc)
                                val type = json.getString("msgType")
                                if (TextUtils.equals(type, "HRM")) {
                                    val extra = json.getJSONObject("extra")
                                    if (extra != null) {
                                        val expire = extra.optString("expire")
                                        // A badge notice is always removed locally. A headframe
                                        // notice is removed, the reminder cleared and the refresh
                                        // broadcast sent only when frameFetched is true; otherwise
                                        // frameExpired is set and the message is kept.
                                        if (TextUtils.equals(expire, "badge")) {
                                            message[i].remove()
                                            badgeExpired = true
                                        } else if (TextUtils.equals(expire, "headframe") && frameFetched) {
                                            frameExpired = true
                                            message[i].remove()
                                            RedDotManager.getInstance().removeRemind("mine_dressup")
                                            BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null)
                                        } else if (TextUtils.equals(expire, "headframe") && !frameFetched) {
                                            frameExpired = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Clears the reminder for the badge-only case after the loop. For example, one
                // badge notice and no headframe notice clears it, but a headframe notice seen
                // while frameFetched is false blocks it.
                if (badgeExpired && !frameExpired) {
                    RedDotManager.getInstance().removeRemind("mine_dressup")
                    BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null)
                }
            }

        })
    }

}
