/*
 * Recharge screen: shows preset amounts in a three-column grid, takes a preset or custom amount
 * and a wallet choice, and places an order through CertVerifier. The server's reply picks one of
 * several payment paths: the Alipay SDK on a worker thread, the WeChat SDK through
 * WeChatPayManager, Mi unified pay through mHandler, or a hidden WebView that redirects to wallet
 * apps. generateOrderResult sets orderId, param and miBuyInfo before any path reads them. A
 * confirmed payment starts order polling (checkOrder or checkOrderThird), which ends in
 * notifyUserInfo refreshing the balance. isNoCallBackPay marks WebView payments so onResume polls
 * once when the user returns.
 */
package com.ixvavel.sixninexiu.pay

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.adapter.ZhiFuAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.Banner
import com.ixvavel.sixninexiu.bean.Data
import com.ixvavel.sixninexiu.bean.Option
import com.ixvavel.sixninexiu.bean.ZhiFuResult
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.constants.AppConstants
import com.ixvavel.sixninexiu.im.RedDotManager
import com.ixvavel.sixninexiu.view.ZhiFuItemTypeView
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog
import com.ixvavel.sixninexiu.view.UserZhiFuGsonHelper
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.setVisible
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import ui.statusbar.util.StatusBarUtils
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

/**
 * 充值页面
 *
 * 有Banner时顶部为长背景+Banner，否则为短背景
 */
