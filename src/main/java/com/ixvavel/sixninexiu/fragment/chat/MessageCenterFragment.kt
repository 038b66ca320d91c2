package com.ixvavel.sixninexiu.fragment.chat

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.gson.Gson
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.DynamicNoticeInfo
import com.ixvavel.sixninexiu.bean.FriendRequestListBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.AppCacheData
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.common.ConfigPrefs
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment3
import com.ixvavel.sixninexiu.fragment.friend.FriendListFragment
import com.ixvavel.sixninexiu.pushcore.NotificationSettingsHelper
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.NoticeEvent
import com.tencent.qcloud.tim.uikit.PushContants
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.tencent.qcloud.tim.uikit.bean.SysAndAnchorBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import ui.statusbar.util.StatusBarUtils
import kotlinx.android.synthetic.main.msg_messsagecenter_fragment.*

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息中心页面
 */
class MessageCenterFragment : BaseFragment3(), View.OnClickListener {
    private var rootView: View? = null
    private var needsRefresh: Boolean? = true

    private var redPointShown: Boolean? = false

    private val handler = Handler()

    private fun setupStatusBar() {
        activity?.let { act ->
            StatusBarUtils.setTopView(act, messagecenter_v_top)
            StatusBarUtils.applyStatusBar(act)
        }
    }

