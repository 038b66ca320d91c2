/*
 * Shows a live room's true-love fan group and runs its join, renew, nickname and payment flows.
 * The room id and anchor flag come from the arguments set by newInstance and are read in
 * onViewCreated. That method then builds three child pages in a ViewPager and starts
 * loadRealLoveInfo, whose response is stored in realloveInfo and drawn by bindRealLoveInfo.
 * Payment goes from requestPayOrder to sendPayMessage, through messageHandler into
 * MiCommplatform.miUniPay, and the result comes back through finishPayProcess into the same
 * handler. setInterfaces must be called before a daily-task click reaches mLiveBaseInterface or
 * manager, because both are lateinit.
 */
package com.ixvavel.sixninexiu.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.BaseJsonHttpResponseHandler
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.adapter.TabPagerAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo
import com.ixvavel.sixninexiu.bean.RealLoveInfo
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.r.OnItemClickListener
import com.ixvavel.sixninexiu.common.r.ScrollListener
import com.ixvavel.sixninexiu.common.util.ChatHost
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.FloatPanelController
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.pay.CertVerifier
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.ixvavel.sixninexiu.view.dialog.DialogCallback
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog
import com.ixvavel.sixninexiu.view.dialog.RemindDialog
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import cz.msebera.android.httpclient.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides click handling, the fragment receives the scroll toggle through onToggle
 * (ScrollListener) and Mi payment results through finishPayProcess (OnPayProcessListener).
 */
