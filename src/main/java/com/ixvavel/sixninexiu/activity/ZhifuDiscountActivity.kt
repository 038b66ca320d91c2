/*
 * Runs a discount-card recharge screen: it shows the original and discounted price, lets the user
 * pick a payment channel, asks the server for an order and then starts that channel's payment
 * flow. The server's answer chooses the flow by a numeric type: an Alipay SDK call, WeChat SDK
 * payment, the UnionPay control, or a payment page loaded into a hidden WebView whose redirects
 * launch an external wallet app. Each successful or pending payment ends in polling of the order
 * status through CertVerifier, with results sent back as numbered messages to mHandler on the main
 * thread. Shared fields tie the steps together: orderId and param come from order creation,
 * chargeType holds the selected channel, mDialog is the one loading dialog reused by every step,
 * and isNoCallBackPay marks a web-started payment that onResume must check. A success refreshes
 * the user's coin balance and finishes the screen through a confirmation dialog.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.constants.AppConstants
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.pay.AliPayResult
import com.ixvavel.sixninexiu.pay.CertVerifier
import com.ixvavel.sixninexiu.pay.PayAlertHelper
import com.ixvavel.sixninexiu.pay.WeChatPayManager
import com.ixvavel.sixninexiu.view.dialog.DiscountSuccessDialog
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog
import com.unionpay.UPPayAssistEx
import com.unionpay.uppay.PayActivity

import ui.statusbar.util.StatusBarUtils

import org.json.JSONException
import org.json.JSONObject

class ZhifuDiscountActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the "orderid" of a successful order response and read by both polling methods and
     * by onResume; it stays null until an order is created, so onResume does not poll before then.
     */
    private var orderId: String? = null
    /**
     * Set before the UnionPay control is started in the 114 branch so repeated order responses do
     * not start it twice; onResume clears it so the control can be started again.
     */
    private var isUPPay: Boolean = false
    /**
     * 充值类型
     */
    private var chargeType: Int = 0
    /**
     * 第三方返回参数
     */
    private var param: String? = null
    /**
     * 原价
     */
    private var agoMoney: Int = 0
    /**
     * 结果价
     */
    private var relustMoney: Int = 0

    /**
     * Taken from the "id" intent extra; getOrderdate parses it with toInt, so it must be present
     * and numeric before the buy button is pressed.
     */
    private var chargeRid: String? = null
    /**
     * 用来判断第一次充值是否有到账
     */
    private var balance: String? = null

    /**
     * Created in onCreate before any polling can start; both checkOrder and checkOrderThird skip
     * polling while it is null.
     */
    private var payUtil: CertVerifier? = null

    /**
     * Built in code by initKuaiFuPay and only used to load payment pages and catch their
     * redirects; releaseData destroys it and sets it to null, and kuaiFuWXPay then builds a new
     * one.
     */
    private var pay_webview: WebView? = null
    /**
     * true 未回调到连接开启第三方支付
     *false 回调到创建订单
     */
    private var isNoCallBackPay: Boolean = false


    /**
     * Bound to the main thread because the activity is created there, so the background Alipay
     * thread and the order polls can post results that touch views and dialogs. Message codes: 2
     * carries the Alipay result string, 7 reports a failed poll, 10001 reports success, and 23
     * reports that a web-started payment has not yet been confirmed. The outer try also catches a
     * null mDialog, since isShowing()!! throws when no dialog exists.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {

            try {

                val result: String
                val resultinfo: String
                // 查询订单的消息不带 obj
                result = (msg.obj as? String).orEmpty()
                when (msg.what) {
                    2 -> try {
                        // Takes the status text between the "resultStatus=" marker and "};memo="
                        // out of the SDK result; a result without these markers makes substring
                        // throw, and the catch below then shows the raw result.
                        resultinfo = result.substring(result.indexOf("resultStatus=") + 14,
                                result.indexOf("};memo="))
                        val payResult = AliPayResult(result)
                        if (payResult.checkSign() == 1) {//验证签名失败
                            PayAlertHelper.showAlert(this@ZhifuDiscountActivity, "提示",
                                    resources.getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert)
                        } else {
                            // Only the status "9000" marks the user as having charged and starts
                            // order polling; any other status shows the failure alert without
                            // polling.
                            when (resultinfo) {
                                "9000" -> {
                                    NineShowApplication.setCharged(true)//有过交易记录
                                    checkOrder()
                                }
                                else -> {
                                    PayAlertHelper.showAlert(this@ZhifuDiscountActivity, "提示",
                                            "支付失败.", R.drawable.infoicon)
                                }
                            }
                        }
                    } catch (throws: Exception) {
                        throws.printStackTrace()
                        PayAlertHelper.showAlert(this@ZhifuDiscountActivity, "提示", result.toString() + "", R.drawable.infoicon)
                    }

                    7 -> {
                        if (mDialog?.isShowing()!!) {
                            mDialog?.cancel()
                        }
                        CommonUtils.showToast("充值失败,请检查网络后重试！")
                    }
                    10001 ->{
                        if (mDialog?.isShowing()!!) {
                            mDialog?.cancel()
                        }
                        // Turns off the first-recharge gift tip once a payment is confirmed; arg1,
                        // which holds the first-charge type, is not read here.
                        NineShowApplication.setFirstShowPayGiftTip(false)
                        CommonUtils.showToast("充值成功！已经到账。")
                    }
                    23 -> {
                        ToastUtils.showLong(NineShowApplication.appContext, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                    }
                }
                // Runs inside the try, so an exception in any branch is logged instead of reaching
                // the looper.
                super.handleMessage(msg)
            } catch (e: Exception) {
                LogUtil.errorWithTag("e", "" + e.message)
            }
        }
    }
    //轮询查询订单状态
    private fun checkOrder() {
        // Replaces mDialog with a new loading dialog, so a dialog still held from an earlier step
        // is no longer reachable through the field. Each tick of CertVerifier's poll asks the
        // server for orderId's status; the first success moves to checkOrderSuccess, and a failed
        // check or a poll that runs out sends message 7.
        mDialog = CommonUtils.createLoadingDialog(this, "正在充值……", true)
        mDialog?.show()
        if (payUtil != null) {
            payUtil?.startCheckOrder(object : CertVerifier.CheckOrderListener {
                override fun checkOrder() {
                    CertVerifier.checkOrderStatus(orderId, NineShowApplication.currentUser, object : CertVerifier.OrderCheckCallback {
                        override fun success(firstchargeType: Int, number: Int) {
                            mDialog?.dismiss()
                            checkOrderSuccess(firstchargeType)
                        }

                        override fun failure() {
                            mDialog?.dismiss()
                            mHandler.sendEmptyMessage(7)
                        }
                    })
                }

                override fun failure() {
                    mDialog?.dismiss()
                    mHandler.sendEmptyMessage(7)
                }
            }, 5000, 1000, 20, mHandler)
        }
    }
    //订单查询成功
    fun checkOrderSuccess(firstchargeType: Int) {
        // Can be called from the polling callbacks, so it only posts message 10001 to the handler
        // for the toast and the dialog cleanup. It then broadcasts a balance refresh, shows the
        // success dialog whose confirm button finishes the activity, requests fresh coin data, and
        // stops polling so no further checks run after success.
        Log.e("checkCount:  ","checkOrderSuccess--")
        val msg = mHandler.obtainMessage()
        msg.what = 10001
        msg.arg1 = firstchargeType
        mHandler.sendMessage(msg)
        //通知 更新金币余额
        BroadcastManager.getInstance().sendBroadcast("action_refersh")
        val successDialog = object : DiscountSuccessDialog(this) {
            override fun doConfirm() {
                finish()
            }
        }
        successDialog.show()
        notifyUserInfo()
        payUtil?.let {
            it.stopCheckOrder()
        }
    }

    //轮询查询订单状态
    private  fun checkOrderThird() {
        // Used when returning from an external wallet app started by the payment page, where no
        // SDK callback reports the result. It differs from checkOrder only in the loading text,
        // the numeric arguments to startCheckOrder, and in sending message 23 instead of 7, so
        // failure here shows "will arrive within thirty minutes" rather than "recharge failed".
        mDialog = CommonUtils.createLoadingDialog(this, "正在查询充值状态……", true)
        mDialog?.show()
        if (payUtil != null) {
            payUtil?.startCheckOrder(object : CertVerifier.CheckOrderListener {
                override fun checkOrder() {
                    CertVerifier.checkOrderStatus(orderId, NineShowApplication.currentUser, object : CertVerifier.OrderCheckCallback {
                        override fun success(firstchargeType: Int, number: Int) {
                            mDialog?.dismiss()
                            checkOrderSuccess(firstchargeType)
                        }

                        override fun failure() {
                            mDialog?.dismiss()
                            mHandler.sendEmptyMessage(23)
                        }
                    })
                }

                override fun failure() {
                    mDialog?.dismiss()
                    mHandler.sendEmptyMessage(23)
                }
            }, 1000, 1000, 5, mHandler)
        }
    }

    /**
     * Records a statistics event, then reads the prices and card id from the intent before
     * initView, which needs both prices for the labels and the buy button. The WebView and payUtil
     * are prepared here so later payment steps always find them set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        UmengStatistics.onEvent("95008")
        super.onCreate(savedInstanceState)
        agoMoney = this.intent.getIntExtra("agoMoney", 0)
        relustMoney = this.intent.getIntExtra("relustMoney", 0)
        chargeRid = this.intent.getStringExtra("id")
        payUtil = CertVerifier()
        initKuaiFuPay()
        getRoomSystemMessage()
        initView()
        setOnClick()
        StatusBarUtils.applyStatusBar(this)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_discountcard)
    }

    /**
     * 请求服务端应用配置
     */
    private fun getRoomSystemMessage() {
        // Copies the server's app configuration into app-wide state: empty lists are skipped so
        // earlier values stay, the two pay-type numbers go into AppConstants, and showWwj is only
        // ever set to true here, never back to false.
        val httpClient = HttpClient.getInstance()
        val params = NSRequestParams()
        params.put("channel", NineShowApplication.appChannel)
        httpClient.post("https://api.liveshow.example/v2/common/appConf", params,
                object :
                        JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
                    override fun onSuccess(statusCode: Int, rawJsonResponse: String, response: RoomSystemMsgResultInfo?) {
                        response?.let {
                            it.data?.priv?.let {
                                if (it.size > 0)
                                    NineShowApplication.setRoomSystemMessages(it)
                            }
                            it.data?.chatWord?.let {
                                if (it.size > 0)
                                    NineShowApplication.setBadgeUrlList(it)
                            }
                            it.data?.payType?.let {
                                AppConstants.typeOneTen = it.ali_pay
                                AppConstants.typeOneTwentySix = it.wx_pay
                            }
                            it.data?.showwwj?.let {
                                if (it == 1) {
                                    NineShowApplication.showWwj = true
                                }
                            }
                            it.data?.topUserLevel?.let {
                                if (it.size > 0)
                                    NineShowApplication.setUserCustomLevels(it)
                            }
                        }
                    }

                    // A failed request is ignored; the app keeps whatever configuration it already
                    // holds.
                    override fun onFailure(statusCode: Int, errorMsg: String) {

                    }

                })
    }

    /**
     * 获取用户余额
     */
    private fun getUserMoney() {
        // Formats the current user's coin count in three bands: 10000 to 100000000 is divided by
        // 10000 and passed to formatTenThousand (25000 gives 2.5), above 100000000 it is divided
        // by 100000000 and passed to formatYi (250000000 gives 2.5), and below 10000 the raw
        // number is shown. Nothing happens when no user is logged in.
        var money: String
        //金币余额
        NineShowApplication.currentUser?.let {
            money = if (it.getMoney() >= 10000 && NineShowApplication.currentUser?.money!! <= 100000000) {
                "${NineShowApplication.currentUser?.getMoney()?.div(10000.0)?.let {
                    CommonUtils.formatTenThousand(
                        it
                    )
                }}"
            } else if (NineShowApplication.currentUser?.getMoney()!! > 100000000)
                "${NineShowApplication.currentUser?.getMoney()?.div(100000000.0)?.let {
                    CommonUtils.formatYi(
                        it
                    )
                }}"
            else {
                "${NineShowApplication.currentUser?.getMoney()}"
            }
            // For users without a bound phone, the first call while isCharge is 0 stores the
            // displayed balance; a later call whose formatted balance differs opens the customer
            // chat. Because onResume and notifyUserInfo both call this method, a recharge that
            // changes the balance triggers the chat on the next refresh.
            if (TextUtils.isEmpty(NineShowApplication.currentUser?.phone)) {//没有绑定手机号
                if (TextUtils.isEmpty(balance) && NineShowApplication.currentUser?.isCharge == 0) {//用balance判断是否是第一次充值成功刷新
                    balance = money
                } else if (!TextUtils.isEmpty(balance) && balance != money) {//之前刷新过balance且和最新一次刷新不一样（充过一次）
                    CommonUtils.openQqChat(this, null)
                }
            }
            val disount_tv_balance: TextView = findViewById(R.id.disount_tv_balance)
            disount_tv_balance.text = "九币余额：$money"
        }
    }

    /**
     * 初始化界面控件
     */
    private fun initView() {
        // Fills the static labels from agoMoney and relustMoney, marks the first payment option as
        // selected and sets the default chargeType to match it, so pressing buy without picking a
        // channel uses that type.
        val titleTv: TextView = findViewById(R.id.title)
        titleTv.text = "折扣卡充值"
        StatusBarUtils.setTitleBarPadding(this, findViewById(R.id.disount_title))
        //右侧
        val rightTV = findViewById<TextView>(R.id.right_tv)
        val layoutParams = rightTV.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        rightTV.layoutParams = layoutParams
        rightTV.text = "账单"
        rightTV.setTextColor(ContextCompat.getColor(this, R.color.red))
        rightTV.textSize = 16f
        rightTV.visibility = View.VISIBLE
        rightTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (CommonUtils.isBurstClick()) return
                val intent = Intent(this@ZhifuDiscountActivity, AdvertiseActivity::class.java)
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_bill")
                intent.putExtra("title", "我的账单")
                intent.putExtra("desc", "我的账单")
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
        })
        //充值账户
        val disount_tv_rechargeaccount: TextView = findViewById(R.id.disount_tv_rechargeaccount)
        disount_tv_rechargeaccount.text = "充值账户：" + NineShowApplication.currentUser?.nickname
        //充值结果
        val disount_tv_rechargeresult: TextView = findViewById(R.id.disount_tv_rechargeresult)
        // Shows the coins gained as the original price times 1000: an agoMoney of 30 is shown as
        // 30000.
        disount_tv_rechargeresult.text = agoMoney.times(1000).toString() + "九币"
        //原价
        val disount_tv_agomoney: TextView = findViewById(R.id.disount_tv_agomoney)
        disount_tv_agomoney.text = "原价" + agoMoney + "元"
        //结果价
        val disount_tv_resultmoney: TextView = findViewById(R.id.disount_tv_resultmoney)
        disount_tv_resultmoney.text = "折后" + relustMoney + "元"
        //加中画线
        val paint = disount_tv_agomoney.paint
        // Replaces the paint flags with the strike-through flag, crossing out the original price;
        // the anti-alias flag is turned back on by the next line.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        paint.isAntiAlias = true//抗锯齿
        //选中支付的图标
        findViewById<ImageView>(R.id.pay_checked_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
        findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE
        //客服联系提示
        val ssb = SpannableStringBuilder()
        val text = "支付遇到问题 请联系官方客服 QQ:1234567890"
        ssb.append(text)
        // Indices 18 to 28 are the ten digits after the colon in the text above, so only the
        // number is clickable; a click passes that number to buildUserInfo.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonUtils.buildUserInfo(this@ZhifuDiscountActivity, "1234567890")
            }
        }, 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val disount_tv_fitstrecharge: TextView = findViewById(R.id.disount_tv_fitstrecharge)
        disount_tv_fitstrecharge.text = ssb

        // setText keeps its own copy of the spans, so the text is set again after the colour span
        // and LinkMovementMethod are added; that second call is what shows the colour and makes
        // the span clickable.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F4E")), 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        disount_tv_fitstrecharge.movementMethod = LinkMovementMethod.getInstance()
        disount_tv_fitstrecharge.text = ssb


        //微信
        chargeType = if (AppConstants.typeOneTwentySix != 0) {
            AppConstants.typeOneTwentySix
        } else {
            126
        }
        chargeType = 153
        // The button shows the discounted price, which is also the amount sent to getOrderdate.
        val disount_btn_buy: TextView = findViewById(R.id.disount_btn_buy)
        disount_btn_buy.setText("确认充值 ¥" + relustMoney)
    }

    /**
     * 设置点击监听
     */
    private fun setOnClick() {
        // Every listener here is this activity's onClick, which tells the views apart by id.
        findViewById<RippleImageButton>(R.id.left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_wx).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_zf).setOnClickListener(this)
        findViewById<ImageView>(R.id.disount_iv_yl).setOnClickListener(this)
        findViewById<TextView>(R.id.disount_btn_buy).setOnClickListener(this)
    }

    /**
     * Only results from the UnionPay control are handled, and only while chargeType is 163; a null
     * data intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        /*
         * 支付控件返回字符串:success、fail、cancel
         * 分别代表支付成功，支付失败，支付取消
         */
        if (chargeType == 163) {

            val msg = StringBuilder()
            // A "success" result starts order polling and returns at once; "fail" and "cancel"
            // fall through to the alert, and any other value shows the alert with an empty
            // message.
            val str = data.extras?.getString("pay_result") //银联支付控件返回字符串
            if ("success".equals(str, ignoreCase = true)) {
                NineShowApplication.setCharged(true)//有过交易记录
                checkOrder()
                return
            } else if ("fail".equals(str, ignoreCase = true)) {
                msg.append("支付失败!")
            } else if ("cancel".equals(str, ignoreCase = true)) {
                msg.append("用户取消了支付")
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle("支付结果通知")
            builder.setMessage(msg.toString())
            builder.setInverseBackgroundForced(true)
            builder.setNegativeButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            builder.create().show()
        }
    }

    private fun releaseData() {
        // Removing every pending handler message stops queued results from touching the screen
        // after it closes. Back press, the back button and onDestroy all call this, so it can run
        // twice; nulling the WebView lets kuaiFuWXPay build a fresh one if a page is loaded
        // afterwards.
        mHandler.removeCallbacksAndMessages(null)
        payUtil?.stopCheckOrder()
        pay_webview?.stopLoading()
        pay_webview?.destroy()
        pay_webview = null
    }

    override fun onDestroy() {
        releaseData()
        super.onDestroy()
    }

    override fun onBackPressed() {
        releaseData()
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // One short-interval check guards all buttons. The three channel buttons only change
        // chargeType and move the check mark; the order itself is created only by the buy button.
        if (CommonUtils.isShortInterval()) return
        when (v?.id) {
            R.id.left_btn -> {
                releaseData()
                finish()
            }
        //选择微信支付
            R.id.disount_iv_wx -> {
                chargeType = if (AppConstants.typeOneTwentySix != 0) {
                    AppConstants.typeOneTwentySix
                } else {
                    126
                }
                chargeType = 153
                findViewById<ImageView>(R.id.pay_checked_1).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
                findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE
            }
        //选择支付宝
            R.id.disount_iv_zf -> {
                chargeType = if (AppConstants.typeOneTen != 0) {
                    AppConstants.typeOneTen
                } else {
                    110
                }
                chargeType = 155
                findViewById<ImageView>(R.id.pay_checked_1).visibility = View.GONE
                findViewById<ImageView>(R.id.pay_checked_2).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.pay_checked_3).visibility = View.GONE
            }
        //选择银联
            R.id.disount_iv_yl -> {
                // Double taps on the bank-card option skip the statistics event and the type
                // change but still move the check mark, so the mark can show this option while
                // chargeType keeps the earlier value.
                if (!CommonUtils.isBurstClick()) {
                    UmengStatistics.onEvent("95103")
                    chargeType = 163
                }
                findViewById<ImageView>(R.id.pay_checked_1).visibility = View.GONE
                findViewById<ImageView>(R.id.pay_checked_2).visibility = View.GONE
                findViewById<ImageView>(R.id.pay_checked_3).visibility = View.VISIBLE
            }
        //确认支付
            R.id.disount_btn_buy -> {
                // Users in the family (parental) mode get a notice dialog instead of an order.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser
                        .family_module == 1
                ) {
                    ParentsModleHintDialog(this).show()
                    return
                }
                getOrderdate(relustMoney.toString(), chargeType)
            }
        }
    }

    /**
     * The single loading dialog shared by order creation, both polls and WebView page loads; each
     * of these either replaces it or dismisses it.
     */
    private var mDialog: Dialog? = null

    /**
     * Reset to true for each new order and cleared when the payment page first redirects to a
     * wallet app, so each order launches an external payment app at most once.
     */
    private var isClikcPayBtn = true
    /**
     * 获取第三方订单
     * <p>
     * money： 产品价格
     *
     *
     * type：支付方式
     */
    private fun getOrderdate(money: String, type: Int) {
        // Resetting the launch flag here lets the next payment page start a wallet app again.
        isClikcPayBtn = true
        mDialog = CommonUtils.createLoadingDialog(this, "请稍候...", true)
        mDialog?.show()
        val user = NineShowApplication.currentUser
        CertVerifier.createOrder(money, "" + type, user, chargeRid!!.toInt(), applicationContext
        ,object : CertVerifier.OrderCallback{
            override fun success(result: String?) {
                // Callbacks that arrive after the activity has started finishing are dropped, so
                // they never show dialogs on a closing screen.
                if (isFinishing) return
                mDialog?.dismiss()
                result?.let {
                    try {
                        val jsonObject = JSONObject(it)
                        val code = jsonObject.optString("code")
                        val msg = jsonObject.optString("message")
                        // Only code "200" with a "data" object leads to payment. When the server
                        // gives no "type", the requested type is used: requesting 155 with no type
                        // in the reply takes the 153/155 web branch with 155.
                        if ("200" == code) {
                            val dataJsons = jsonObject.optJSONObject("data")
                            orderId = dataJsons.optString("orderid")
                            var realType = dataJsons.optInt("type", -1)
                            if (realType == -1) {//未获取到后台返回的支付类型
                                realType = type
                            }
                            LogUtil.error("pay type  = " + realType)
                            // The 110 branch takes its payment string from "sign" and every other
                            // type from "transid"; both are stored in param for the SDK calls that
                            // read it later.
                            if (realType == 110) { // 如果是支付宝走原来的
                                param = dataJsons.optString("sign")
                            } else {
                                param = dataJsons.optString("transid")
                            }
                            // An unknown type matches no branch, so the order is created but no
                            // payment starts and the loading dialog has already been dismissed.
                            when (realType) {
                                //微信
                                126 -> {
                                    val optJSONObject = dataJsons.optJSONObject("params")
                                    doPayWeixinTask(optJSONObject)
                                }
                                //支付宝
                                110 -> {
                                    aliPayTask()
                                }

                                //快付
                                145, 146,
                                178, 179
                                -> {
                                    //支付地址
                                    val surl = dataJsons.optString("url")//payinfo
                                    kuaiFuWXPay(surl, realType)
                                }
                                114 ->
                                    if (!isUPPay) {//防止快速点击
                                        isUPPay = true
                                        doMobilePay()
                                    }
                                    // Types 153 and 155 take the same WebView path as the branch
                                    // above; kuaiFuWXPay adds a Referer header only for 153 and
                                    // 179.
                                    153, 155 -> {
                                        val surl = dataJsons.optString("url")
                                        kuaiFuWXPay(surl, realType)
                                    }
                                //银联
                                163->{
                                    val prePayId = dataJsons.optString("prePayId")
                                    // The control is started with the server's "prePayId" and mode
                                    // "00"; its result comes back through onActivityResult.
                                    if(!TextUtils.isEmpty(prePayId)) UPPayAssistEx.startPay(this@ZhifuDiscountActivity,null,null,prePayId,"00")
                                    else  CommonUtils.showToast("第三方生成订单出错,请重试!")
                                }
                                181 -> {
                                    val optJSONObject = dataJsons.optJSONObject("params")
                                    doPayWeixinTask(optJSONObject)
                                }
                            }
                        } else {
                            // Codes 9002 and 9003 open AccountIdentityDialog with the server's
                            // message; 4001 shows a fixed text, and any other code shows the
                            // server message as a toast.
                            if ("4001" == code) {
                                CommonUtils.showToast("第三方生成订单失败")
                            } else if ("9002" == code || "9003" == code) {

                                AccountIdentityDialog.showDialog(this@ZhifuDiscountActivity, code, msg)
                            } else {
                                CommonUtils.showToast(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed response is only logged; the dialog is already dismissed and
                        // no payment starts.
                        e.printStackTrace()
                    }

                }
            }

            override fun failure() {
                if (isFinishing) return
                mDialog?.dismiss()
                CommonUtils.showToast("服务器连接超时，请重试")
            }
        })

    }


    /**
     * 快付支付微信， 支付宝
     *
     * @param payinfo
     */
    private fun kuaiFuWXPay(payinfo: String, realChargeType: Int) {
        // Set before the page loads so that when the user comes back from the wallet app, onResume
        // polls the order through checkOrderThird.
        isNoCallBackPay = true
        // releaseData may have destroyed the earlier WebView, so a new one is built before
        // loading.
        if (pay_webview == null) {
            initKuaiFuPay()
        }

        if (TextUtils.isEmpty(payinfo)) ToastUtils.show(this, "支付参数错误，请重新下单")
        if (realChargeType == 179) {
            val extraHeader = HashMap<String, String>()
            extraHeader.put("Referer", "https://www.partner-one.example")
            pay_webview?.loadUrl(payinfo, extraHeader)
        } else if (realChargeType == 153) {
            val extraHeader = HashMap<String, String>()
            extraHeader.put("Referer", "https://v.partner-two.example")
            pay_webview?.loadUrl(payinfo, extraHeader)
        } else if (realChargeType == 146) {
            pay_webview?.loadUrl(payinfo)
        } else {
            pay_webview?.loadUrl(payinfo)
        }
    }

    fun initKuaiFuPay() {
        // The WebView is never laid out; it is used only to run the payment page's scripts and to
        // catch the wallet URLs it redirects to.
        pay_webview = WebView(this)
        pay_webview?.visibility = View.VISIBLE
        val settings = pay_webview?.getSettings()
        settings?.setJavaScriptEnabled(true)
        settings?.setDefaultTextEncodingName("UTF-8")
        settings?.setAllowFileAccess(true) // 允许访问文件
        settings?.setBuiltInZoomControls(true) //设置WebView是否支持使用屏幕控件或手势进行缩放，默认是false
        settings?.setDomStorageEnabled(true) //开启本地存储（localStorage）
        settings?.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings?.setGeolocationEnabled(true) //设置地理定位
        pay_webview?.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogUtil.infoWithTag("KuaiFu", "onPageStarted url:$url")
                // Each page start reuses mDialog when one exists and shows it again if it was
                // dismissed; onPageFinished dismisses it unless the activity is finishing.
                if (mDialog == null) {
                    mDialog = CommonUtils.createLoadingDialog(this@ZhifuDiscountActivity, "正在启动微信...", true)
                    mDialog?.show()
                } else {
                    if (!isFinishing && null != mDialog) {
                        if (mDialog?.isShowing == false) {
                            mDialog?.show()
                        }
                    }
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (!isFinishing) {
                    mDialog?.dismiss()
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load instead of proceeding, so such a payment
                // page never finishes loading.
                handler.cancel()// 证书无效时中止加载
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogUtil.infoWithTag("KuaiFu", "支付 url:$url")
                // Wallet-app URLs are handled here. Returning true keeps the WebView from trying
                // to load a scheme it cannot show, and returning false after the first launch
                // hands later redirects back to the WebView.
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi/startApp?")) {
                    //每次下单只拉起一次第三方支付
                    if (!isClikcPayBtn) return false
                    isClikcPayBtn = false
                    if (url.startsWith("alipays://platformapi/startApp?")) {
                        // When the wallet app cannot be resolved, isNoCallBackPay is cleared so
                        // onResume does not poll an order that was never paid.
                        if (!checkAliPayInstalled()) {
                            isNoCallBackPay = false
                            ToastUtils.showLong(NineShowApplication.appContext, "支付失败!支付宝未安装!")
                            return true//拦截不再重试
                        }
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        if (!checkWxInstalled()) {
                            isNoCallBackPay = false
                            ToastUtils.showLong(NineShowApplication.appContext, "支付失败!微信未安装!")
                            return true
                        }
                    }
                    // An implicit ACTION_VIEW intent for the wallet URL; the installed app that
                    // handles the scheme opens the payment.
                    val intent1 = Intent()
                    intent1.setAction(Intent.ACTION_VIEW)
                    intent1.setData(Uri.parse(url))
                    startActivity(intent1) //加载支付信息 启动第三方支付
                    return true
                } else {
                    // 其他自定义的scheme
                    if (!parseScheme(url)) return false
                    // Other URLs that parseScheme accepts are parsed as intent URIs and started; a
                    // parse or start failure returns false, so the WebView loads the URL itself.
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // BROWSABLE, together with a null component and selector, limits the parsed
                        // intent to activities that accept browser links, so the URI cannot name an
                        // explicit target.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        return false
                    }
                }
            }
        })
    }

    fun checkAliPayInstalled(): Boolean {
        // Checks whether any installed activity resolves the scheme; a null component means none
        // was found, and callers treat that as the app not being installed.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName: ComponentName? = intent.resolveActivity(NineShowApplication.appContext.getPackageManager())
        return (componentName != null)
    }

    fun checkWxInstalled(): Boolean {
        val uri = Uri.parse("weixin://wap/pay?")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName: ComponentName? = intent.resolveActivity(NineShowApplication.appContext.getPackageManager())
        return (componentName != null)
    }

    /**
     * 处理第三者支付链接
     *
     * @param url
     */
    fun parseScheme(url: String): Boolean {
        return if (url.contains("platformapi/startapp")) {
            true
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
            true
        } else {
            false
        }
    }

    /**
     * 通过银联支付控件支付
     */
    protected fun doMobilePay() {
        // Uses param, which for this type holds the "transid" from the order response, with mode
        // "00"; the result comes back through onActivityResult.
        UPPayAssistEx.startPayByJAR(this, PayActivity::class.java, null, null, param, "00")
    }

    /**
     * 用订单参数调起支付宝支付
     */
    private fun aliPayTask() {

        // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on its own
        // thread and sends the result string to mHandler as message 2.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@ZhifuDiscountActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(param, true)
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()

    }

    // ?================================ 微信支付 ================================
    /**
     * 用订单参数调起微信支付
     */
    private fun doPayWeixinTask(param: JSONObject) {

        // A missing "appid" is reported through the callback as error 2, which shows the
        // "parameter error" toast.
        val weixinPayID = param.optString("appid")
        if (TextUtils.isEmpty(weixinPayID)) {
            mWXPayCallBack.onError(2)
            return
        }
        WeChatPayManager.init(this, weixinPayID)
        // The SDK is called only when an active network is connected; otherwise a dialog offers to
        // open the wireless settings.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // 无可用网络时提示进入无线设置界面
        if (netInfo != null && netInfo.isConnected) {
            WeChatPayManager.getInstance().pay(param, mWXPayCallBack)
        } else {
            val builder = AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
            builder.setIcon(R.drawable.logo)
            builder.setTitle("网络状态")
            builder.setMessage("没有可用网络,是否进入设置面板")
            builder.setPositiveButton("是") { dialog, which -> startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            builder.setNegativeButton("否") { dialog, which -> ToastUtils.showCenter(this@ZhifuDiscountActivity, "联网失败") }
            // 创建对话框
            val creatDialog = builder.create()
            creatDialog.show()
        }
    }

    /**
     * 微信支付回调
     */
    private val mWXPayCallBack = object : WeChatPayManager.PayCallback {
        // Only codes 1 to 3 show a message; any other error code is ignored silently.
        override fun onError(error_code: Int) {
            when (error_code) {
                3 -> ToastUtils.show(this@ZhifuDiscountActivity, "支付失败")
                2 -> ToastUtils.show(this@ZhifuDiscountActivity, "参数错误")
                1 -> ToastUtils.show(this@ZhifuDiscountActivity, "未安装微信或微信版本过低")
            }
        }

        override fun onCancel() {
            ToastUtils.show(this@ZhifuDiscountActivity, "支付取消")
        }

        override fun onSuccess() {
            // SDK success only means the client finished payment, so the order is still polled
            // before the balance is treated as paid.
            NineShowApplication.setCharged(true)//有过交易记录
            checkOrder()
        }
    }

    override fun onResume() {
        // Coming back from the UnionPay control clears its double-start guard.
        isUPPay = false
        // Polls once after a payment started through the WebView; clearing the flag first keeps
        // later resumes from polling the same order again.
        if(!TextUtils.isEmpty(orderId) && NineShowApplication.currentUser!=null && isNoCallBackPay){
            isNoCallBackPay = false
            checkOrderThird()
        }
        getUserMoney()
        super.onResume()
    }

    /**
     * 更新金币信息
     */
    protected fun notifyUserInfo() {
        // Only a "200" reply updates money, tokencoin and wealthlevel on the current user and
        // saves them; other codes and parse errors leave the stored data unchanged.
        CertVerifier.getUserInfo(NineShowApplication.currentUser, object : CertVerifier.UserInfoCallback {
            override fun success(result: String?) {
                result?.let {
                    try {
                        val json = JSONObject(it)
                        val code = json.optString("code")
                        if ("200" == code) {
                            val data = json.optJSONObject("data")
                            NineShowApplication.currentUser!!.money = data
                                    .optInt("money").toLong()
                            NineShowApplication.currentUser!!.tokencoin = data.optInt("tokencoin").toLong()
                            NineShowApplication.currentUser!!.wealthlevel = data
                                    .optInt("wealthlevel")

                            NineShowApplication.getLoginManager().saveUserInfo()
                            //更新余额
                            getUserMoney()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun failure() {
                // Shown only when the request itself fails; a non-200 code does not reach this
                // branch.
                CommonUtils.showToast("更新金币信息失败！ 请重新登录")
            }
        })
    }

    override fun getActStatisticsTag(): String {
        // Uses the runtime class name as the statistics tag, so a subclass would be reported under
        // its own name.
        return this::class.java.simpleName
    }

    override fun setStatusBar() {
    }
}