    private fun loadInteractiveNews() {
        val timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "500000")
        timConversation.getMessage(10, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(timMsgs: List<TIMMessage>?) {
                if (timMsgs != null && timMsgs.isNotEmpty()) {
                    val timMessage = timMsgs[0]
                    val unreadInteractionCount = UnreadMsgCountManager.getLazyInstance().countInteractionUnread()
                    if (unreadInteractionCount > 0) {
                        ViewUtils2.showView(messagecenter_iv_unreadinteractivenews)
                        messagecenter_iv_unreadinteractivenews?.text = unreadInteractionCount.toString()
                    } else {
                        ViewUtils2.hideView(messagecenter_iv_unreadinteractivenews)
                    }
                    val timElem = timMessage.getElement(0)
                    val element = timElem as TIMCustomElem
                    val noticeJson = element.desc
                    val notice = Gson().fromJson(noticeJson, DynamicNoticeInfo::class.java)

                    messagecenter_tv_interactivenews_content?.text = notice.content
                    ViewUtils2.showView(messagecenter_tv_interactivenews_pushtime)
                    messagecenter_tv_interactivenews_pushtime?.text = DateTimeUtil.getTimeFormatText(Date(notice.send_time * 1000L))
                } else {
                    messagecenter_tv_interactivenews_content?.text = "暂无新消息通知"
                    ViewUtils2.hideView(messagecenter_tv_interactivenews_pushtime)
                    ViewUtils2.hideView(messagecenter_iv_unreadinteractivenews)
                }
            }
        })

    }

    fun loadFriendRequests() {
        HttpClient2.getInstance().request("https://api.live.example/tcmsg/tim/getFriendRequestList", NSRequestParams(), object : ResponseCallback<FriendRequestListBean>() {
            override fun onSuccess(statusCode: Int, rawJsonResponse: String, bean: FriendRequestListBean?) {
                bean?.let {
                    if (it.code == 200) {
                        it.data?.let { list ->
                            list.within3days.forEach { item ->
                                if (item.status == 0 && !AppPrefs.getInstance().isFriendsAddMessage) {
                                    handler.post(NoOpRunnable)

                                    return

                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {

            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (needsRefresh!!) {
            childFragmentManager?.beginTransaction()
                    ?.replace(R.id.messagecenter_rv_container, ConversationListFragment(), "ConversationFragment")
                    ?.commit()
            setupStatusBar()
            needsRefresh = false
        }
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isShortInterval()) {
            return
        }
        when (v?.id) {
            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_close_push -> {
                AppCacheData.getInstance().setPushNoticeState(1)
                ViewUtils2.hideView(messagecenter_ll_push)
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_openpush -> {
                activity?.let {
                    NotificationSettingsHelper.openSettings(it)
                }
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_fv_setting -> {
                if (NineShowApplication.currentUser == null && activity != null) {
                    CommonUtils.initLoginHelper(activity, "请先登录")
                    return
                }
                UmengStatistics.onEvent("999006")
                val intent = Intent(activity, SubPageActivity::class.java)
                intent.putExtra("CLASSFRAMENT", ImSettingFragment::class.java)
                startActivity(intent)
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_fv_friends -> {
                if (NineShowApplication.currentUser == null && activity != null) {
                    CommonUtils.initLoginHelper(activity, resources.getString(R.string.live_login_audience))
                    return
                }
                // 好友
                UmengStatistics.onEvent("999007")
                val intent = Intent(activity, SubPageActivity::class.java)
                intent.putExtra("CLASSFRAMENT", FriendListFragment::class.java)
                val bundle = Bundle()
                redPointShown?.let { bundle.putBoolean("isShowRedPoint", it) }
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_clv_systemnotification -> {
                activity?.let {
                    // 系统通知
                    UmengStatistics.onEvent("999009")
                    val intent = Intent(it, SubPageActivity::class.java)
                    intent.putExtra("CLASSFRAMENT", SystemMessageFragment::class.java)
                    it.startActivity(intent)
                }
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_clv_interactivenews -> {
                if (NineShowApplication.currentUser == null && activity != null) {
                    CommonUtils.initLoginHelper(activity, "请先登录")
                    return
                }

                UnreadMsgCountManager.getLazyInstance().markInteractionMessagesRead()

                // 互动信息
                UmengStatistics.onEvent("999010")
                activity?.let {
                    val intent = Intent(it, SubPageActivity::class.java)
                    intent.putExtra("CLASSFRAMENT", DynamicNoticeFragment::class.java)
                    it.startActivity(intent)
                }
            }

            com.ixvavel.sixninexiu.appunion.R.id.messagecenter_iv_reportread -> {
                if (NineShowApplication.currentUser == null && activity != null) {
                    CommonUtils.initLoginHelper(activity, "请先登录")
                    return
                }
                UmengStatistics.onEvent("999008")
                CurrencyDialog.create(activity)
                        .setTitleText("确定忽略所有提示内容吗")
                        .setCurrencyText("确认忽略")
                        .setOnClickCallback {
                            if (it == 2) {
                                // 上传已读
                                TIMManager.getInstance().getConversationList().forEach { conversation ->
                                    conversation?.setReadMessage(null, ConversationReadCallback())
                                }
                                redPointShown = false
                                ViewUtils2.hideBadge(messagecenter_iv_unreadinteractivenews)
                                // 系统推送已读
                                BroadcastManager.getInstance().sendBroadcast("action_upload_allread")
                                UnreadMsgCountManager.getLazyInstance().markPushMessageRead(if (UnreadMsgCountManager.getLazyInstance().systemBean == null) "" else PushContants.systemBean?.tm_id!!.toString())
                                UnreadMsgCountManager.getLazyInstance().markInteractionMessagesRead()
                            }
                        }
            }
        }

        }

    /**
     * 声明 EventBus 回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(messageEvent: NoticeEvent) {
        messageEvent.run {
            when (noticeType) {
                1 -> {
                    messagecenter_iv_unreadsystemnotification?.visibility = View.VISIBLE
                    messagecenter_tv_systemnotification_content?.text = noticeName
                    messagecenter_tv_systemnotification_pushtime?.text = noticeTime
                    messagecenter_tv_systemnotification_pushtime?.visibility = View.VISIBLE

                    AppPrefs.getInstance().tencentSystemLast = Gson().toJson(messageEvent)
                }
                2 -> {
                    if (!isRead) {
                        AppPrefs.getInstance().isFriendsAddMessage = false
                        BroadcastManager.getInstance().sendBroadcast("action_unread_systemmsg", 1048581, null)
                        redPointShown = true
                    } else {
                        redPointShown = false
                    }
                    ConfigPrefs.getInstance().setTencentFriendApply(Gson().toJson(messageEvent))

                }
                5 -> {
                    if (!isRead) {
                        BroadcastManager.getInstance().sendBroadcast("action_chat_message_unread", 1048581, null)
                    }
                    loadInteractiveNews()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.msg_messsagecenter_fragment, null)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onReceive(action: String, requestCode: Int, resultBundle: Bundle) {
        super.onReceive(action, requestCode, resultBundle)
        when {
            TextUtils.equals(action, "action_refersh_badge") -> {
                if (TUIKitImpl.isInitTimSDK) {
                    needsRefresh = true
                    ConversationLayout(activity).initDefault(0)
                }
            }
            TextUtils.equals(action, "com.nineshow.logout") -> {
                needsRefresh = true
                messagecenter_tv_systemnotification_content?.text = "暂无新消息通知"

                ViewUtils2.hideView(messagecenter_tv_systemnotification_pushtime)
                messagecenter_tv_interactivenews_content?.text = "暂无新消息通知"
                ViewUtils2.hideView(messagecenter_tv_interactivenews_pushtime)
                ViewUtils2.hideView(messagecenter_iv_unreadinteractivenews)
                redPointShown = false
            }

            TextUtils.equals(action, "action_upload_systemread") -> {
                ViewUtils2.hideView(messagecenter_iv_unreadsystemnotification)
            }

            TextUtils.equals(action, "action_upload_friendread") -> {
                loadFriendRequests()
                redPointShown = false
            }

            TextUtils.equals(action, "action_upload_interactiveread") -> {
                ViewUtils2.hideView(messagecenter_iv_unreadinteractivenews)
            }

            TextUtils.equals(action, "action_task_refresh_gamelist") -> {
                setupStatusBar()
            }

            TextUtils.equals(action, "action_systemmessage_refresh") -> {
                val any = resultBundle.getSerializable("last_system_msg")
                if (any != null) {
                    updateSystemNotice(any as SysAndAnchorBean)
                } else {
                    updateSystemNotice(null)
                }
            }

            TextUtils.equals(action, "com.nineshow.login") -> {
                UnreadMsgCountManager.getLazyInstance().fetchSystemMessage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val hasPermission = activity?.let {
            NotificationManagerCompat.from(it)
        }?.areNotificationsEnabled()!!
        if (!hasPermission && AppCacheData.getInstance().getPushNoticeState() != 1) {
            ViewUtils2.showView(messagecenter_ll_push)
        } else {
            ViewUtils2.hideView(messagecenter_ll_push)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messagecenter_tv_close_push?.setOnClickListener(this)
        messagecenter_tv_openpush?.setOnClickListener(this)
        messagecenter_clv_interactivenews?.setOnClickListener(this)
        messagecenter_fv_setting?.setOnClickListener(this)
        messagecenter_fv_friends?.setOnClickListener(this)
        messagecenter_clv_systemnotification?.setOnClickListener(this)
        messagecenter_iv_reportread?.setOnClickListener(this)

        loadInteractiveNews()
        if (!TextUtils.isEmpty(ConfigPrefs.getInstance().tencentFriendApply) && NineShowApplication.currentUser != null) {
            val noticeEvent = Gson().fromJson<NoticeEvent>(ConfigPrefs.getInstance().tencentFriendApply, NoticeEvent::class.java)
            if (noticeEvent == null || !noticeEvent.isRead) {
                redPointShown = true
                // 更新红点
                BroadcastManager.getInstance().sendBroadcast("action_unread_systemmsg", 1048581, null)
            } else {
                redPointShown = false
            }

        }
        loadFriendRequests()
        updateSystemNotice(UnreadMsgCountManager.getLazyInstance().systemBean)
    }

    override fun addActions(filter: IntentFilter) {
        super.addActions(filter)
        filter.addAction("com.nineshow.logout")
        filter.addAction("action_refersh_badge")
        filter.addAction("action_task_refresh_gamelist")
        filter.addAction("action_upload_systemread")
        filter.addAction("action_upload_friendread")
        filter.addAction("action_upload_interactiveread")
        filter.addAction("action_upload_interactiveread")
        filter.addAction("action_systemmessage_refresh")
        filter.addAction("com.nineshow.login")
    }

    override fun isBroadcastEnabled(): Boolean {
        return true
    }

    class MessagePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val titles = arrayOf("最近聊天", "在线好友")
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun saveState(): Parcelable? {
            return null
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                ConversationListFragment()
            } else {
                com.ixvavel.sixninexiu.fragment.chat.FriendListFragment()
            }
        }

        override fun getCount(): Int {
            return titles.size
        }
    }

    private fun updateSystemNotice(systemBean: SysAndAnchorBean?) {
        if (systemBean != null) {
            if (!TextUtils.isEmpty(systemBean.title)) {
                if (systemBean.unReadCount > 0) {
                    ViewUtils2.showView(messagecenter_iv_unreadsystemnotification)
                    messagecenter_iv_unreadsystemnotification?.text = if (systemBean.unReadCount < 99) systemBean.unReadCount.toString() else "99+"
                } else {
                    ViewUtils2.hideView(messagecenter_iv_unreadsystemnotification)
                }
                messagecenter_tv_systemnotification_content?.text = systemBean.title
                messagecenter_tv_systemnotification_pushtime?.text = DateTimeUtil.getTimeFormatText(Date(systemBean.lastMessageTime.toLong() * 1000L))
                ViewUtils2.showView(messagecenter_tv_systemnotification_pushtime)
            }
        } else {
            messagecenter_tv_systemnotification_content?.text = "暂无新消息通知"
            ViewUtils2.hideView(messagecenter_tv_systemnotification_pushtime)
            ViewUtils2.hideView(messagecenter_iv_unreadsystemnotification)
            AppPrefs.getInstance().tencentSystemLast = ""
        }
    }
}