class ArtistRoomFragment : BaseFragment3(), View.OnClickListener,
    ScrollListener, OnPayProcessListener {

    /**
     * Stays null until the first response with code 200 and data. Some handlers check for null and
     * return, but the join button and flip listener use !!, so they rely on a load having
     * finished.
     */
    private var realloveInfo: RealLoveInfo.DataBean? = null
    /**
     * Set in onViewCreated from the arguments; reading it earlier throws. The join and order code
     * call rid.toInt(), so a non-numeric value throws NumberFormatException there.
     */
    private lateinit var rid: String
    /**
     * Chooses the anchor branch in bindRealLoveInfo, which shows the edit icon instead of the
     * member card or the join button.
     */
    private var isAnchor = false
    /**
     * The child pages are assigned in onViewCreated before loadRealLoveInfo starts, because
     * bindRealLoveInfo calls into privilegeFragment and fansRankFragment.
     */
    private lateinit var privilegeFragment: RealLovePrivilegeFragment
    private lateinit var dailyTaskFragment: DailyTaskFragment
    private lateinit var fansRankFragment: LoveFansRankFragment
    /**
     * Loaded in onViewCreated; used by onToggle to slide the member card in and out.
     */
    private lateinit var inAnim: Animation
    private lateinit var outAnim: Animation
    /**
     * Both are set only by setInterfaces and are used only in the daily-task click handler.
     */
    private lateinit var mLiveBaseInterface: ChatHost
    private lateinit var manager: FloatPanelController
    /**
     * what-code for a message that carries a MiBuyInfo. The same handler also receives the SDK
     * result codes 0 and -1001 and the flip-refresh code 1.
     */
    private val payMessageId = 0x2710
    /**
     * Bound to the looper of the thread that builds the fragment; the !! throws if that thread has
     * none. Any exception inside a branch is logged and swallowed, so a missing view in the flip
     * branch does not crash.
     */
    private val messageHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            try {
                when (msg.what) {
                    payMessageId -> {
                        // The obj was attached by sendPayMessage through obtainMessage.
                        val miBuyInfo = msg.obj as MiBuyInfo
                        // 调用mibi支付,支付结果会在finishPayProcess中返回
                        try {
                            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, this@ArtistRoomFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // A result code of 0 counts as success: a toast is shown and the info is
                    // reloaded so that points, level and status are redrawn.
                    0 -> {
                        CommonUtils.showToast("充值成功！已经到账。")
                        loadRealLoveInfo()
                    }
                    -1001 -> CommonUtils.showToast("正在支付中，请不要重复操作.")
                    // Flip tick: inverting the check fires the listener set in bindRealLoveInfo,
                    // which plays the flip and swaps the text, and the next tick is then
                    // scheduled.
                    1->{
                        // The !! throws when the view is gone; the outer catch logs it.
                        val cbCheck = view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)!!
                        cbCheck.isChecked = !view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)!!.isChecked
                        scheduleRefreshMessage()
                    }
                }
                super.handleMessage(msg)
            } catch (e: Exception) {
                LogUtil.errorWithTag("e", "" + e.message)
            }
        }
    }
    /**
     * Posts flip message 1 after 10 seconds, so the week-rank box alternates its text every 10
     * seconds while ticks keep being posted.
     */
    private fun scheduleRefreshMessage() {
        messageHandler.sendEmptyMessageDelayed(1, 10000)
    }

    /**
     * Builds the Mi purchase with a fixed feeValue of 100 and the server order id. It then posts
     * the purchase to messageHandler, so miUniPay runs on the handler's looper thread.
     */
    private fun sendPayMessage(orderId: String) {
        // 然后发起支付
        val miBuyInfo = MiBuyInfo()
        miBuyInfo.cpUserInfo = NineShowApplication.cpUserInfo
        miBuyInfo.feeValue = 100
        miBuyInfo.cpOrderId = orderId
        messageHandler.sendMessage(messageHandler.obtainMessage(payMessageId, miBuyInfo))
    }

    /**
     * Fetches the group info for rid. Only a response with code 200 and non-null data replaces
     * realloveInfo and redraws; failures are ignored and leave the previous state in place.
     */
    private fun loadRealLoveInfo() {
        val params = NSRequestParams()
        params.put("rid", rid)
        HttpClient2.getInstance().get2("https://api.liveshow.example/api/truelove/getTrueLoveInfo", params, object : ResponseCallback<RealLoveInfo>() {
            override fun onSuccess(statusCode: Int, rawResponse: String?, info: RealLoveInfo?) {
                if (info != null && info.code == 200 && info.data != null) {
                    realloveInfo = info.data
                    bindRealLoveInfo()
                }
            }

            override fun onFailure(statusCode: Int, rawResponse: String?) {
            }
        })
    }

    /**
     * Returns at once while no info is loaded. It fills the header for every viewer, then takes
     * one of three branches: anchor, current member, or non-member.
     */
    private fun bindRealLoveInfo() {
        val data: RealLoveInfo.DataBean = realloveInfo ?: return
        ImageLoader.loadAvatar(context, data.anchorHeadimage, view?.findViewById(R.id.iv_reallove_anchor_avatar))
        view?.findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.text = "${data.anchorNickname}的真爱团"
        view?.findViewById<TextView>(R.id.tv_reallove_name)?.text = data.badge
        view?.findViewById<TextView>(R.id.tv_reallove_charm_count)?.text = "本月魅力值${data.points}"
        fansRankFragment.setFansCount(data.fans)
        // userData is dereferenced without a null check, so the response must always include it.
        privilegeFragment.selectPrivilege(data.userData.loveLevel)
        // Anchor branch: shows the edit icon, and its click reaches onClick and then
        // showNicknameEditDialog.
        if (isAnchor) {
            view?.findViewById<ImageView>(R.id.iv_reallove_name_modify)?.run {
                visibility = View.VISIBLE
            }
            view?.findViewById<ImageView>(R.id.iv_reallove_name_modify)?.setOnClickListener(this)
        } else if (data.isIsTrueLove) {
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.visibility = View.VISIBLE
            view?.findViewById<RoundRelativeLayout>(R.id.rl_reallove_join)?.visibility = View.GONE
            ImageLoader.loadAvatar(context, data.userData.headimage, view?.findViewById(R.id.iv_reallove_user_avatar))
            view?.findViewById<TextView>(R.id.tv_reallove_name_user)?.text = data.badge
            view?.findViewById<ImageView>(R.id.iv_reallove_user_level)?.setImageResource(CommonUtils.getLoveLevelIcon(data.userData.loveLevel, 1, false))
            view?.findViewById<ProgressBar>(R.id.progress_reallove_level)?.max = data.userData.nextlevelpoints
            view?.findViewById<ProgressBar>(R.id.progress_reallove_level)?.progress = data.userData.points
            view?.findViewById<TextView>(R.id.tv_reallove_level_progress)?.text = "${data.userData.points}/${data.userData.nextlevelpoints}"
            // A rank below 99 is shown as a number, so 45 gives "周贡献45名"; 99 or more, for example
            // 120, gives "周贡献99+名".
            if (data.userData.weekrank < 99) {
                view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.text = "周贡献${data.userData.weekrank}名"
            } else {
                view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.text = "周贡献99+名"
            }
            // expire is in seconds and is multiplied by 1000 to compare with epoch milliseconds.
            // For example, expire 2000 becomes 2,000,000 ms, which is long past, so "已过期" is
            // shown.
            if (data.userData.expire * 1000 > System.currentTimeMillis()) {
                view?.findViewById<TextView>(R.id.tv_reallove_indate)?.text = "有效期至\n${CommonUtils.formatDateChinese(data.userData.expire)}"
            } else {
                view?.findViewById<TextView>(R.id.tv_reallove_indate)?.text = "已过期"
            }
            // Starts the flip cycle for members. Each call to bindRealLoveInfo, including the
            // reload after payment, schedules one more tick.
            scheduleRefreshMessage()
            // Any check change, whether from a tap or from the tick, cancels pending ticks, flips
            // the box, and restarts the 10-second timer.
            view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.setOnCheckedChangeListener { _, isChecked ->
                messageHandler.removeMessages(1)
                val cbCheck = view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)
                cbCheck?.animateFlip(isChecked)
                scheduleRefreshMessage()
            }
        } else {
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.visibility = View.GONE
            view?.findViewById<RoundRelativeLayout>(R.id.rl_reallove_join)?.visibility = View.VISIBLE
            // Checks run in order. recordStatus "1" shows the quit notice, which blocks rejoining
            // that day. An opencount of 10 or more shows the limit dialog. Only otherwise does the
            // join flow start.
            view?.findViewById<RoundTextView>(R.id.tv_reallove_join)?.setOnClickListener {
                when {
                    realloveInfo!!.recordStatus == "1" -> {
                        showQuitDialog()
                    }
                    realloveInfo!!.userData.opencount >= 10 -> {
                        showMaxCountDialog()
                    }
                    else -> {
                        showJoinDialog()
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the info is loaded. A clickType of 2 in the confirm dialog goes on to
     * showJoinDialog.
     */
    private fun showRenewConfirmDialog() {
        if (realloveInfo == null) {
            return
        }
        CurrencyDialog.create(activity).apply {
            setTitleText("确认续费真爱团？")
            setOnClickCallback(object : BaseDialog.OnDialogClickListener {
                override fun onClickType(clickType: Int) {
                    if (clickType == 2) {
                        showJoinDialog()
                    }
                }
            })
        }
    }

    /**
     * Returns while detached. A user with family_module 1 gets the parents-mode hint and no
     * payment; everyone else starts DialogCallback's pay flow with the "trueLove" tag and the
     * numeric room id.
     */
    private fun showJoinDialog() {
        if (activity == null) {
            return
        }
        val user = NineShowApplication.currentUser
        if (user != null && user.family_module == 1) {
            if(activity!=null) {
                ParentsModleHintDialog(activity!!).show()
            }
            return
        }

        DialogCallback(activity!!, "trueLove", rid.toInt()).startPay()
    }

    /**
     * Shows a dialog pinned to the bottom at full width with no padding. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the name field bring up the soft keyboard inside the AlertDialog.
     */
    fun showNicknameEditDialog() {
        val dialog = AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create()
        val view = LayoutInflater.from(activity).inflate(R.layout.mblive_activefans_edit_title, null)
        dialog.show()
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val wl = window.attributes

        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wl
        window.setWindowAnimations(R.style.dialogWindowAnim)
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setContentView(view)
        val t1 = view.findViewById<TextView>(R.id.tv_tip_01)
        val t2 = view.findViewById<TextView>(R.id.tv_tip_02)
        val t3 = view.findViewById<TextView>(R.id.tv_tip_03)

        // Html.fromHtml renders the font tags, so each rule's key phrase appears in the highlight
        // colour.
        t1.text = Html.fromHtml("1.设置真爱团昵称后,真爱粉可以为您在 <font color=\"#FD265C\">全站代言</font>")

        t2.text = Html.fromHtml("2.团勋章昵称格式最多为<font color=\"#FD265C\">3个汉字</font>或数字、英文,也可以中英结合")

        t3.text = Html.fromHtml("3.每月(30天)仅限<font color=\"#FD265C\">一次</font>修改机会,如果有不符合命名标准的昵称,官方有权修改.")


        val nameInput = view.findViewById<TextView>(R.id.et_love_name)
        // The dialog stays open until sendNickname gets code 200 from the server.
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener { v: View? ->
            val nickname = "" + nameInput.text.toString()
            sendNickname(nickname, dialog)
        }
    }

    /**
     * An empty name is dropped silently. Otherwise a signed request sends it as "title". On code
     * 200 the header badge text is replaced and the dialog is closed, and the server message is
     * shown as a toast whenever a response is parsed.
     */
    private fun sendNickname(nickname: String, dialog: AlertDialog) {
        if (TextUtils.isEmpty(nickname)) {
            return
        }
        HttpClient.getInstance().getSigned("https://api.liveshow.example/ucenter/lovefans/setGroupFans", NSRequestParams().apply {
            put("title", nickname)
        }, object : BaseJsonHttpResponseHandler<BaseResultInfo>() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, rawJsonData: String?,
                                   errorResponse: BaseResultInfo?) {
                // Both network errors and unparsed bodies end here with a generic toast.
                ToastUtils.showShort("网络连接错误!", *arrayOf<Any>())
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, rawJsonResponse: String?,
                                   response: BaseResultInfo?) {
                if (response != null) {
                    if (response.code == 200 && view?.findViewById<TextView>(R.id.tv_reallove_name) != null) {
                        view?.findViewById<TextView>(R.id.tv_reallove_name)?.text = nickname
                        dialog.dismiss()
                    }
                    ToastUtils.showShort(response.message, *arrayOf<Any>())
                }
            }

            // Parses the raw body into BaseResultInfo with Gson. A syntax error is printed and
            // leaves the value null, so the return depends on the non-null assertion.
            override fun parseResponse(rawJsonData: String, isFailure: Boolean): BaseResultInfo {
                var realMessage: BaseResultInfo? = null
                val gson = GsonBuilder().create()
                try {
                    realMessage = gson.fromJson(rawJsonData, BaseResultInfo::class.java)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

                return realMessage!!
            }

        })
    }

    /**
     * Notice that a member who quits cannot rejoin the same day; its button needs no action.
     */
    fun showQuitDialog() {
        RemindDialog.create(context)
            .setTitleText("退出真爱团后，当天无法再次加入，1天后可再次加入此真爱团。")
            .setCurrencyText("确定")
            .setOnClickCallback(NoOpClickCallbackRemind)
    }
    /**
     * Stateless listener reused by every quit notice.
     */
    private object NoOpClickCallbackRemind : BaseDialog.OnDialogClickListener {
        override fun onClickType(clickType: Int) {
        }
    }

    /**
     * Expired-member notice. Button type 2 chains to the renew confirmation and then to
     * showJoinDialog.
     */
    fun showExpiredDialog() {
        RemindDialog.create(context)
            .setTitleText("过期状态下无法完成真爱任务，快去续费吧~")
            .setText("取消","去续费")
            .setOnClickCallback(object : BaseDialog.OnDialogClickListener {
            override fun onClickType(clickType: Int) {
                if (clickType == 2) {
                    showRenewConfirmDialog()
                }
            }
        })
    }
    /**
     * Shown when the viewer's opencount has reached the limit of 10 groups.
     */
    fun showMaxCountDialog() {
        RemindDialog.create(context)
            .setTitleText("最多可以加入10个真爱团，您已达数量上限，无法加入，您可以选择退出部分真爱团后继续加入。")
            .setCurrencyText("确定")
            .setOnClickCallback(NoOpClickCallbackMaxCount)
    }

    private object NoOpClickCallbackMaxCount : BaseDialog.OnDialogClickListener {
        override fun onClickType(clickType: Int) {
        }
    }


    companion object {
        /**
         * The only place the arguments are filled; onViewCreated reads both keys with !!, so a
         * fragment built another way throws.
         */
        fun newInstance(rid: String, isAnchor: Boolean): ArtistRoomFragment {
            val fragment = ArtistRoomFragment()
            val args = Bundle()
            args.putString("rid", rid)
            args.putBoolean("isAnchor", isAnchor)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Forwards the SDK result code as the message what after 1 second. 0 and -1001 get toasts in
     * the handler; other codes reach super.handleMessage with no effect of their own.
     */
    override fun finishPayProcess(what: Int, message: String?) {
        messageHandler.sendEmptyMessageDelayed(what, 1000)
    }

    /**
     * The two link items open AdvertiseActivity with the room id and the current user's token in
     * the URL. They need a logged-in user because of the !!, and isShortInterval drops rapid
     * repeat taps.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixvavel.sixninexiu.appunion.R.id.iv_reallove_name_modify -> {
                showNicknameEditDialog()
            }
            com.ixvavel.sixninexiu.appunion.R.id.tv_reallove_renew -> {
                showJoinDialog()
            }
            com.ixvavel.sixninexiu.appunion.R.id.tv_reallove_anchor_nickname -> {
                if (activity == null) {
                    return
                }
                if (CommonUtils.isShortInterval()) {
                    return
                }
                val intent = Intent(activity, AdvertiseActivity::class.java)
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_love?rid=$rid" + "&token=" + NineShowApplication.currentUser!!.token)
                intent.putExtra("title", "真爱团")
                intent.putExtra("advertiseMentTitle", "真爱团")
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
            com.ixvavel.sixninexiu.appunion.R.id.tv_reallove_charm_count -> {
                if (activity == null) {
                    return
                }
                if (CommonUtils.isShortInterval()) {
                    return
                }
                val intent = Intent(activity, AdvertiseActivity::class.java)
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_charm?rid=$rid" + "&token=" + NineShowApplication.currentUser!!.token)
                intent.putExtra("title", "魅力排行榜")
                intent.putExtra("advertiseMentTitle", "魅力排行榜")
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
            else -> {

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_real_love_fans, container, false)
    }

    /**
     * Cancels pending flip ticks so that none fire after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        messageHandler.removeMessages(1)
    }


    /**
     * Setup order matters: read the arguments, style and wire the tab strip, create the child
     * pages, then load the info. After that it attaches the listeners, animations and task
     * handler, and finally checks the Mi login.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both !! throw if the fragment was not built through newInstance.
        rid = arguments?.getString("rid")!!
        isAnchor = arguments?.getBoolean("isAnchor")!!
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).selectTab(0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setTabBottomMargin(0, 10, 0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setTextColorResources(R.color.c_ff638a, R.color.color_1a1a1a)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setTypefaceStyle(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).setOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                // Keeps the tab highlight in step with the page the user swipes to.
                override fun onPageSelected(p0: Int) {
                    requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).selectTab(p0)
                }

                override fun onPageScrollStateChanged(p0: Int) {
                }

            })
        // The title array must list three entries, in the order the fragments are added:
        // privilege, daily task, fans rank.
        val pages = resources.getStringArray(R.array.reallove_tabs)
        val listFragment = ArrayList<Fragment>()
        privilegeFragment = RealLovePrivilegeFragment.factory.create(rid)
        listFragment.add(privilegeFragment)
        dailyTaskFragment = DailyTaskFragment.newInstance(rid, isAnchor)
        listFragment.add(dailyTaskFragment)
        fansRankFragment = LoveFansRankFragment.newInstance(rid)
        listFragment.add(fansRankFragment)
        requireView().findViewById<ViewPager>(R.id.vp_reallove)?.run {
            adapter = TabPagerAdapter(childFragmentManager, pages, listFragment)
        }
        // A limit equal to the page count keeps every child fragment alive, so bindRealLoveInfo
        // can update pages that are off screen.
        requireView().findViewById<ViewPager>(R.id.vp_reallove)?.offscreenPageLimit = pages.size
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove)?.let {
            it.setViewPager(requireView().findViewById(R.id.vp_reallove))
        }
        // Runs after the child fragments are assigned, because the bind step calls into them.
        loadRealLoveInfo()
        requireView().findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reallove_charm_count)?.setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_reallove_container)?.setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.tv_reallove_renew)?.setOnClickListener(this)
        requireView().findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.setOnClickListener(this)
        inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_in)
        outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_out)
        fansRankFragment.setScrollHelper(this)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The card is hidden only when the slide-out ends; onToggle makes it visible again
            // before sliding it in.
            override fun onAnimationEnd(animation: Animation?) {
                this@ArtistRoomFragment.view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        dailyTaskFragment.setScrollListener(this)
        // Acts only for members who have not expired. Tasks 6 and 7 do nothing, 8 releases the PK
        // and hides the panel, 9 clears the PK view and hides it, and any other task hides the
        // panel. An expired member gets the renew notice instead.
        dailyTaskFragment.setOnTaskClickListener(object : OnItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean> {
            override fun onSelected(postion: Int, taskInfo: RealLoveDailyTaskInfo.DataBean.ListBean) {
                if (realloveInfo != null) {
                    when {
                        realloveInfo!!.isIsTrueLove && realloveInfo!!.userData.expire * 1000 > System.currentTimeMillis() -> {
                            if (taskInfo.id == 6 || taskInfo.id == 7) {
                                return
                            } else if (taskInfo.id == 8) {
                                mLiveBaseInterface.releasePk()
                                manager.hide()
                                return
                            } else if (taskInfo.id == 9) {
                                mLiveBaseInterface.clearPkView()
                                manager.hide()
                                return
                            }
                            manager.hide()
                        }
                        realloveInfo != null && realloveInfo!!.isIsTrueLove -> {
                            showExpiredDialog()
                        }

                    }
                }

            }
        })
        // When the Mi SDK reports no login, the host activity is closed.
        if (!MiCommplatform.getInstance().isLogged) {
            activity?.finish()
        }

    }

    /**
     * Tracks whether the member card is shown; it starts as true to match the card's visible state
     * after binding.
     */
    private var isExpanded: Boolean = true
    /**
     * Ignored for non-members and for repeats of the current state. Expanding makes the card
     * visible, then slides it in; collapsing slides it out, and outAnim's end listener hides it.
     */
    override fun onToggle(b: Boolean) {
        if (realloveInfo == null || !realloveInfo!!.isIsTrueLove) {
            return
        }
        if (isExpanded == b) {
            return
        }
        isExpanded = b
        if (b) {
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.visibility = View.VISIBLE
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.startAnimation(inAnim)
        } else {
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.startAnimation(outAnim)
        }
    }

    private val adImageIds = intArrayOf(
        R.drawable.true_love_ad_1,
        R.drawable.true_love_ad_2, R.drawable.true_love_ad_3
    )
    private var selectedIndex = -1
    /**
     * Must be called before any daily-task click is handled, or the lateinit fields throw.
     */
    fun setInterfaces(mLiveBaseInterface: ChatHost, manager: FloatPanelController) {
        this.mLiveBaseInterface = mLiveBaseInterface
        this.manager = manager
    }

    /**
     * Two linear 300 ms halves turn the view from 0 to 90 degrees, then from 270 to 360. The text
     * is swapped at the end of the first half, when the view is edge-on: forward shows the
     * companion days, back shows the week rank. The listener is added after start(), but it still
     * gets the end event that comes 300 ms later.
     */
    private fun View.animateFlip(forward: Boolean) {
        val animtorRotation1 = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f)
        val animtorRotation2 = ObjectAnimator.ofFloat(this, "rotationY", 270F, 360F)

        animtorRotation1.interpolator = LinearInterpolator()
        animtorRotation2.interpolator = LinearInterpolator()

        animtorRotation1.repeatCount = 0
        animtorRotation2.repeatCount = 0

        animtorRotation1.duration = 300
        animtorRotation2.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.play(animtorRotation1).before(animtorRotation2)
        animatorSet.start()
        animtorRotation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                if (forward) {
                    view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.text = "已陪伴${realloveInfo!!.userData.accompanydays}天"
                } else {
                    if (realloveInfo!!.userData.weekrank < 99) {
                        view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.text = "周贡献${realloveInfo!!.userData.weekrank}名"
                    } else {
                        view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.text = "周贡献99+名"
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * 请求支付订单
     */
    private fun requestPayOrder(productId: String, type: Int) {
        // Submits the order with the type as a string and the numeric room id. Both callbacks
        // return early when the activity is finishing, and activity!! throws if the fragment is
        // already detached.
        val s = "" + type.toString()
        val user = NineShowApplication.currentUser

        CertVerifier.submitOrder(productId, s, user, rid.toInt(), activity, object : CertVerifier.OrderCallback {
            override fun failure() {
                if (activity!!.isFinishing) {
                    return
                }
                CommonUtils.showToast("服务器连接超时，请重试")
            }

            override fun success(data: String?) {
                if (activity!!.isFinishing) {
                    return
                }
                if (data != null) {
                    LogUtil.error("getOrderdate-----$data")
                    try {
                        val json = JSONObject(data)
                        val code = json.optString("code")
                        json.optString("message")
                        if ("200" == code) {                  // 返回正确的充值订单，则进行充值
                            val info = json.optJSONObject("data")
                            // The order id from the "data" object feeds sendPayMessage, which
                            // posts to messageHandler; miUniPay then reports back through
                            // finishPayProcess.
                            val orderId = info!!.optString("orderid")
                            info.optInt("type", -1)
                            sendPayMessage(orderId)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

        })
    }
}
