/*
 * Runs an in-app purchase through the Xiaomi game center SDK. startPay checks the current user,
 * asks the server for an order through CertVerifier, parses the reply and, for pay type 184,
 * builds a MiBuyInfo and starts miUniPay. The steps meet in one Handler on the creating thread's
 * Looper: payRequestCode starts the SDK payment, and finishPayProcess feeds the SDK result back a
 * second later for a toast. Order id, transaction id and buy info are kept in fields between these
 * steps.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import com.ixvavel.sixninexiu.activity.RegisterActivity
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.pay.CertVerifier
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.OnPayProcessListener
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo
import org.json.JSONException
import org.json.JSONObject

class DialogCallback constructor(context: Context, val subType: String, val rid: Int) : OnPayProcessListener {

    /**
     * Null when the context is not an Activity; every dialog and activity launch below then does
     * nothing, and miUniPay receives null.
     */
    val activity: Activity? = if (context is Activity) context else null
    private var orderId: String? = null
    private var transId: String? = null
    private var buyInfo: MiBuyInfo? = null
    /**
     * Kept apart from the SDK result codes 0 and -1001 handled by the same Handler.
     */
    private val payRequestCode = 10000

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                val result = msg.obj as? String
                when (msg.what) {
                    // Posted by generateOrderResult once buyInfo is set; this object is the
                    // listener, so finishPayProcess gets the outcome.
                    payRequestCode -> try {
                        MiCommplatform.getInstance().miUniPay(activity, buyInfo, this@DialogCallback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 0 and -1001 come from finishPayProcess; any other result code shows nothing.
                    0 -> CommonUtils.showToast("充值成功！已经到账。")
                    -1001 -> CommonUtils.showToast("正在支付中，请不要重复操作.")
                }
            } catch (e: Exception) {
                LogUtil.debugWithTag("ZhiFuActivity >> ", e.message)
            }

        }
    }

    override fun finishPayProcess(code: Int, msg: String?) {
        // Routes the SDK result code through the Handler after 1000 ms; msg is dropped.
        handler.sendEmptyMessageDelayed(code, 1000)
    }

    interface OnDismissCallback {
        fun ondismissCallback()
    }

    fun startPay() {
        checkPayPermission()
    }

    private fun showRealNameDialog() {
        // Click type 2 opens RegisterActivity with extra type 3; other click types do nothing
        // here.
        CommonRemindDialog.create(activity).setCurrencyText("去认证").setTitleText(Html.fromHtml("由于相关法律法规<br/>想要进行此操作<br/>您需要进行<b>实名手机号</b>认证").toString())
                .setOnClickCallback { clickType ->
                    when (clickType) {
                        2 -> {
                            var intent = Intent(activity, RegisterActivity::class.java)
                            intent.putExtra("type", 3)
                            activity?.startActivity(intent)
                        }
                    }
                }
    }

    private fun checkPayPermission() {
        UmengStatistics.onEvent("999091")
        var currentUser = NineShowApplication.currentUser
        if (currentUser != null && currentUser.family_module == 1) {
            activity?.let {
                ParentsModleHintDialog(it).show()
            }
            return
        }
        // With no current user nothing further happens; request_bind 1 diverts to the real-name
        // prompt, otherwise an order of type 1 with pay type 184 is requested.
        currentUser?.let {
            if (it.request_bind == 1) {
                showRealNameDialog()
                return
            } else
                requestOrder(1, 184)
        }
    }

    private fun requestOrder(type: Int, payType: Int) {
        // Both numbers go to the server as strings; a null success result is ignored, and failure
        // only shows a timeout toast.
        CertVerifier.verifyOrder(type.toString(), payType.toString(), NineShowApplication.currentUser, rid, activity, object : CertVerifier.OrderCallback {
            override fun success(result: String?) {
                result?.let {
                    // Arguments go in as (payType, result, type), so the call from
                    // checkPayPermission arrives with type 184 and payType 1.
                    generateOrderResult(payType, it, type)
                }
            }

            override fun failure() {
                ToastUtils.show("服务器连接超时，请重试")
            }
        })
    }

    interface PayResultCallback {
        fun onPayResult(result: Int)
    }

    private fun buildBuyInfo(id: String, type: Int): MiBuyInfo {
        val miBuyInfo = MiBuyInfo()
        miBuyInfo.cpUserInfo = NineShowApplication.cpUserInfo
        // Fee is the type times 100; the checkPayPermission flow passes 1, giving 100.
        miBuyInfo.feeValue = type * 100
        miBuyInfo.cpOrderId = id
        return miBuyInfo
    }

    private fun generateOrderResult(type: Int, result: String, payType: Int) {
        LogUtil.debugWithTag("generateOrderResult : ", "type : $type , result : $result")
        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optString("code")
            val message = jsonObject.optString("message")
            if (TextUtils.equals(code, "200")) {
                val jsonObject1 = jsonObject.optJSONObject("data")
                orderId = jsonObject1?.optString("orderid")
                // Pay type 184 skips transId: buyInfo is built (null when orderId is null) and the
                // payment message is posted.
                if (type == 184) {
                    buyInfo = orderId?.let { it -> buildBuyInfo(it, payType) }
                    handler.sendEmptyMessage(payRequestCode)
                    return
                }
                // A type inside data, when present, overrides the passed type; -1 means absent.
                var typeValue = jsonObject1?.optInt("type", -1) ?: -1
                var local = type
                if (typeValue != -1) {
                    local = typeValue
                }
                LogUtil.debug("pay type  = $local")
                // Type 110 reads its value from sign, every other type from transid.
                transId = if (local == 110) {
                    jsonObject1?.optString("sign")
                } else {
                    jsonObject1?.optString("transid")
                }
            } else if (TextUtils.equals(code, "4001")) {
                ToastUtils.show("第三方生成订单失败")
            } else if (TextUtils.equals(code, "9002")) {
                showRealNameDialog()
            } else {
                ToastUtils.show(message)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