class ZhiFuActivity : BaseActivity(), OnPayProcessListener {
    /**
     * The header percentages are multiplied by widthScreen. For a 1080 px screen,
     * HEAD_LONG_PERCENT gives 709 px, HEAD_SHORT_PERCENT gives 544 px and ITEM_PERCENT gives a 13
     * px cell gap.
     */
    companion object {
        const val Tag = "ZhiFuActivity >> "
        /**
         * These are the values of payType. They are also passed to ZhiFuItemTypeView.setType to
         * label the two wallet tiles.
         */
        const val PAY_WECHAT = 0
        const val PAY_ALI = 1
        const val HEAD_LONG_PERCENT = 0.657  // Banner存在时 长背景占比
        const val HEAD_SHORT_PERCENT = 0.504 // Banner不存在时 短背景占比
        const val HEAD_BANNER_WIDTH_PERCENT = 0.936 // Banner占屏幕的宽比
        const val HEAD_BANNER_SELF_PERCENT = 0.228 // Banner占自己的屏幕比
        const val ITEM_PERCENT = 0.0125

        /**
         * Starts the screen with no extras, so chargeNum is -1, chargeRid is 0 and source is 0,
         * and no order is placed automatically.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhiFuActivity::class.java))
        }
    }

    // 充值相关
    private var chargeType = 0
    /**
     * Read lazily from the "num" extra, and -1 when there is no intent or extra. initViews places
     * an order automatically only when this is at least 1.
     */
    private val chargeNum: Int by lazy { intent?.getIntExtra("num", -1) ?: -1 }
    /**
     * Forwarded unchanged to CertVerifier.createOrder with every order placed here.
     */
    private val chargeRid: Int by lazy { intent?.getIntExtra("rid", 0) ?: 0 }
    /**
     * When this equals 1, userPayConfirm and notifyUserInfo send extra statistics events.
     */
    private val source: Int by lazy { intent?.getIntExtra("source", 0) ?: 0 }
    private var dialog: Dialog? = null
    /**
     * kuaiFuWXPay sets this to true. The WebView client sets it back to false when the target
     * wallet app is missing. onResume clears it before polling, so each WebView payment is polled
     * on resume at most once.
     */
    private var isNoCallBackPay = false // 是否走的 第三方微信或支付宝充值

    // 列表 相关
    private val widthScreen: Int by lazy { resources?.displayMetrics?.widthPixels ?: 0 }
    /**
     * The adapter holds this same list. setData refills it in place and appends one synthetic
     * option last, which is the custom-amount cell.
     */
    private val datas: MutableList<Option> = mutableListOf()
    private val adapter = ZhiFuAdapter(datas, 0)
    var payType = PAY_WECHAT
    /**
     * Set from the adapter's itemType: 0 means a preset cell and 1 means the custom cell. For the
     * custom cell payItemPosition is -1.
     */
    private var payItemType = 0
    private var payItemPosition = 0
    /**
     * Written by the adapter's userInputListener and reset to null whenever a cell is selected.
     */
    private var customMoney: CharSequence? = null // 自定义内容

    // 支付相关
    private val payUtil = CertVerifier()
    /**
     * Set only by a successful generateOrderResult. The order queries and onResume's check read it
     * afterwards.
     */
    private var orderId: String? = null
    /**
     * Holds the "sign" field for charge type 110 and the "transid" field otherwise. aliPayTask
     * hands it to PayTask.pay.
     */
    private var param: String? = null
    /**
     * Built before ID_PAYMENT is sent, because the handler reads it when launching Mi pay.
     */
    private var miBuyInfo: MiBuyInfo? = null
    /**
     * Used as a message what value. finishPayProcess forwards Mi result codes as what values into
     * the same switch, alongside the codes 0, -1001, 2, 7, 10001 and 23.
     */
    private val ID_PAYMENT = 10000

    /**
     * Spaces the three grid columns using the adapter position modulo 3. With a 13 px gap, the
     * left cell gets 13 px on its right, the middle cell 13 px on both sides and the right cell 13
     * px on its left. Every row after the first (position above 2) also gets a 13 dp top offset
     * converted to pixels.
     */
    val decoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            when {
                position % 3 == 0 ->
                    // left 的情况
                    outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                position % 3 == 1 -> {
                    // middle 的情况
                    outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
                }
                else ->
                    // right 的情况
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
            }

            if (position > 2) {
                outRect.top = (13 * resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * Created with the no-argument Handler, so it runs on the thread that builds the activity, the
     * main thread. Results from the Alipay worker thread, Mi callbacks and the polling code all
     * end up here, and the outer try only logs exceptions.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                val result = msg.obj as? String
                when (msg.what) {
                    // what 0 arrives through finishPayProcess when Mi pay reports code 0. It
                    // refreshes the balance from the server.
                    0 -> {
                        CommonUtils.showToast("充值成功！已经到账。")
                        notifyUserInfo()
                    }
                    -1001 -> {
                        CommonUtils.showToast("正在支付中，请不要重复操作.")
                    }
                    // Alipay's raw result string. The status text is cut out between
                    // "resultStatus=" and "};memo=", and "9000" counts as paid and starts order
                    // polling. If AliPayResult reports status 1, a sign-check alert is shown. Any
                    // other status shows a generic failure, and any parsing exception shows the
                    // raw result.
                    2 -> {
                        // 支付宝支付
                        if (result == null) return
                        try {
                            val resultStatus = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="))
                            val payResult = AliPayResult(result)
                            if (payResult.resultStatus == 1) {
                                PayAlertHelper.show(this@ZhiFuActivity, "提示", resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                            } else if (TextUtils.equals(resultStatus, "9000")) {
                                NineShowApplication.setCharged(true)
                                checkOrder()
                            } else {
                                PayAlertHelper.show(this@ZhiFuActivity, "提示", "支付失败.", R.drawable.infoicon)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PayAlertHelper.show(this@ZhiFuActivity, "提示", result, R.drawable.infoicon)
                        }
                    }
                    // Launches Mi unified pay with miBuyInfo and this activity as the listener, so
                    // the outcome returns through finishPayProcess.
                    ID_PAYMENT -> {
                        // 小米支付
                        try {
                            MiCommplatform.getInstance().miUniPay(this@ZhiFuActivity, miBuyInfo, this@ZhiFuActivity) //发起支付请求
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Sent by checkOrder when polling or the order query fails.
                    7 -> {
                        showOrDismissDialog(false)
                        ToastUtils.showToast("充值失败,请检查网络后重试！")
                    }
                    // Sent by checkOrderSuccess once the order is confirmed. It closes the loading
                    // dialog and clears the first-pay tip flag.
                    10001 -> {
                        showOrDismissDialog(false)
                        NineShowApplication.setFirstShowPayGiftTip(false)
                        ToastUtils.showToast("充值成功！已经到账。")
                    }
                    // Sent by checkOrderThird when its shorter polling fails. A WebView payment
                    // may still settle later, so it shows a notice rather than a failure.
                    23 -> ToastUtils.show(NineShowApplication.appContext, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                }
            } catch (e: Exception) {
                LogUtil.debugWithTag(Tag, e.message)
            }

        }
    }

    /**
     * Receives results from the WeChat SDK. Success marks the app as charged and starts order
     * polling. Error codes 1 to 3 each show a toast, and any other code is ignored.
     */
    private val mWXPayCallBack = object : WeChatPayManager.PayCallback {
        override fun onSuccess() {
            NineShowApplication.setCharged(true)
            checkOrder()
        }

        override fun onError(errCode: Int) {
            when (errCode) {
                1 -> Toast.makeText(this@ZhiFuActivity, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show()
                2 -> Toast.makeText(this@ZhiFuActivity, "参数错误", Toast.LENGTH_SHORT).show()
                3 -> Toast.makeText(this@ZhiFuActivity, "支付失败", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onCancel() {
            Toast.makeText(this@ZhiFuActivity, "支付取消", Toast.LENGTH_SHORT).show()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_zhifu)
    }


    /**
     * Wires up views and listeners, sizes the wallet tiles and creates the hidden payment WebView.
     * It then requests the app config, and when chargeNum is given it places that order after a
     * delay.
     */
    override fun initViews() {
        UmengStatistics.onEvent("95008")

        // Pushes the title bar down by the status bar height, so it sits below the status bar
        // rather than under it.
        findViewById<RelativeLayout>(R.id.rlTitle).layoutParams = (findViewById<RelativeLayout>(R.id.rlTitle).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = getStatusBarHeight()
        }

        // 使用GridLayoutManager，spanCount 为 3
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.zhifu_title)
        findViewById<RecyclerView>(R.id.recy).layoutManager = GridLayoutManager(this@ZhiFuActivity, 3)
        findViewById<RecyclerView>(R.id.recy).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        // Keeps the confirm label in step with the custom amount. A non-empty customMoney must
        // parse as an Int here. An empty value restores the custom prompt.
        adapter.userInputListener = {
            LogUtil.debugWithTag(Tag, "自定义金额 : $it")
            customMoney = it
            when (!customMoney.isNullOrEmpty()) {
                true -> findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm, customMoney.toString().toInt())
                false -> findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm_custom)
            }
        }

        // The two wallet tiles share the screen width minus 32 dp, and each is 0.256 as tall as it
        // is wide. At 1080 px and density 3, (1080 - 96) / 2 gives 492 px wide and 125 px high.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).layoutParams = findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).layoutParams.apply {
            this.width = (widthScreen - dpToPx(32)) / 2
            this.height = (this.width * 0.256).toInt()
        }

        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).layoutParams = findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).layoutParams.apply {
            this.width = (widthScreen - dpToPx(32)) / 2
            this.height = (this.width * 0.256).toInt()
        }

        setTitleAlpha()
        // WeChat starts checked to match the default payType of PAY_WECHAT.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setType(PAY_WECHAT).setChecked(true)
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setType(PAY_ALI)
        // Each tile listener sets payType and checks only its own tile, so the checked tile and
        // payType stay in step.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setOnClickListener {
            payType = PAY_WECHAT
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setChecked(true)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setChecked(false)
        }

        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setOnClickListener {
            payType = PAY_ALI
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setChecked(false)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setChecked(true)
        }

        // Clears selection on every option, marks the tapped one and drops any custom text. A
        // preset records its position and shows its amount on the button. The custom cell
        // (itemType 1) sets position -1 and restores the custom prompt.
        adapter.selectListener = { position, itemType ->
            datas.map { it.selected = false }
            datas[position].selected = true
            adapter.notifyDataSetChanged()
            customMoney = null
            payItemType = itemType
            setStatisticsEvent(position)
            if (itemType != 1) {
                payItemPosition = position
                findViewById<Button>(R.id.btConfirm).post {
                    findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm, datas[position].amount)
                }
            } else {
                payItemPosition = -1
                findViewById<Button>(R.id.btConfirm).post {
                    findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm_custom)
                }
            }
        }

        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            userPayConfirm()
        }

