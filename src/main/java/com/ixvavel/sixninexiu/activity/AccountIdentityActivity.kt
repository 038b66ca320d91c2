/*
 * Runs a real-name identity check screen. On each resume it fetches tip texts and a wait time,
 * fills the labels, colors the bracketed parts of two tips and makes the agreement part a link.
 * Submitting a name and ID number posts them, switches to a waiting view and starts a one-second
 * countdown driven by the shared handler and runnable; when the count runs out, the result is
 * fetched. The result call picks the status view's text and button action by status code.
 * canFinish blocks back and the close button from a successful submit until the result call
 * answers.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.view.CallbackClickableSpan
import com.ixvavel.sixninexiu.view.setVisible

import kotlinx.android.synthetic.main.activity_account_identity.*

class AccountIdentityActivity:BaseActivity() {
    companion object{
        fun startActivity(context: Context) {
            context.startActivity(Intent(context,AccountIdentityActivity::class.java))
        }
        const val Tag = "AccountIdentityActivity >> "
        /**
         * Values passed to showStatusView to choose which of the three panels is visible.
         */
        const val STATUS_CONTAINER = 1
        const val STATUS_COMMIT = 2
        const val STATUS_RESULT = 3
    }
    private var data: AccountCertifyData?=null
    // False from a successful submit until getResult answers, so neither back nor the close button
    // can leave during the wait.
    var canFinish: Boolean = true
    // Seconds left, taken from the loaded tips; the countdown decrements it and userConfirm
    // refuses to submit while it is zero or less.
    private var waitTime = 0
    val handler = Handler()
    // Each run decrements waitTime and either reschedules itself through setTime or fetches the
    // result. For example, setTime(3) shows 3, the next ticks show 2 and 1, and the third tick
    // reaches 0 and calls getResult.
    val runnable = Runnable {
        waitTime--
        if (waitTime <= 0) {
            LogUtil.debugWithTag(Tag, "waitTime : 获取结果")
            getResult()
        }else {
            LogUtil.debugWithTag(Tag, "waitTime : $waitTime")
            setTime(waitTime)
        }
    }


    // Loads the certify tips and shows the message as a toast. Only a 200 response with data
    // refreshes the labels and waitTime.
    fun getData() {
        HttpClient2.getInstance().get("https://api.service.example/ucenter/userCertify/tips",null,object : JsonCallbackHandler<AccountCertifyResult>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils.showToast(errorMsg?:"")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountCertifyResult?) {
                ToastUtils.showToast(message?:"")
                if (statusCode == 200) {
                    response?.data?.let { setIdentityData(it) }
                }
            }
        })
    }
    private fun getResult() {
        //移除定时器
        handler.removeCallbacks(runnable)
        HttpClient2.getInstance().get("https://api.service.example/ucenter/userCertify/getCertifyResult",null,object : JsonCallbackHandler<BaseResultInfo>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils.showToast(errorMsg?:"")
                // Either outcome ends the waiting phase, so leaving is allowed again.
                canFinish = true
                accountStatusView.showStatus(false,"查询认证结果失败","确认", null, false) {this@AccountIdentityActivity.finish()}
                showStatusView(STATUS_RESULT)
            }

            override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, response: BaseResultInfo?) {

                canFinish = true
                when(statusCode) {
                    // 200 and 500 both use the success style with the server message and a button
                    // that closes the screen.
                    200,500->{
                        accountStatusView.showStatus(true,msg,"完成") {this@AccountIdentityActivity.finish()}
                        showStatusView(STATUS_RESULT)
                    }
                    // 402 shows a failure with the server message as detail. Its button returns to
                    // the form and reloads the tips, which also resets waitTime.
                    402->{
                        accountStatusView.showStatus(false,
                                "认证失败",
                                "重新认证",
                                msg,
                                false) {
                            showStatusView(STATUS_CONTAINER)
                            getData()
                        }
                        showStatusView(STATUS_RESULT)
                    }
                    else -> {
                        // Other codes show the status view without calling showStatus, so it keeps
                        // whatever it last displayed.
                        showStatusView(STATUS_RESULT)
                    }
                }

            }
        })

    }
    private fun setIdentityData(data: AccountCertifyData) {
        this.data = data
        // A missing wait time becomes 0, which later blocks submission in userConfirm.
        waitTime = data.certify_info?.wait_time ?: 0
        tvTopInfo.text = data.certify_info?.header_tip
        tvContact.text = data.certify_info?.footer_tip

        data.certify_info?.let{
            it.certify_tip?.let{
                // Colors the first full-width opening bracket through the first closing one,
                // inclusive. With "（" at index 4 and "）" at 7, the span covers 4 to 8. If either
                // bracket is missing, tvCount is left unchanged.
                val start = it.indexOf("（")
                val end = it.indexOf("）")
                if (start == -1 ||end == -1 ||start>it.length || end+1 >it.length) return@let
                val ssb = SpannableStringBuilder(it)
                ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_ff567b)),start,end+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvCount.text = ssb
            }
        }

        data.certify_info?.let {
            it.agreement_tip?.let{
                val start = it.indexOf("《")
                val end = it.indexOf("》")
                // When a bracket is missing or show_agreement is not 1, the plain text is shown
                // only if show_agreement is 1. The bare return exits setIdentityData itself.
                if (start == -1 ||end == -1 ||start>it.length || end >it.length || data.certify_info?.show_agreement != 1) {
                    if (data.certify_info?.show_agreement == 1) {
                        tvAgree.text = it
                    }
                    return
                }
                val ssb = SpannableStringBuilder(it)
                ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_ff567b)),start,end+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The clickable range stops before the closing bracket, while the color includes
                // it. A tap opens certify_agreement in AdvertiseActivity when that value is
                // present.
                ssb.setSpan(CallbackClickableSpan{
                    data.certify_info?.certify_agreement?.let {
                        AdvertiseActivity.start(this@AccountIdentityActivity, false, true, it)
                    }
                },start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvAgree.text = ssb
                // Without LinkMovementMethod the clickable span would receive no taps.
                tvAgree.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
    // Shows the remaining seconds and schedules the next tick one second later.
    @SuppressLint("SetTextI18n")
    private fun setTime(time:Int){
        tvTime.text = time.toString()
        handler.postDelayed(runnable,1000)
    }
    // Each known state shows exactly one of the form, commit-waiting and status panels, and
    // tvContact appears only with the form. An unknown value changes nothing.
    fun showStatusView(status:Int) {
        when(status) {
            STATUS_CONTAINER ->{
                llContainer.setVisible(true)
                tvContact.setVisible(true)
                accountCommit.setVisible(false)
                accountStatusView.setVisible(false)
            }
            STATUS_COMMIT ->{
                // The waiting text comes from the last loaded tips and is null if none have
                // loaded.
                tvCommit.text = data?.certify_info?.loadding_tip
                llContainer.setVisible(false)
                tvContact.setVisible(false)
                accountCommit.setVisible(true)
                accountStatusView.setVisible(false)
            }
            STATUS_RESULT ->{
                llContainer.setVisible(false)
                tvContact.setVisible(false)
                accountCommit.setVisible(false)
                accountStatusView.setVisible(true)
            }
        }
    }
    override fun setContentView() {
        setContentView(R.layout.activity_account_identity)
    }
    override fun initViews() {
        super.initViews()
        // Focusing a field highlights its row and greys out the other field's text.
        etName.getFocus = {
            llName.setBackgroundResource(R.drawable.bg_account_selected)
            llNumber.setBackgroundResource(R.drawable.bg_account_normal)
            etName.setTextColor(resources.getColor(R.color.color_333333))
            etNumber.setTextColor(resources.getColor(R.color.color_cccccc))
        }
        etNumber.getFocus = {
            llName.setBackgroundResource(R.drawable.bg_account_normal)
            llNumber.setBackgroundResource(R.drawable.bg_account_selected)
            etName.setTextColor(resources.getColor(R.color.color_cccccc))
            etNumber.setTextColor(resources.getColor(R.color.color_333333))
        }
        left_btn_finish.setOnClickListener {
            if (canFinish) {
                finish()
            }
        }
        btIdentityConfirm.setOnClickListener {
            userConfirm()
            AccountSecurityHelper.hideKeyBoard(etNumber)
        }
    }
    // Back is ignored while canFinish is false.
    override fun onBackPressed() {
        if (canFinish) super.onBackPressed()
    }
    // Checks the name, the number and a positive waitTime before posting. A non-200 reply only
    // shows a toast and stays on the form.
    private fun userConfirm() {
        val name = etName.text
        if (name.isNullOrBlank()) {
            ToastUtils.showToast(getString(R.string.account_identity_name_empty))
            return
        }
        val number = etNumber.text
        if (number.isNullOrBlank()) {
            ToastUtils.showToast(getString(R.string.account_identity_number_empty))
            return
        }
        // A zero or negative wait time, including one missing from the tips, blocks submission.
        if (waitTime <= 0) {
            ToastUtils.showToast("服务器Error")
            return
        }
        val params = NSRequestParams()
        params.put("real_name",etName.text.toString())
        params.put("idcard",number.toString())
        HttpClient2.getInstance().post("https://api.service.example/ucenter/userCertify/verify", params, object : JsonCallbackHandler<BaseResultInfo>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils.showToast(errorMsg?:"")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                if (statusCode == 200) {
                    LogUtil.debugWithTag(Tag,"提交成功")
                    showStatusView(STATUS_COMMIT)
                    // Locks exit, then starts the countdown from the current waitTime.
                    canFinish = false
                    setTime(waitTime)

                }else {
                    ToastUtils.showToast(message?:"")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Tips reload on every resume. A reload during a countdown overwrites waitTime, and the
        // running ticks continue from the new value.
        getData()
    }
}
