/*
 * Runs a quick-charge screen as an activity: it shows charge options in a three-column grid, lets
 * the user pick WeChat or Alipay, and on confirm asks CertVerifier to create an order.
 * generateOrderResult routes the server reply by type to the Xiaomi SDK, an Alipay PayTask on a
 * worker thread, WeChatPayManager, or a WebView that hands payment-scheme URLs to the installed
 * apps. Results come back through mHandler, which maps message ids to toasts, alerts or order
 * polling. Successful polling ends in notifyUserInfo, which refreshes the balance and may close
 * the screen. A WebView payment has no callback, so it is polled from onResume, gated by
 * isNoCallBackPay.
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
import android.net.NetworkInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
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
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo
import com.ixvavel.sixninexiu.bean.ZhiFuResult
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
import com.ixvavel.sixninexiu.view.UserZhiFuGsonHelper
import com.ixvavel.sixninexiu.view.ZhiFuItemTypeView
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dialog.DialogCallback
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.visible
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import java.util.ArrayList
import java.util.HashMap
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OnPayProcessListener so the Xiaomi SDK can report its outcome through
 * finishPayProcess, which feeds the same handler as the other payment paths.
 */
class ZhiFuFastCDialog : BaseActivity(), OnPayProcessListener {


    /**
     * Set true when a WebView payment starts, because that path gives no result callback. onResume
     * clears it and polls once; it is also cleared when the target app is missing.
     */
    private var isNoCallBackPay = false
    private var payItemType = 0
    /**
     * Index into datas read by userPayConfirm. If it falls outside the list, the amount becomes 0
     * and the charge is refused as too low.
     */
    private var payItemPosition = 0
    /**
     * Holds only the most recently shown loading dialog, because each show replaces this
     * reference. A dismiss therefore reaches only the latest one.
     */
    private var dialog: Dialog? = null

    /**
     * Message id that makes mHandler call miUniPay. generateOrderResult sends it after it has set
     * miBuyInfo.
     */
    private val ID_PAYMENT = 10000
    /**
     * Created in initKuaiFuPay and reused by kuaiFuWXPay. Its client turns payment-scheme links
     * into intents instead of loading them.
     */
    private var pay_webview: WebView? = null

    /**
     * Polls order status for checkOrder and checkOrderThird. It is released in checkOrderSuccess.
     */
    private val payUtil = CertVerifier()
    private var money: Long = 0
    /**
     * For type 110 this holds the "sign" from the order reply, and aliPayTask passes it to
     * PayTask.pay. Every other type stores "transid" here.
     */
    private var param: String? = null
    /**
     * Order id taken from the create-order reply. It is read by both polling paths, and onResume
     * needs it to be non-empty before it polls.
     */
    private var orderId: String? = null

    // 小米SDK
    private var miBuyInfo: MiBuyInfo? = null

    /**
     * Taken from the "num" extra. A value of 1 or more makes initViews place an order for that
     * amount 800 ms after setup, without a tap.
     */
    private val chargeNum: Int by lazy {
        intent?.getIntExtra("num", -1) ?: -1
    }
    /**
     * Taken from the "rid" extra, which is 0 when absent, and passed to every createOrder call.
     */
    private val chargeRid: Int by lazy {
        intent?.getIntExtra("rid", 0) ?: 0
    }
    /**
     * Taken from the "disMoney" extra, where -1 means none. It drives the initial selection in
     * chosePayItemFirst and the close rule in notifyUserInfo.
     */
    private val disMoney: Long by lazy {
        intent?.getLongExtra("disMoney", -1) ?: -1
    }
    /**
     * A value of 1 adds extra statistics events on confirm and on balance refresh.
     */
    private val source: Int by lazy {
        intent?.getIntExtra("source", 0) ?: 0
    }
    /**
     * Screen width in pixels. It sizes the banner, the payment-method cells and the grid spacing,
     * and is 0 if no display metrics are available.
     */
    private val widthScreen: Int by lazy { resources?.displayMetrics?.widthPixels ?: 0 }

    /**
     * The same list instance backs the adapter. Edits here followed by notifyDataSetChanged are
     * what the grid shows, and the selected flags mark the highlighted option.
     */
    private val datas = arrayListOf<Option>()

    private val adapter = ZhiFuAdapter(datas, 0)

    /**
     * Latest text from the adapter's custom amount input. It only changes the confirm button
     * label.
     */
    private var customMoney: CharSequence? = null
    private var chargeType: Int = 0
    /**
     * Lets the WebView launch a payment app only once per order. getOrderdate sets it back to
     * true, and the first weixin or alipays URL clears it.
     */
    private var isClikcPayBtn = true