        initKuaiFuPay()
        // 界面加载支付参数
        getRoomSystemMessage()

        // Auto order for the amount passed in the intent, posted on mHandler so the back handlers
        // can cancel it. The charge type is typeOneTen, or 110 when typeOneTen is 0. For example,
        // 0 gives 110 and 5 stays 5.
        if (chargeNum >= 1) {
            mHandler.postDelayed({
                getOrderdate(chargeNum, AppConstants.typeOneTen.takeIf { it == 0 }?.plus(110)
                        ?: AppConstants.typeOneTen)
            }, 800)
        }
    }

    /**
     * Sends one event per known preset amount. Amounts outside the mapped set and out-of-range
     * positions send nothing.
     */
    private fun setStatisticsEvent(pos: Int) {
        if (datas.isNotEmpty() && pos >= 0 && pos < datas.size)
            when (datas[pos].amount) {
                10 -> UmengStatistics.onEvent("95001")
                50 -> UmengStatistics.onEvent("95002")
                100 -> UmengStatistics.onEvent("95003")
                500 -> UmengStatistics.onEvent("95005")
                1000 -> UmengStatistics.onEvent("95006")
            }
    }

    /**
     * Set only after layout and stays 0 until then. The scroll listener ignores scrolling while
     * this is not positive.
     */
    private var titleMargin = 0
    /**
     * 由上至下滑动， 标题，账户余额等淡出至消失
     */
    private fun setTitleAlpha() {
        // Posted so that the heights are measured first. For example, a 700 px header, 60 px
        // balance, 120 px title bar and 72 px status bar give 350 - 30 - 120 - 72 = 128.
        findViewById<ConstraintLayout>(R.id.constraintHead).post {
            var constraintHeight = findViewById<ConstraintLayout>(R.id.constraintHead).height
            val moneyHeight = findViewById<TextView>(R.id.tvMoney).height
            val relativeHeight = findViewById<RelativeLayout>(R.id.rlTitle).height
            titleMargin = constraintHeight / 2 - moneyHeight / 2 - relativeHeight - getStatusBarHeight()
            LogUtil.debugWithTag("setTitleAlpha : ", titleMargin.toString())
        }

        // Registered only on API 23 and above, because the View scroll listener needs it. On older
        // devices the balance never fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                LogUtil.debugWithTag("setTitleAlpha : ", "scrollY : $scrollY , oldScrollY : $oldScrollY")
                if (titleMargin > 0) {
                    // Fades linearly over titleMargin pixels and is clamped at 0. With titleMargin
                    // 128, scrollY 64 gives 0.5 and any scrollY of 128 or more gives 0.
                    val alpha = 1 - scrollY * 1f / titleMargin
                    when (alpha < 0) {
                        true -> 0f
                        false -> alpha
                    }.let {
                        findViewById<TextView>(R.id.tvMoney).alpha = it
                        findViewById<TextView>(R.id.tvAmount).alpha = it
                    }
                }
            }

    }

    /**
     * When a cached result exists it fills the screen and no network request is made. getPayData
     * runs only when the cache read returns null.
     */
    override fun initDatas() { // 日常数据 充值金额数据源显示
        UserZhiFuGsonHelper.readZhiFuResult()?.let {
            it.data?.let { data -> setData(data) }
            setBanner(it.data?.banners)
        } ?: getPayData()
    }

    /**
     * Reset to true by each new order. The first wallet-scheme redirect in the WebView consumes
     * it, and later wallet redirects return false so the WebView handles them itself.
     */
    private var isClikcPayBtn: Boolean = true

    override fun initEvents() {
        // Clears every pending message and posted runnable on mHandler, including a delayed auto
        // order and delayed Mi codes, before finishing.
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            mHandler.removeCallbacksAndMessages(null)
            finish()
        }
        // Ignores rapid repeat taps, clears the recharge-record red dot and opens the bill page
        // without sharing.
        findViewById<LinearLayout>(R.id.llList).setOnClickListener {
            if (CommonUtils.isBurstClick())
                return@setOnClickListener
            RedDotManager.getInstance().removeRemind("mine_recharge_record");
            val intent = Intent(this, AdvertiseActivity::class.java)
            intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_bill")
            intent.putExtra("title", "我的账单")
            intent.putExtra("desc", "我的账单")
            intent.putExtra("noShare", true)
            startActivity(intent)
        }
    }

    /**
     * 展示对应金额以及获取新数据源
     */
    @SuppressLint("SetTextI18n")
    private fun setData(b: Data) {
        // Tips, balance, ban notice and agreement row come straight from the response. A missing
        // balance or notice shows "--".
        findViewById<TextView>(R.id.tvInfoContent).text = b.tips
        findViewById<TextView>(R.id.tvMoney).text = b.user_info?.money ?: "--"
        findViewById<TextView>(R.id.tvForbid).text = b.forbid_tip ?: "--"
        findViewById<LinearLayout>(R.id.llPolicy).setVisible(b.show_agreement == 1)

        // Only options whose type is "index" are shown. If that filtered list is empty, only the
        // custom-amount cell is shown.
        b.options?.filter { TextUtils.equals(it.type, "index") }?.toMutableList()?.let {
            // A null options list leaves the grid unchanged. The first real option is preselected,
            // and the appended synthetic option is why userPayConfirm caps preset positions at
            // datas.size - 1.
            datas.clear()
            datas.addAll(it)
            datas.firstOrNull()?.selected = true
            datas.add(Option(0, 0, "index", 1, false)) // 生成一个假 选项
            adapter.notifyDataSetChanged()
            // Labels the button with the first option's amount. payItemType and payItemPosition
            // still hold their defaults of 0, which matches that preselected cell.
            findViewById<Button>(R.id.btConfirm).text = getString(R.string.zhifu_confirm, datas[0].amount)
        }

        b.agreement_name?.let {
            findViewById<TextView>(R.id.tvPolicy).text = "《$it》"
        }

        // Opens the agreement page only when recharge_agreement is present, otherwise the tap does
        // nothing.
        findViewById<TextView>(R.id.tvPolicy).setOnClickListener {
            b.recharge_agreement?.let { AdvertiseActivity.start(this@ZhiFuActivity, false, true, it, getString(R.string.zhifu_h5_title)) }
        }
    }

    /**
     * 获取充值金额等信息
     */
    private fun getPayData(): Unit = HttpClient2.getInstance().request("https://pay.liveshow.example/mobile/pay/getTips", null, object : JsonCallbackHandler<ZhiFuResult>() {
        override fun onFailure(status: Int, msg: String?) {
            LogUtil.debugWithTag(Tag, "status 0 : $status")
            ToastUtils.show(msg ?: "")
        }

        override fun onSuccess(status: Int, msg: String?, json: String?, bean: ZhiFuResult?) {
            LogUtil.debugWithTag(Tag, "status : $status")
            if (status == 200) {
                UserZhiFuGsonHelper.saveZhiFuResult(bean)
                bean?.data?.let { setData(it) }
                setBanner(bean?.data?.banners)
            }
        }
    })

    /**
     * 充值协议 以及 支付信息支持
     */
    private fun getRoomSystemMessage() {
        // Sends the app channel. Results only update global state in NineShowApplication and
        // AppConstants, not this screen.
        HttpClient.getInstance().request("https://api.liveshow.example/v2/common/appConf", NSRequestParams().apply {
            put("channel", NineShowApplication.appChannel)
        }, RoomSystemMsgCallback())
    }

    /**
     * A nested class with no reference to the activity. Each field is applied only when present or
     * non-empty. payType overwrites typeOneTen and typeOneTwentySix, which are later used to pick
     * charge types. showwwj can only turn the flag on. Failures are ignored.
     */
    class RoomSystemMsgCallback : JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
        override fun onSuccess(statusCode: Int, responseString: String?, responseBean: RoomSystemMsgResultInfo?) {
            responseBean?.let { // 房间系统消息
                if ((it.data?.priv?.size ?: 0) > 0) {
                    NineShowApplication.setRoomSystemMessages(it.data?.priv);
                }
                if ((it.data?.chatWord?.size ?: 0) > 0) {
                    NineShowApplication.setBadgeUrlList(it.data?.chatWord)
                }
                it.data?.isDoupic?.let {
                    NineShowApplication.doupic = it
                }
                it.data?.payType?.let {
                    AppConstants.typeOneTen = it.ali_pay
                    AppConstants.typeOneTwentySix = it.wx_pay
                }
                if (it.data?.showwwj == 1) {
                    NineShowApplication.showWwj = true
                }
                it.data?.topUserLevel?.let{
                    if(it.size>0){
                        NineShowApplication.setUserCustomLevels(it)
                    }
                }
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String) {

        }
    }

    /**
     * 设置轮播图信息
     */
    private fun setBanner(bannerTempDatas: List<Banner>?) {
        // Entries with an empty image are dropped. The banner branch needs the current user's
        // isCharge to be 0 and a non-null list, so a filtered list that is empty still takes it.
        val bannerList = bannerTempDatas?.filter { !TextUtils.isEmpty(it.banner) }?.toMutableList()

        if (NineShowApplication.currentUser?.isCharge == 0 && bannerList != null) {
            // 显示Banner
            findViewById<BGABanner>(R.id.bgaBanner).setAutoPlayAble(bannerList.size > 1)
            findViewById<ConstraintLayout>(R.id.constraintHead).setBackgroundResource(R.drawable.bg_zhifu_top_long)
            findViewById<ConstraintLayout>(R.id.constraintHead)?.layoutParams?.apply {
                this.width = widthScreen
                // The long background header follows HEAD_LONG_PERCENT: a 1080 px width gives a
                // height of 709 px.
                this.height = (widthScreen * HEAD_LONG_PERCENT).toInt()
                findViewById<ConstraintLayout>(R.id.constraintHead)?.layoutParams = this
            }

            // For 1080 px the banner is 1010 px wide (0.936) and 230 px high (0.228 of its own
            // width).
            findViewById<BGABanner>(R.id.bgaBanner).layoutParams = findViewById<BGABanner>(R.id.bgaBanner).layoutParams.apply {
                this.width = (widthScreen * HEAD_BANNER_WIDTH_PERCENT).toInt()
                this.height = (width * HEAD_BANNER_SELF_PERCENT).toInt()
            }

            findViewById<BGABanner>(R.id.bgaBanner).setData(bannerList, null)
            findViewById<BGABanner>(R.id.bgaBanner).setAdapter(BGABanner.Adapter<android.widget.ImageView, Banner> { banner, view, item, i -> // i 是哪一条
                LogUtil.debugWithTag(Tag, "展示 : ${item?.banner}")
                view?.let { imageView -> ImageLoader.loadImage(this@ZhiFuActivity, item?.banner, imageView) }
            })

            // A tap opens act_url in AdvertiseActivity when the banner has one.
            findViewById<BGABanner>(R.id.bgaBanner).setDelegate(BGABanner.Delegate<android.widget.ImageView, Banner> { _, view, item, i ->
                LogUtil.debugWithTag(Tag, "点击 ${item?.act_url}")
                item?.act_url?.let { AdvertiseActivity.start(this, false, it) }
            })

            findViewById<BGABanner>(R.id.bgaBanner).setVisible(true)
        } else {
            // 不显示Banner
            findViewById<BGABanner>(R.id.bgaBanner).setVisible(false)
            // Without a banner, the short background uses HEAD_SHORT_PERCENT, which is 544 px high
            // for 1080 px.
            findViewById<ConstraintLayout>(R.id.constraintHead).setBackgroundResource(R.drawable.bg_zhifu_top_short)
            findViewById<ConstraintLayout>(R.id.constraintHead)?.layoutParams = findViewById<ConstraintLayout>(R.id.constraintHead)?.layoutParams?.apply {
                this.width = widthScreen
                this.height = (widthScreen * HEAD_SHORT_PERCENT).toInt()
            }
        }

    }

    private fun getStatusBarHeight(): Int =
            getStatusBarHeight(this)

    /**
     * Looks up the system "status_bar_height" dimension by name. If the identifier resolved to 0,
     * getDimensionPixelSize would throw Resources.NotFoundException.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(identifier)
    }

    override fun setStatusBar() {
        StatusBarUtils.applyStatusBar(this, null)
    }

    /**
     * 用户开始 充值
     */
    private fun userPayConfirm() {
        // Checks run in this order: family-mode dialog, logged-in user, amount resolution, amount
        // limits, then the burst-click guard. The guard comes after validation, so invalid taps
        // still show their toast.
        UmengStatistics.onEvent("95007")

        if (NineShowApplication.currentUser?.family_module == 1) {
            ParentsModleHintDialog(this).show()
            return
        }

        if (null == NineShowApplication.currentUser) {
            return
        }
        // 点击充值统计
        if (source == 1) {
            UmengStatistics.onEvent("999086")
        }

        // 判断 在预置金额 还是否在自定义金额
        val payMoney: Int =
                if (payItemType == 0 && payItemPosition >= 0 && payItemPosition < datas.size - 1)
                    datas[payItemPosition].amount
                else if (payItemType == 1 && !TextUtils.isEmpty(customMoney))
                    customMoney.toString().toInt()
                else 0

        LogUtil.debugWithTag(Tag, "确认支付 : $payMoney")

        // Anything under 10, including 0 and negative input, is rejected as too low. More than six
        // characters, for example 1000000, is rejected as too high.
        when {
            payMoney < 10 -> {
                ToastUtils.show("充值金额过低")
                return
            }
            payMoney.toString().length > 6 -> {
                ToastUtils.show("充值金额过大")
                return
            }
        }

        // 设置防抖
        if (CommonUtils.isBurstClick())
            return

        // The wallet choice sends its statistics event and sets chargeType. The order itself is
        // placed with charge type 184, which generateOrderResult routes to the Mi branch.
        when (payType) {
            PAY_WECHAT -> {// 微信
                UmengStatistics.onEvent("95101")
                chargeType = AppConstants.typeOneTwentySix.takeIf { it == 0 }?.plus(126) ?: AppConstants.typeOneTwentySix
                chargeType = 153

            }
            PAY_ALI -> {// 支付宝
                UmengStatistics.onEvent("95102")
                chargeType = AppConstants.typeOneTen.takeIf { it == 0 }?.plus(110) ?: AppConstants.typeOneTen
                chargeType = 155
            }
        }

        getOrderdate(payMoney, 184)

    }

    /**
     * 充值下单
     */
    private fun getOrderdate(money: Int, chargeType: Int) {
        // Re-arms the WebView redirect flag and shows a loading dialog. Both callbacks do nothing
        // once the activity is finishing. A null success result closes the dialog without any
        // message.
        isClikcPayBtn = true
        showOrDismissDialog(true, "请稍候...")
        CertVerifier.createOrder(money.toString(), chargeType.toString(), NineShowApplication.currentUser, chargeRid, applicationContext, object : CertVerifier.OrderCallback {
            override fun failure() {
                if (isFinishing)
                    return
                showOrDismissDialog(false)
                ToastUtils.showToast("服务器连接超时，请重试")
            }

            override fun success(result: String?) {
                if (isFinishing)
                    return
                showOrDismissDialog(false)
                result?.let { generateOrderResult(chargeType, it, money) }
            }
        })
    }

    /**
     * With code "200" it stores the order id and picks the payment path. Type 184 goes to Mi pay.
     * Other types use the data "type" field when present and the submitted type when it is absent
     * (-1). For example, submitted 155 with data type 126 goes to the WeChat SDK. Codes 4001, 9002
     * and 9003 get their own handling, and JSON errors are only logged.
     */
    private fun generateOrderResult(type: Int, result: String, money: Int) {
        LogUtil.debugWithTag("generateOrderResult : ", "type : $type , result : $result")
        try {
            val bodyJson = JSONObject(result)
            val code = bodyJson.optString("code")
            val message = bodyJson.optString("message")

            if (TextUtils.equals(code, "200")) {
                // 获取data 对象
                val data = bodyJson.optJSONObject("data")
                orderId = data?.optString("orderid")

                when {
                    type == 184 -> {// 小米
                        // When orderid is missing, miBuyInfo becomes null, but the launch message
                        // is still sent.
                        miBuyInfo = orderId?.let { createMiBuyInfo(it, money) }
                        mHandler.sendEmptyMessage(ID_PAYMENT)
                    }
                    else -> {// 后台返回的 type 优先于提交的 chargeType
                        val dataType = data?.optInt("type", -1) ?: -1
                        val realChargeType =  when(dataType){
                            -1   -> type
                            else -> dataType
                        }

                        LogUtil.error("pay type  = $realChargeType")
                        // param is set before the dispatch below: "sign" for 110, "transid" for
                        // every other type.
                        param = when {
                            realChargeType == 110 -> data?.optString("sign")
                            else -> data?.optString("transid")
                        }
                        when (realChargeType) {
                            110 -> { // 支付宝
                                aliPayTask()
                            }
                            // These types need a "params" object, and without one nothing happens.
                            126, 181 -> { // 微信
                                data?.optJSONObject("params")?.let { doPayWeixinTask(it) }
                            }
                            145, 146, 153, 155, 178, 179 -> {
                                // optString gives an empty string when "url" is missing, and
                                // kuaiFuWXPay rejects that with a toast.
                                data?.optString("url")?.let { kuaiFuWXPay(it,realChargeType) }
                            }
                            else -> {

                            }
                        }

                    }
                }
            } else {
                when {
                    TextUtils.equals(code, "4001") -> ToastUtils.showToast("第三方生成订单失败")
                    TextUtils.equals(code, "9002") || TextUtils.equals(code, "9003") -> AccountIdentityDialog.showDialog(this, code, message)
                    else -> ToastUtils.showToast(message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 支付宝支付功能
     */
    private fun aliPayTask() {
        UmengStatistics.onEvent("999089")
        // PayTask.pay blocks, so it runs on a new thread. The raw result is handed to the main
        // thread as message what 2.
        thread(start = true) {
            val alipay = PayTask(this@ZhiFuActivity)
            // 调用支付接口，获取支付结果
            val payResult = alipay.pay(param, true)
            val msg = Message.obtain()
            msg.what = 2
            msg.obj = payResult
            mHandler.sendMessage(msg)
        }
    }

    /**
     * 点击支付（微信支付在这完成拉微信支付）
     */
    private fun doPayWeixinTask(responseObject: JSONObject) {
        UmengStatistics.onEvent("999089")
        // The appid sets up WeChatPayManager before paying. Without an active connected network, a
        // dialog offers to open the wireless settings instead of paying.
        val appId = responseObject.optString("appid") ?: run {
            mWXPayCallBack.onError(2)
            return
        }

        WeChatPayManager.init(this, appId)
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo

        when {
            info != null && info.isConnected -> {
                WeChatPayManager.getInstance().pay(responseObject, mWXPayCallBack)
            }
            else -> {
                val builder = AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
                builder.setIcon(R.drawable.logo)
                builder.setTitle("网络状态")
                builder.setMessage("没有可用网络,是否进入设置面板")
                builder.setPositiveButton("是") { _, _ -> startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
                builder.setNegativeButton("否") { _, _ -> Toast.makeText(this@ZhiFuActivity, "联网失败", Toast.LENGTH_SHORT).show() }
                builder.create().show()
            }
        }

    }

    /**
     * 小米回调
     */
    override fun finishPayProcess(code: Int, data: String?) {
        // Forwards the Mi result code as the message what value after one second. Only codes 0 and
        // -1001 have cases in the handler, so other codes change nothing.
        mHandler.sendEmptyMessageDelayed(code, 1000)
    }

    private fun createMiBuyInfo(orderId: String, money: Int): MiBuyInfo {
        // feeValue is the amount times 100, so 50 becomes 5000. The order id ties the Mi purchase
        // to the server order.
        val miBuyInfo = MiBuyInfo()
        miBuyInfo.cpUserInfo = NineShowApplication.cpUserInfo
        miBuyInfo.feeValue = money * 100
        miBuyInfo.setCpOrderId(orderId)
        return miBuyInfo
    }

    /**
     * 通知服务器更新用户信息
     */
    private fun notifyUserInfo() {
        // Copies money, tokencoin and wealthlevel from "data" onto the current user, with a null
        // check in each apply step. It then refreshes the login manager and the balance label.
        // isCharge becomes 1 after any parsed reply, and setBanner then stops showing the banner.
        if (source == 1) {
            UmengStatistics.onEvent("999087")
        }
        UmengStatistics.onEvent("999088")
        CertVerifier.queryUserInfo(NineShowApplication.currentUser, object : CertVerifier.UserInfoCallback {

            override fun success(result: String?) {
                try {
                    result ?: return
                    val responseObject = JSONObject(result)
                    val code = responseObject.optString("code")
                    if (TextUtils.equals("200", code)) {
                        responseObject.optJSONObject("data").apply {
                            if (this != null)
                                NineShowApplication.currentUser?.money = optInt("money").toLong()
                        }.apply {
                            if (this != null)
                                NineShowApplication.currentUser?.tokencoin = optInt("tokencoin").toLong()
                        }.apply {
                            if (this != null)
                                NineShowApplication.currentUser?.wealthlevel = optInt("wealthlevel")
                        }
                        NineShowApplication.getLoginManager().refresh()
                        findViewById<TextView>(R.id.tvMoney).text = NineShowApplication.currentUser?.money?.toString() ?: "--"
                    }
                    NineShowApplication.currentUser?.isCharge = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun failure() {
                ToastUtils.showToast("更新金币信息失败！ 请重新登录")
            }
        })
    }

    private fun checkOrder() {
        // Polls through payUtil. Each tick queries orderId: a confirmed order goes to
        // checkOrderSuccess and any failure sends what 7. The numeric arguments and mHandler go to
        // startOrderCheck, whose meaning is defined there.
        showOrDismissDialog(true, "正在充值……")
        payUtil.startOrderCheck(object : CertVerifier.CheckOrderListener {
            override fun checkOrder() {
                CertVerifier.queryOrder(orderId, NineShowApplication.currentUser, object : CertVerifier.OrderCheckCallback {

                    override fun success(fristChargeFlag: Int, chargeStatus: Int) {
                        showOrDismissDialog(false)
                        checkOrderSuccess(fristChargeFlag)
                    }

                    override fun failure() {
                        showOrDismissDialog(false)
                        mHandler.sendEmptyMessage(7)
                    }
                })
            }

            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(7)
            }
        }, 5000, 1000, 20, mHandler)
    }

    private fun checkOrderSuccess(firstchargeType: Int) {
        // Queues the 10001 success message with the flag in arg1, refreshes the balance, then
        // calls payUtil.reset() so the next poll can start.
        Log.e("checkCount:  ", "checkOrderSuccess--")
        val message = mHandler.obtainMessage()
        message.what = 10001
        message.arg1 = firstchargeType
        mHandler.sendMessage(message)
        notifyUserInfo()
        payUtil.reset()
    }

    /**
     * 三方微信充值状态
     */
    private fun checkOrderThird() {
        // The same query flow as checkOrder, used after returning from a WebView payment, with the
        // smaller arguments 1000, 1000 and 5. A failure sends what 23, which is only a notice.
        showOrDismissDialog(true, "正在查询充值状态……")
        payUtil.startOrderCheck(object : CertVerifier.CheckOrderListener {
            override fun checkOrder() {
                CertVerifier.queryOrder(orderId, NineShowApplication.currentUser, object : CertVerifier.OrderCheckCallback {

                    override fun success(fristChargeFlag: Int, chargeStatus: Int) {
                        showOrDismissDialog(false)
                        checkOrderSuccess(fristChargeFlag)
                    }

                    override fun failure() {
                        showOrDismissDialog(false)
                        mHandler.sendEmptyMessage(23)
                    }
                })
            }

            override fun failure() {
                showOrDismissDialog(false)
                mHandler.sendEmptyMessage(23)
            }
        }, 1000, 1000, 5, mHandler)
    }

    /**
     * Each show replaces the dialog reference, so a dismiss closes only the most recent one.
     * Nothing happens while the activity is finishing.
     */
    private fun showOrDismissDialog(show: Boolean, msg: String? = null) {
        if (isFinishing)
            return
        if (show) {
            dialog = CommonUtils.createLoadingDialog2(this, msg, true)
            dialog?.show()
        } else {
            dialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Polls only for WebView payments that have an order id and a logged-in user. The flag is
        // cleared first, so later resumes do not poll again.
        if ((!TextUtils.isEmpty(orderId)) && (NineShowApplication.currentUser != null) && isNoCallBackPay) {
            isNoCallBackPay = false
            checkOrderThird()
        }
        super.onResume()
    }

    /**
     * 显示实名验证弹窗
     */
    private fun showPhoneAuthDialog() {
        // Shows AccountIdentityDialog with code "9002", the same code generateOrderResult passes
        // for a 9002 reply.
        AccountIdentityDialog.showDialog(this, "9002")
    }


    /**
     * 快付支付
     */
    private var pay_webview: WebView? = null

    /**
     * The WebView is never added to a layout. It loads the payment URL off-screen, and its client
     * turns wallet redirects into app launches.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initKuaiFuPay() {
        pay_webview = WebView(this)
        pay_webview?.visibility = View.VISIBLE
        pay_webview?.settings?.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            allowFileAccess = true
            builtInZoomControls = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }

        //重写WebViewClient 处理URL请求，控制起转。
        pay_webview?.webViewClient = object : WebViewClient() {

            //转向第三方支付页面处理
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // 支付跳转时，需要判断是否有支付宝，微信客户端，如果没有客户端就提示
                //其中parseScheme方法是处理Intent协议的一个帮助方法。
                if (url != null) {
                    LogUtil.infoWithTag("KuaiFu", "支付 url:$url")
                    // Only the first wallet redirect after an order is handled here. If the target
                    // app resolves, the URL is opened with ACTION_VIEW. If it is missing, a toast
                    // is shown and isNoCallBackPay is cleared so onResume will not poll.
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                        if(isClikcPayBtn){
                            isClikcPayBtn = false

                            if (url.startsWith("alipays://platformapi/startApp?")) {
                                val isAliPayInstalled = checkAliPayInstalled()
                                if (!isAliPayInstalled) {
                                    // 本地无支付宝客户端，否则走支付宝程序
                                    isNoCallBackPay = false
                                    ToastUtils.show(NineShowApplication.appContext, "支付失败!支付宝未安装!")
                                    return true
                                }
                            } else {
                                val isWxInstalled = checkWxInstalled() // 判断是否 有微信
                                if (!isWxInstalled) {// 本地不存在微信程序 - 进行提示
                                    isNoCallBackPay = false
                                    ToastUtils.show(NineShowApplication.appContext, "支付失败!微信未安装!")
                                    return true
                                }
                            }
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                            return true

                        }else{
                            return false
                        }

                    }
                }
                // Intent-style URLs that parseScheme accepts are parsed as intent URIs. The
                // component and selector are cleared and BROWSABLE is added, so only browsable
                // activities match. A parse failure lets the WebView load the URL.
                if (url != null && parseScheme(url)) {
                    try {
                        val intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return false
                    }
                }
                return false
            }

            // Each page start opens a new loading dialog and onPageFinished closes it, so the
            // dialog stays up while redirects load.
            override fun onPageStarted(view: WebView?, urlStr: String, favicon: Bitmap?) {
                LogUtil.infoWithTag("KuaiFu", "onPageStarted url:$urlStr")
                showOrDismissDialog(true, "正在启动微信...")

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showOrDismissDialog(false)
            }

            // On an SSL error the load is cancelled and the page is not shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel() // 证书校验失败时不继续加载
            }
        }
    }

    private fun kuaiFuWXPay(payinfo: String, realChargeType: Int) {
        UmengStatistics.onEvent("999089")
        // The flag is set before validating the URL, so an empty URL still leaves it on. The
        // WebView is rebuilt if it is null.
        isNoCallBackPay = true

        when{
            pay_webview == null -> initKuaiFuPay()
        }

        if(TextUtils.isEmpty(payinfo)){
            ToastUtils.show(this@ZhiFuActivity, "支付参数错误，请重新下单")
            return
        }

        // Types 153 and 179 load with a fixed Referer header. Every other type loads the URL with
        // no extra headers.
        when(realChargeType){
            153 ->{
                val heads = HashMap<String, String>()
                heads.put("Referer", "https://v.xiaodutv.com")
                pay_webview?.loadUrl(payinfo,heads)
            }
            179 ->{
                val heads = HashMap<String, String>()
                heads.put("Referer", "https://www.feihuo.com")
                pay_webview?.loadUrl(payinfo,heads)
            }
            else ->{
                pay_webview?.loadUrl(payinfo)
            }
        }


    }

    /**
     * Checks whether any activity resolves the wallet scheme. A null component means no app can
     * handle it.
     */
    private fun checkWxInstalled(): Boolean {
        val uri = Uri.parse("weixin://wap/pay?")//微信支付的URI规则（Scheme）
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(NineShowApplication.appContext.packageManager)
        return !(componentName == null)
    }

    //判断是否安装支付宝软件 ；
    private fun checkAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(NineShowApplication.appContext.packageManager)
        return !(componentName == null)
    }

    /**
     * The match is case-sensitive on lowercase "startapp". A URL containing "platformapi/startapp"
     * always matches. Above API 23, a URL also matches when "platformapi" and "startapp" appear
     * apart.
     */
    private fun parseScheme(url: String): Boolean {
        if (url.contains("platformapi/startapp")) {
            return true
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.contains("platformapi") && url.contains("startapp")) {
                return true
            }
        }
        return false
    }

    override fun onBackPressed() {
        // Drops queued handler work, such as a delayed auto order or a pending Mi launch, before
        // the activity closes.
        mHandler.removeCallbacksAndMessages(null)
        super.onBackPressed()
    }

}