    /**
     * On success it marks the account as charged and starts polling. Error codes 1 to 3 each show
     * a toast, and any other code is ignored.
     */
    private val mWXPayCallBack = object : WeChatPayManager.PayCallback {
        override fun onSuccess() {
            NineShowApplication.setCharged(true)
            checkOrder()
        }

        override fun onError(code: Int) {
            when (code) {
                1 -> Toast.makeText(this@ZhiFuFastCDialog, "未安装微信或微信版本过低", Toast.LENGTH_SHORT)
                    .show()
                2 -> Toast.makeText(this@ZhiFuFastCDialog, "参数错误", Toast.LENGTH_SHORT).show()
                3 -> Toast.makeText(this@ZhiFuFastCDialog, "支付失败", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onCancel() {
            Toast.makeText(this@ZhiFuFastCDialog, "支付取消", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            try {
                // Only the Alipay branch (what 2) carries a string; the other branches ignore obj.
                val result: String? = msg.obj as? String
                if (msg.what == ID_PAYMENT) {
                    try {
                        // Reached only after generateOrderResult has set miBuyInfo. An SDK
                        // exception is printed and does not reach the outer catch.
                        MiCommplatform.getInstance().miUniPay(this@ZhiFuFastCDialog, miBuyInfo, this@ZhiFuFastCDialog)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (msg.what == 0) {
                    CommonUtils.showToast("充值成功！已经到账。")
                    notifyUserInfo()
                } else if (msg.what == -1001) {
                    CommonUtils.showToast("正在支付中，请不要重复操作.")
                } else if (msg.what == 2) {
                    if (result == null) {
                        return
                    }
                    try {
                        // Cuts the status text out of the raw PayTask string between two markers.
                        // If either marker is missing, substring throws and the catch below shows
                        // the raw result instead.
                        val resultCode = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="))
                        // A result code of 1 from AliPayResult is checked first and shows the
                        // sign-check failure alert, whatever the status is.
                        if (AliPayResult(result).getResultCode() == 1) {
                            PayAlertHelper.show(
                                    this@ZhiFuFastCDialog, "提示",
                                    resources.getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert
                            )
                        } else if (TextUtils.equals(resultCode, "9000")) {
                            NineShowApplication.setCharged(true)

                            checkOrder()

                        } else {
                            PayAlertHelper.show(
                                    this@ZhiFuFastCDialog, "提示", "支付失败.",
                                    R.drawable.infoicon
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PayAlertHelper.show(
                                this@ZhiFuFastCDialog, "提示", result,
                                R.drawable.infoicon
                        )
                    }

                } else if (msg.what == 10001) {
                    showOrDismissDialog(false)
                    NineShowApplication.setFirstShowPayGiftTip(false)

                    ToastUtils.showToast("充值成功！已经到账。")

                } else if (msg.what == 7) {
                    showOrDismissDialog(false)
                    ToastUtils.showToast("充值失败,请检查网络后重试！")
                } else if (msg.what == 23) {
                    ToastUtils.showToast(NineShowApplication.appContext, "确认充值成功后在三十分钟内到账,如未到账请联系客服处理!")
                }
            } catch (e: Exception) {
                LogUtil.debugWithTag(Tag, e.message)
            }

        }

    }


    /**
     * 检查是否安装支付宝
     */
    private fun checkAliPayInstalled(): Boolean {
        // An ACTION_VIEW intent for the Alipay scheme resolves only if some installed app handles
        // it. A null component counts as not installed.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(NineShowApplication.appContext.packageManager)
        return componentName != null
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
     * returns to the main looper as message 2. param must already hold the sign.
     */
    private fun aliPayTask() {
        UmengStatistics.onEvent("999089")
        thread {
            val alipay = PayTask(this@ZhiFuFastCDialog)
            val result = alipay.pay(param, true)
            val msg = Message.obtain()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
    }

    /**
     * 检查订单
     */
    private fun checkOrder() {
        // Shows a loading dialog and polls the order. A found order leads to checkOrderSuccess; a
        // lookup failure or a failed poll leads to message 7.
        showOrDismissDialog(true, "正在充值……")
        payUtil.startCheckOrder(object : CertVerifier.CheckOrderListener {
            override fun checkOrder() {
                CertVerifier.queryOrder(orderId, NineShowApplication.currentUser,
                        object : CertVerifier.OrderCheckCallback {
                            override fun success(dateCount: Int, tokenCoin: Int) {
                                showOrDismissDialog(false)

                                // dateCount is passed on as the first-charge type in message arg1.
                                checkOrderSuccess(dateCount)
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
        }, 5 * 1000, 1000, 5 * 4, mHandler)
    }

    /**
     * Queues the success toast (message 10001), refreshes user data, and then releases the poller
     * so it stops.
     */
    private fun checkOrderSuccess(firstchargeType: Int) {
        Log.e("checkCount:  ", "checkOrderSuccess--")
        val message = mHandler.obtainMessage()
        message.what = 10001
        message.arg1 = firstchargeType
        mHandler.sendMessage(message)
        // 充值成功 请求更新一次用户信息数据
        notifyUserInfo()

        payUtil.release()
    }

    /**
     * Same polling as checkOrder, but used from onResume after a WebView payment, with its own
     * loading text and timing arguments. Every failure becomes message 23.
     */
    private fun checkOrderThird() {
        showOrDismissDialog(true, "正在查询充值状态……")
        payUtil.startCheckOrder(object : CertVerifier.CheckOrderListener {
            override fun checkOrder() {
                CertVerifier.queryOrder(orderId, NineShowApplication.currentUser,
                        object : CertVerifier.OrderCheckCallback {
                            override fun success(dateCount: Int, tokenCoin: Int) {
                                showOrDismissDialog(false)

                                checkOrderSuccess(dateCount)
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
     * 检查是否安装微信
     */
    private fun checkWxInstalled(): Boolean {
        // Checks whether any app resolves the WeChat pay scheme, the same way as
        // checkAliPayInstalled.
        val uri = Uri.parse("weixin://wap/pay?")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(NineShowApplication.appContext.packageManager)
        return componentName != null
    }

    /**
     * Out-of-range positions are ignored. Otherwise the selection becomes exclusive: every flag is
     * cleared, one is set, the grid is redrawn, and the button label and statistics follow the new
     * option.
     */
    private fun chosePayItem(pos: Int) {
        if (pos < 0 || pos >= datas.size) {
            return
        }
        payItemPosition = pos
        for (data in datas) {
            data.selected = false
        }
        datas[pos].selected = true
        adapter.notifyDataSetChanged()
        val btConfirm = findViewById<Button>(R.id.btConfirm)
        btConfirm.text = getString(R.string.zhifu_confirm, datas[pos].amount)
        setStatisticsEvent(pos)
    }

    /**
     * disMoney 不是具体的充值金额 ，只是个数值
     * 使用大于比较。
     * 分三种情况，因为默认都是从小到大排列
     */
    private fun chosePayItemFirst(disM: Long) {
        // Picks the first option whose money is at least disM, or the last option if none is. With
        // moneys 10, 50, 100: disM 30 gives index 1, disM 5 gives index 0, and disM 200 gives
        // index 2. An empty list leaves pos at 0, and chosePayItem then ignores it.
        var pos = 0
        run findItem@{
            datas.forEachIndexed { i, currentOption ->
                val tempPos = i + 1
                // Reaching the last element without an earlier match means every earlier money was
                // too small, so the last option is chosen.
                if (tempPos > datas.size - 1) {
                    pos = datas.size - 1
                    return@findItem
                }
                val nextOption = datas[tempPos]
                if (disM.toInt() > currentOption.money) {
                    if (nextOption.money >= disM && disM > currentOption.money) {
                        pos = tempPos
                        return@findItem
                    }
                } else {
                    pos = i
                    return@findItem
                }
            }
        }
        if (datas.size > 0) {
            val btConfirm = findViewById<Button>(R.id.btConfirm)
            btConfirm.text = getString(R.string.zhifu_confirm, datas[pos].amount)
        }

        chosePayItem(pos)
    }


    /**
     * 创建小米支付 支付信息
     */
    private fun createMiBuyInfo(cpOrderId: String, price: Int): MiBuyInfo {
        val miBuyInfo = MiBuyInfo()
        // 设置用户信息
        miBuyInfo.cpUserInfo = NineShowApplication.cpUserInfo
        // 设置金额，单位为分
        miBuyInfo.feeValue = price * 100
        // 设置cp订单号-- service返回 的orderid
        miBuyInfo.cpOrderId = cpOrderId
        return miBuyInfo
    }

    /**
     * 微信支付
     */
    private fun doPayWeixinTask(json: JSONObject) {

        UmengStatistics.onEvent("999089")
        val appid = json.optString("appid")
        if (appid == null) {
            mWXPayCallBack.onError(2)
            return
        }

        WeChatPayManager.init(this, appid)

        val mConnectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        var info: NetworkInfo? = null
        if (mConnectivity != null) {
            info = mConnectivity.activeNetworkInfo
        }
        if (info != null && info.isConnected) {
            WeChatPayManager.getInstance().pay(json, mWXPayCallBack)
        } else {
            val dialog = AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
            dialog.setIcon(R.drawable.logo)
            dialog.setTitle("网络状态")
            dialog.setMessage("没有可用网络,是否进入设置面板")
            dialog.setPositiveButton(
                    "是"
            ) { dialog, which -> startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            dialog.setNegativeButton("否") { dialog, which -> Toast.makeText(this, "联网失败", Toast.LENGTH_SHORT).show() }
            dialog.create().show()
        }
    }

    /**
     * c is the payment method the order was requested with, result is the raw reply, and money is
     * the amount, which is used only for the Xiaomi fee.
     */
    private fun generateOrderResult(c: Int, result: String, money: Int) {
        LogUtil.debugWithTag("generateOrderResult : ", "type : " + c + " , result : " + result)
        val json: JSONObject
        try {
            json = JSONObject(result)
            val code = json.optString("code")
            val message = json.optString("message")// 错误信息
            // Any code other than "200" stops here. Code 4001 gives a fixed toast, 9002 and 9003
            // open the identity dialog, and the rest show the server message.
            if (!TextUtils.equals(code, "200")) {
                if (TextUtils.equals(code, "4001")) {// 第三方生成订单失败
                    ToastUtils.showToast("第三方生成订单失败")
                    return
                } else if (TextUtils.equals(code, "9002") || TextUtils.equals(code, "9003")) {
                    AccountIdentityDialog.showDialog(this, code, message)
                    return
                } else {
                    ToastUtils.showToast(message)
                    return
                }
            }
            val data = json.optJSONObject("data")
            orderId = data?.optString("orderid")
            // Method 184 skips the type switch below: it builds MiBuyInfo and lets the handler
            // start the Xiaomi payment.
            if (c == 184) {
                miBuyInfo = if (orderId != null) createMiBuyInfo(orderId!!, money) else null
                mHandler.sendEmptyMessage(ID_PAYMENT)
                return
            }
            var type = c
            // A "type" in the reply overrides the requested method. For example, a request with
            // 110 whose reply has type 146 stores "transid" in param and loads the reply URL in
            // the WebView.
            val optInt = data?.optInt("type", -1)?: -1
            if (optInt != -1) {
                type = optInt
            }
            LogUtil.error("pay type  = " + type)
            param = when (type) {
                110 -> data?.optString("sign")
                else -> data?.optString("transid")
            }
            // Types outside these lists are logged but start no payment.
            when (type) {
                110 -> aliPayTask()
                126, 181 -> data?.optJSONObject("params")?.let { doPayWeixinTask(it) }
                145, 146, 153, 155, 178, 179 ->
                    data?.optString("url")?.let { kuaiFuWXPay(it, type) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns 0 when no user is logged in.
     */
    private fun getMoney(): Long {
        val user = NineShowApplication.currentUser
        return if (user != null) {
            user.money
        } else 0
    }

    /**
     * 获取第三方订单号
     * 总接口三方接口酶米接口统一这个接口
     */
    var payType = 0
    /**
     * The payType field above records the chosen method toggle: 0 for WeChat and 1 for Alipay.
     * This method resets the one-launch gate for the WebView, shows a loading dialog and creates
     * the order. Callbacks that arrive after finish are dropped, and a null reply is ignored
     * without a message.
     */
    private fun getOrderdate(c: Int, b: Int) {//c 充值金额,b 充值方式
        //防抖
        isClikcPayBtn = true
        showOrDismissDialog(true, "请稍候...")
        CertVerifier.createOrder(c.toString(), b.toString(), NineShowApplication.currentUser, chargeRid, applicationContext, object : CertVerifier.OrderCallback {
            override fun success(result: String?) {
                if (isFinishing) return
                showOrDismissDialog(false)
                if (null != result)
                    generateOrderResult(b, result, c)
            }

            override fun failure() {
                if (isFinishing) return
                showOrDismissDialog(false)
                ToastUtils.showToast("服务器连接超时，请重试")
            }
        })

    }

    /**
     * 获取充值数据
     */
    private fun getPayData() {

        // Called only when initDatas finds no cached result. A 200 reply is cached through
        // UserZhiFuGsonHelper before it is shown, so the next opening skips this request.
        HttpClient2.getInstance().get("https://pay.liveshow.example/mobile/pay/getTips", null, object : JsonCallbackHandler<ZhiFuResult>() {
            override fun onFailure(status: Int, errorMsg: String?) {
                LogUtil.debugWithTag("ZhiFuActivity >> ", "status 0 : $status")
                ToastUtils.show(errorMsg ?: "")
            }

            override fun onSuccess(status: Int, statusMessage: String?, timeStamp: String?, t: ZhiFuResult?) {
                LogUtil.debugWithTag("ZhiFuActivity >> ", "status : $status")
                if (status == 200) {
                    UserZhiFuGsonHelper.saveZhiFuResult(t)
                    t?.data?.let {
                        setData(it)
                    }
                    setBanner(t?.data?.banners)
                }
            }
        })
    }

    /**
     * Loads app configuration into globals through RoomSystemMsgCallback, including the pay type
     * overrides read by userPayConfirm and by the delayed auto order.
     */
    private fun getRoomSystemMessage() {
        val client = HttpClient.getInstance()
        val params = NSRequestParams()
        params.put("channel", NineShowApplication.appChannel)
        client.get("https://api.liveshow.example/v2/common/appConf", params, RoomSystemMsgCallback())
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initKuaiFuPay() {
        pay_webview = WebView(this)
        pay_webview!!.visibility = View.VISIBLE
        pay_webview!!.settings.javaScriptEnabled = true
        pay_webview!!.settings.defaultTextEncodingName = "UTF-8"
        pay_webview!!.settings.allowFileAccess = true // 设置允许访问文件数据
        pay_webview!!.settings.builtInZoomControls = true
        pay_webview!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        pay_webview!!.settings.domStorageEnabled = true
        pay_webview!!.settings.setGeolocationEnabled(true)
        pay_webview!!.webViewClient = object : WebViewClient() {


            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                LogUtil.infoWithTag("KuaiFu", "onPageStarted url:$url")
                showOrDismissDialog(true, "正在启动微信...")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showOrDismissDialog(false)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel() // 证书无效时不继续加载
            }

            // Non-payment URLs that match parseScheme are parsed as intent URIs and launched, and
            // every other ordinary URL stays in the WebView. weixin and alipays links are opened
            // with ACTION_VIEW, at most once per order.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    LogUtil.infoWithTag("KuaiFu", "支付 url:$url")
                    // The two payment schemes are tested with their "?" suffix, while parseScheme
                    // below matches looser forms.
                    if (!url.startsWith("weixin://wap/pay?") && !url.startsWith("alipays://platformapi/startApp?")) {
                        if (parseScheme(url)) {
                            try {
                                val intent3 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                intent3.addCategory("android.intent.category.BROWSABLE");
                                // Clearing the component and selector and adding BROWSABLE keeps the parsed
                                // intent to browsable handlers, not a component named in the URL.
                                intent3.setComponent(null);
                                intent3.setSelector(null);
                                startActivity(intent3)
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return false
                            }

                        } else {
                            return false
                        }
                    } else {
                        if (!isClikcPayBtn) {
                            return false
                        }
                        isClikcPayBtn = false
                        if (url.startsWith("alipays://platformapi/startApp?")) {
                            // When the target app is missing, the URL is still consumed and
                            // isNoCallBackPay is cleared, so onResume will not poll for an order
                            // that never started.
                            if (!checkAliPayInstalled()) {
                                isNoCallBackPay = false
                                ToastUtils.showToast(NineShowApplication.appContext, "支付失败!支付宝未安装!")
                                return true
                            }
                        } else if (url.startsWith("weixin://wap/pay?")) {
                            if (!checkWxInstalled()) {
                                isNoCallBackPay = false
                                ToastUtils.showToast(NineShowApplication.appContext, "支付失败!微信未安装!")
                                return true
                            }
                        }
                        val action = Intent()
                        action.action = Intent.ACTION_VIEW
                        action.data = Uri.parse(url)
                        startActivity(action)
                        return true
                    }
                }
                return false
            }
        }

    }

    /**
     * Sets isNoCallBackPay first, so returning to the activity triggers a status check. It creates
     * the WebView if it is missing, then loads the payment URL, adding a Referer header for types
     * 153 and 179.
     */
    private fun kuaiFuWXPay(payinfo: String, realChargeType: Int) {
        UmengStatistics.onEvent("999089")
        isNoCallBackPay = true
        if (pay_webview == null) {
            initKuaiFuPay()
        }
        if (TextUtils.isEmpty(payinfo)) {
            ToastUtils.show(this, "支付参数错误，请重新下单")
            return
        }
        when (realChargeType) {
            146 -> {
                pay_webview!!.loadUrl(payinfo) // 第三方支付链接url
            }
            153 -> {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = "https://v.xiaodutv.com"
                pay_webview!!.loadUrl(payinfo, extraHeaders) // 第三方支付链接url
            }
            179 -> {
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = "https://www.feihuo.com"
                pay_webview!!.loadUrl(payinfo, extraHeaders) // 第三方支付链接url
            }

            else -> {
                pay_webview!!.loadUrl(payinfo) // 第三方支付链接url
            }
        }
    }

    /**
     * Sends statistics, then refreshes money, tokencoin and wealthlevel from the server. It closes
     * the screen when the new balance has reached the old balance plus disMoney.
     */
    private fun notifyUserInfo() {
        if (source == 1) {
            UmengStatistics.onEvent("999087")
        }
        UmengStatistics.onEvent("999088")
        UmengStatistics.onEvent("999092")
        // The balance is captured before the request so the gain can be measured afterwards. It
        // stays -1 when no user is logged in.
        var beforerMone = -1L
        NineShowApplication.currentUser?.let {
            beforerMone = it.money
        }
        CertVerifier.fetchUserInfo(NineShowApplication.currentUser, object :
                CertVerifier.UserInfoCallback {
            override fun success(json: String?) {
                if (json == null) {
                    return
                }
                try {
                    val jsonRoot = JSONObject(json)
                    val code = jsonRoot.optString("code")
                    if (TextUtils.equals("200", code)) {
                        val data = jsonRoot.optJSONObject("data")
                        if (data != null) {
                            val moneyObjct: Long = data.optInt("money").toLong()
                            NineShowApplication.currentUser?.let {
                                it.money = moneyObjct
                            }
                        }

                        if (data != null) {
                            val tokenCioObj: Long = data.optInt("tokencoin").toLong()
                            NineShowApplication.currentUser?.let {
                                it.tokencoin = tokenCioObj
                            }
                        }
                        if (data != null) {
                            val levelid: Int = data.optInt("wealthlevel")
                            NineShowApplication.currentUser?.let {
                                it.wealthlevel = levelid
                            }
                        }
                        NineShowApplication.getLoginManager().refresh()
                        //更新我的余额
                        findViewById<TextView>(R.id.tvMoney).text = ( NineShowApplication.currentUser?.money?.toString() ?: "--")
                        // Example: old balance 100 and disMoney 50 close the screen at a new
                        // balance of 150 or more. When disMoney is -1, any balance at least one
                        // below the old balance closes it, so an unchanged balance also closes it.
                        if (disMoney + beforerMone <= (NineShowApplication.currentUser?.money ?: -1)) {
                            finish()
                            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                        }
                    }
                    // This sits outside the "200" check, so the user is marked as having charged
                    // even when the refresh reply carries another code.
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
    private fun parseScheme(url: String): Boolean { // intent://platformapi/startapp
        return if (url.contains("platformapi/startapp")) {
            true
        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            url.contains("platformapi") && url.contains("startapp")
        } else {
            false
        }
    }

    /**
     * Keeps only banners with a non-empty alert_banner. They are shown only to a logged-in user
     * whose isCharge is 0; otherwise the banner view is hidden. A non-null but empty list still
     * makes the banner visible.
     */
    private fun setBanner(bannerTempDatas: List<Banner>?) {

        val bannerDatas = bannerTempDatas?.let {list ->
                    ArrayList<Banner>().apply {
                        list.forEach {
                            if (!TextUtils.isEmpty(it.alert_banner)) {
                                add(it)
                            }
                         }
                    }
                }
        // 未充值过的用户展示 banner
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser?.isCharge == 0 && bannerDatas != null) {
            findViewById<BGABanner>(R.id.ivBanner).layoutParams = findViewById<BGABanner>(R.id.ivBanner).layoutParams.apply {
                width = widthScreen
                // The height follows the width, so a 1080 px screen gives a 178 px tall banner.
                height = (widthScreen * 0.1654).toInt()
            }

            findViewById<BGABanner>(R.id.ivBanner).setData(bannerDatas, null)

            findViewById<BGABanner>(R.id.ivBanner).setAdapter(object : BGABanner.Adapter<ImageView, Banner> {
                override fun fillBannerItem(banner: BGABanner?, ivItem: ImageView?, model: Banner?, position: Int) {
                    LogUtil.debugWithTag("ZhiFuActivity >> ", "展示 : ${model?.banner}")
                    if (ivItem != null) {
                        ImageLoader.loadImage(this@ZhiFuFastCDialog, model?.alert_banner, ivItem)
                    }
                }

            })

            findViewById<BGABanner>(R.id.ivBanner).setDelegate(object : BGABanner.Delegate<ImageView, Banner> {
                override fun onBannerItemClick(banner: BGABanner?, ivItem: ImageView?, model: Banner?, position: Int) {
                    LogUtil.debugWithTag("ZhiFuActivity >> ", "点击 ${model?.act_url}")
                    // Opens the banner's act_url in AdvertiseActivity, and does nothing when there
                    // is no URL.
                    model?.act_url?.let {
                        AdvertiseActivity.start(this@ZhiFuFastCDialog, false, it)
                    }
                }
            })
            findViewById<BGABanner>(R.id.ivBanner).visible(true);
        } else {
            findViewById<BGABanner>(R.id.ivBanner).visible(false);
        }
    }

    /**
     * Selects the first option on load and then, if a discount is set, moves the selection toward
     * it. An empty options list keeps the current one.
     */
    @SuppressLint("SetTextI18n")
    private fun setData(t: Data) {
        t.options?.takeIf { it.isNotEmpty() }?.let {
            datas.clear()
            datas.addAll(it)
            // payItemPosition is not changed here. It keeps its earlier value unless
            // chosePayItemFirst runs next and calls chosePayItem.
            datas[0].selected = true
            adapter.notifyDataSetChanged()

            val btConfirm = findViewById<Button>(R.id.btConfirm)
            btConfirm.text = getString(R.string.zhifu_confirm, datas[0].amount)
        }
        if (disMoney != -1L) {// 有折扣数则取折扣数 定位到具体充值金额

            chosePayItemFirst(disMoney)
        } else { // 没有折扣数时隐藏折扣视图
            findViewById<TextView>(R.id.tv2).visible(false)
            findViewById<TextView>(R.id.tvDis).visible(false)
            findViewById<TextView>(R.id.tv4).visible(false)
        }
    }

    /**
     * Only the amounts 10, 50, 100, 500 and 1000 send a statistics event; other amounts send none.
     */
    private fun setStatisticsEvent(pos: Int) {
        if (datas.isEmpty()) {
            return
        }
        if (pos < 0 || pos >= datas.size) {
            return
        }
        val amount = datas[pos].amount
        when (amount) {
            10 -> UmengStatistics.onEvent("95001")
            50 -> UmengStatistics.onEvent("95002")
            100 -> UmengStatistics.onEvent("95003")
            500 -> UmengStatistics.onEvent("95005")
            1000 -> UmengStatistics.onEvent("95006")
        }
    }

    /**
     * @param isShow true 显示dialog; false 消失
     * @param msg 仅仅在显示时才用到
     */
    private fun showOrDismissDialog(isShow: Boolean, msg: String? = null) {
        // Does nothing once the activity is finishing, so late network callbacks cannot show a
        // dialog on a closing window.
        if (isFinishing) return
        if (isShow) {
            dialog = CommonUtils.createLoadingDialog2(this, msg, true)
            dialog?.show()
        } else {
            dialog?.dismiss()
        }
    }

    private fun showPhoneAuthDialog() {
        AccountIdentityDialog.showDialog(this, "9002")
    }

    /**
     * The amount always comes from the selected grid option, not from customMoney. It must be at
     * least 10 and at most six digits, so 1000000 is refused as too large. Burst clicks are
     * dropped before any order is made.
     */
    private fun userPayConfirm() {
        UmengStatistics.onEvent("999091")
        val user = NineShowApplication.currentUser
        // When family_module is 1, a parental-mode hint is shown and no order is created.
        if (user?.family_module == 1) {
            ParentsModleHintDialog(this).show()
            return
        }
        if (NineShowApplication.currentUser != null) {
            if (source == 1) {
                UmengStatistics.onEvent("999086")
            }
            var amount: Int
            if (payItemPosition >= 0 && payItemPosition < datas.size) {
                amount = datas[payItemPosition].amount
            } else {
                amount = 0
            }

            LogUtil.debugWithTag("ZhiFuFastCDialog >> ", "确认支付 : $amount")

            if (amount < 10) {
                ToastUtils.show("充值金额过低")
            } else if ("$amount".length > 6) {
                ToastUtils.show("充值金额过大")
            } else {
                if (CommonUtils.isBurstClick()) {
                    return
                }
                // payType only picks the statistics event and chargeType here. The order below is
                // requested with method 184, so generateOrderResult takes the Xiaomi path.
                when (payType) {
                    0 -> {
                        UmengStatistics.onEvent("95101") //微信次数
                        var type = AppConstants.typeOneTwentySix
                        if (type == 0) {
                            chargeType = 126
                        } else {
                            chargeType = type
                        }
                        chargeType = 153
                    }

                    1 -> {
                        UmengStatistics.onEvent("95102") //支付宝次数
                        var type = AppConstants.typeOneTen
                        if (type == 0) {
                            chargeType = 110
                        } else {
                            chargeType = type
                        }
                        chargeType = 155
                    }
                }
                getOrderdate(amount, 184)
            }

        }
    }

    /**
     * The SDK code becomes the message id after a one-second delay. Only 0 and -1001 have their
     * own branches, and any other code is handled only if it equals another id in mHandler.
     */
    override fun finishPayProcess(code: Int, message: String?) {
        mHandler.sendEmptyMessageDelayed(code, 1000)
    }

    /**
     * The cached result is used when present. The network is asked only when the cache is empty,
     * so cached options are not refreshed here.
     */
    override fun initDatas() {

        val zhiFuResult = UserZhiFuGsonHelper.readZhiFuResult()
        if (zhiFuResult == null) {
            getPayData()
        } else {
            zhiFuResult.data?.let {
                setData(it)
            }
            setBanner(zhiFuResult.data?.banners)
        }
    }

    @SuppressLint("SetTextI18n")
    override
    /**
     * Wires the grid, the method toggles and the buttons. It then prepares the WebView, fetches
     * configuration, and may schedule an automatic order.
     */
    fun initViews() {
        UmengStatistics.onEvent("999090")
        findViewById<RecyclerView>(R.id.recy).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.recy).addItemDecoration(decoration)

        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter.userInputListener = { charSequence ->
            LogUtil.debugWithTag("ZhiFuFastCDialog >> ", "自定义金额 : $charSequence")

            customMoney = charSequence

            if (!TextUtils.isEmpty(customMoney)) {
                val btConfirm = findViewById<Button>(R.id.btConfirm)
                // toString().toInt() needs digits that fit in an Int; the adapter is relied on to
                // provide only such text.
                btConfirm.text = getString(R.string.zhifu_confirm, customMoney.toString().toInt())
            } else {

                val btConfirm = findViewById<Button>(R.id.btConfirm)
                btConfirm.text = getString(R.string.zhifu_confirm_custom)
            }
        }

        findViewById<TextView>(R.id.tvYu).text ="${getMoney()}" +"九币"

        if (disMoney != -1L) {
            findViewById<TextView>(R.id.tvDis).text = "$disMoney"
        }

        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).layoutParams = findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).layoutParams.apply {
            // Two method cells share the screen width minus 32 dp. At 1080 px wide and a density
            // of 3, each cell is 492 px wide and 125 px tall.
            width = (widthScreen - dpToPx(32)) / 2
            height = (width * 0.256).toInt()
        }
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).layoutParams = findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).layoutParams.apply {
            width = (widthScreen - dpToPx(32)) / 2
            height = (width * 0.256).toInt()
        }

        // WeChat starts checked, which matches payType's default of 0.
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setType(0).setChecked(true)
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setType(1)

        findViewById<LinearLayout>(R.id.llOther).setOnClickListener {
            ZhiFuActivity.start(this)
        }

        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setOnClickListener {
            payType = 0
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setChecked(true)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setChecked(false)
        }
        findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setOnClickListener {
            payType = 1
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeWechat).setChecked(false)
            findViewById<ZhiFuItemTypeView>(R.id.zhifuTypeAli).setChecked(true)
        }
        findViewById<View>(R.id.viewCancel).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }

        adapter.selectListener = { pos, _ ->
            chosePayItem(pos)
        }

        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            userPayConfirm()
        }

        initKuaiFuPay()
        getRoomSystemMessage()

        // The delayed block reads AppConstants.typeOneTen only when it runs, so it sees the
        // fetched configuration only if that request finished within the 800 ms. onBackPressed
        // cancels the block if it has not run yet.
        if (chargeNum >= 1) {
            mHandler.postDelayed({
                val type = AppConstants.typeOneTen
                val pay: Int
                if (type == 0) {
                    pay = 110
                } else {
                    pay = type
                }

                getOrderdate(chargeNum, pay)
            }, 800)
        }


    }

    override fun setContentView() {
        setContentView(R.layout.dialog_zhifu_fast)
    }


    /**
     * Spaces a three-column grid at 1.25% of the screen width per side, which is 13 px on a 1080
     * px screen. Columns are found from position % 3, and every row after the first gets a 13 dp
     * top gap.
     */
    val decoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val i = position % 3
            when (i) {
                0 -> outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                1 -> {
                    outRect.right = (widthScreen * ITEM_PERCENT).toInt()
                    outRect.left = (widthScreen * ITEM_PERCENT).toInt()
                }
                else -> outRect.left = (widthScreen * ITEM_PERCENT).toInt()
            }
            if (position > 2) {// 第一行以下的行加顶部间隔
                outRect.top = (resources.displayMetrics.density * 13).toInt()
            }
        }
    }

    /**
     * Calls the dismiss listener once, then clears it, because it is held statically and would
     * otherwise fire again for a later launch that set no listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugWithTag(Tag, "onDestroy")
        onZhiFuFastDialogDismissListener?.ondismissCallback()
        onZhiFuFastDialogDismissListener = null
    }

    override fun onBackPressed() {
        // Drops pending handler work, such as the delayed auto order and delayed SDK results, so
        // none of it runs while the screen closes.
        mHandler.removeCallbacksAndMessages(null)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Polls only after a WebView payment has started (isNoCallBackPay) and an order exists.
        // The flag is cleared first, so each payment is checked once on return.
        if (!TextUtils.isEmpty(orderId) && NineShowApplication.currentUser != null && isNoCallBackPay) {
            isNoCallBackPay = false
            checkOrderThird()
        }
        super.onResume()
    }

    /**
     * Copies each configuration field into application-wide state only when it is present. The pay
     * types go into AppConstants, where userPayConfirm and the auto order read them. Failures are
     * ignored.
     */
    class RoomSystemMsgCallback : JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {

        override fun onSuccess(statusCode: Int, errorMsg: String?, result: RoomSystemMsgResultInfo?) {
            if (result?.data?.priv != null && result.data!!.priv.size > 0)

                NineShowApplication.setRoomSystemMessages(result.data!!   .priv)

            if (result?.data != null && result.data!!.chatWord != null && result.data!!.chatWord.size > 0) {

                NineShowApplication.setBadgeUrlList(result.data!!.chatWord)
            }
            if (result?.data != null){
                NineShowApplication.doupic = result.data!!.isDoupic
            }
            if (result?.data != null && result.data!!.payType != null) {
                val payType = result.data!!.payType
                AppConstants.typeOneTen = payType.ali_pay
                AppConstants.typeOneTwentySix = payType.wx_pay
            }
            if (result?.data != null && result.data!!.showwwj == 1) {
                NineShowApplication.immort = true
            }
            if (result?.data != null && result.data!!.topUserLevel != null && result.data!!.topUserLevel.size > 0) {
                NineShowApplication.setUserCustomLevels(result.data!!.topUserLevel)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String) {

        }

    }

    companion object {
        const val Tag = "ZhiFuFastCDialog >> "
        const val ITEM_PERCENT = 0.0125

        const val PAY_WECHAT = 0
        const val PAY_ALI = 1

        /**
         * Static, so it is shared by all launches: the last start call that sets a listener wins
         * until onDestroy clears it.
         */
        private var onZhiFuFastDialogDismissListener: DialogCallback.OnDismissCallback? = null

        fun start(context: Context) {
            context.startActivity(Intent(context, ZhiFuFastCDialog::class.java))
        }

        /**
         * The default of -1 means no amount is missing, which hides the discount views in setData.
         */
        fun startWithDisMoney(context: Context, disMoney: Long? = -1) {
            context.startActivity(Intent(context, ZhiFuFastCDialog::class.java).run {
                putExtra("disMoney", disMoney)
            })
        }

        fun startWithListener(context: Context, listener: DialogCallback.OnDismissCallback? = null) {
            onZhiFuFastDialogDismissListener = listener
            val i = Intent(context, ZhiFuFastCDialog::class.java)
            context.startActivity(i)
        }

        // rid 源房间号
        fun startWithRid(context: Context, rid: Int = 0, disMoney: Long? = -1
                         , listener: DialogCallback.OnDismissCallback?) {
            // Sets the listener before starting the activity, so onDestroy of that launch can call
            // it.
            onZhiFuFastDialogDismissListener = listener
            val i = Intent(context, ZhiFuFastCDialog::class.java).also {
                it.putExtra("rid", rid)
                it.putExtra("disMoney", disMoney)
            }
            context.startActivity(i)
        }

        /** Opens the quick charge (as start). */
        fun show(context: Context) = start(context)

        /** Opens the quick charge; the listener hears when it closes (as startWithListener). */
        fun show(context: Context, listener: DialogCallback.OnDismissCallback?) = startWithListener(context, listener)

        /** Opens the quick charge at the item that covers a missing amount (as startWithDisMoney). */
        fun show(context: Context, disMoney: Long) = startWithDisMoney(context, disMoney)

        /** From a room, for a missing amount, with a close listener (as startWithRid). */
        fun show(context: Context, rid: Int, disMoney: Long, listener: DialogCallback.OnDismissCallback?) =
            startWithRid(context, rid, disMoney, listener)
    }
}
