/*
 * Drives one phone-verification screen for five flows, chosen by an int extra: binding a phone,
 * the two steps of changing the bound phone, setting a password and recovering a forgotten one.
 * initViews sets the title, button text and the purpose of the SMS code from that type, and
 * initDatas fetches the tip text shown above the form. The user asks for a code, which first
 * passes the ShuMeiHelperUtil check and then LoginRequest.sendAuthCode, and then confirms.
 * userConfirm checks the fields and hands off to a step for the current type, which either calls
 * the server or opens the next screen. After a successful bind or change, the current user is
 * updated and a close event is posted, which every open instance handles by closing, since each
 * one registers on EventBus.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.ShuMeiHelperUtil
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.login.LoginError
import com.ixvavel.sixninexiu.login.LoginRequest
import com.ixvavel.sixninexiu.view.setVisible
import kotlinx.android.synthetic.main.activity_account_bind_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountBindPhoneActivity : BaseActivity() {

    /**
     * Read once, on first use. It falls back to -1 when the extra is missing, and then no branch
     * in initViews, setTipData or userConfirm matches.
     */
    private val type by lazy {
        intent?.getIntExtra(TYPE, -1) ?: -1
    }

    /**
     * startVerify shows the check, and the callback reports a rid plus a pass flag. dismissDialog
     * is called only after a pass.
     */
    private val shuMeiHelperUtil =
        ShuMeiHelperUtil()

    /**
     * Set in initViews from the type. It stays null for an unknown type, and
     * gerVerificationCodeReal then sends nothing.
     */
    private var authCodeType: LoginRequest.AuthCodeType? = null

    /**
     * Holds the loading dialog created by showProgressDialog so a later call with no arguments can
     * dismiss it.
     */
    private var dialog: Dialog? = null

    companion object {

        /**
         * Prefix for every LogUtil.debugWithTag call in this screen.
         */
        const val Tag = "AccountBindPhoneActivity >> "

        const val TYPE = "type"
        const val PHONE_NUMBER = "phone_number"
        const val VERIFICATION_CODE = "verification_code"

        //绑定第一次手机号
        const val TYPE_BIND_PHONE = 0

        //换绑第一次手机号
        const val TYPE_CHANGE_PHONE = 1

        //换绑第二次手机号,依赖TYPE_CHANGE_PHONE
        const val TYPE_CHANGE_PHONE_SECOND = 2

        //设置密码
        const val TYPE_SET_PWD = 3

        //忘记密码
        const val TYPE_FORGET_PWD = 4

        /**
         * Puts only the flow type in the intent, so every screen starts with empty phone and code
         * fields.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, AccountBindPhoneActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Only 1 (form visible) and 3 (result view visible) are handled. Any other value leaves
     * visibility unchanged.
     */
    private fun showStatusView(status: Int) {
        when (status) {
            1 -> {
                llContainer.setVisible(true)
                accountStatusView.setVisible(false)
            }

            3 -> {
                llContainer.setVisible(false)
                accountStatusView.setVisible(true)
            }
        }
    }

    /**
     * Picks the tip from the section of the response that matches the flow. A missing section
     * yields null text through the safe calls. The second change step goes through
     * AccountSecurityHelper so the phone number inside update_tip can be highlighted.
     */
    private fun setTipData(tipData: AccountCertifyData) {
        when (type) {
            TYPE_BIND_PHONE -> {
                tvTopInfo.text = tipData.bind_phone?.header_tip
            }

            TYPE_CHANGE_PHONE -> {
                tvTopInfo.text = tipData.update_phone?.verify_tip
            }

            TYPE_CHANGE_PHONE_SECOND -> {
                AccountSecurityHelper.setPhoneNumberHighLight(this, tvTopInfo, tipData.update_phone?.update_tip)
            }

            TYPE_SET_PWD -> {
                tvTopInfo.text = tipData.set_pwd?.verify_tip
            }

            TYPE_FORGET_PWD -> {
                tvTopInfo.text = tipData.forget_pwd?.verify_tip
            }
        }
    }

    /**
     * 下一步,更换绑定手机
     */
    private fun nextStepChangeBindPhone() {
        // Does nothing when no user is signed in.
        NineShowApplication.currentUser?.also { user ->
            val uid = user.uid
            // getBindParams builds mobile and code from the fields; uid is added here because this
            // endpoint acts on the signed-in user.
            val params = getBindParams()
            if (params != null) {
                params.put("uid", uid)
                // Uses PUT, while the first-time bind uses POST. Both send mobile, code and uid.
                HttpClient2.getInstance()
                    .put("https://api.liveshow.example/user/replaceBindMobile", params,
                        object : JsonCallbackHandler<BaseResultInfo>() {
                            override fun onFailure(statusCode: Int, errorMsg: String?) {
                                ToastUtils.show(errorMsg ?: "")
                            }

                            override fun onSuccess(
                                statusCode: Int,
                                responseString: String?,
                                message: String?,
                                response: BaseResultInfo?
                            ) {
                                // The server message is shown on every successful response,
                                // including those whose status is not 200.
                                ToastUtils.show(message ?: "")
                                if (statusCode == 200) {
                                    // The stored phone is read from the field when the response
                                    // arrives, not when the request was sent.
                                    NineShowApplication.currentUser?.also { s ->
                                        s.phone = etPhone.text?.toString()
                                    }
                                    NineShowApplication.currentUser?.also { s ->
                                        s.request_bind = 0
                                    }
                                    showStatusView(3)
                                    // Replaces the form with a success result. Its "完成" action
                                    // posts the close event, which also closes the first-step
                                    // instance still open behind this one.
                                    accountStatusView.showStatus(
                                        true,
                                        message,
                                        "完成"
                                    ) {
                                        val event = AccountBindPhoneCloseEvent()
                                        EventBus.getDefault().post(event)
                                    }
                                } else {
                                    LogUtil.debugWithTag(Tag, "code : $statusCode")
                                }
                            }
                        })
            }
        }
    }

    /**
     * 下一步,绑定手机号
     */
    private fun nextStepBindPhone() {
        // Same shape as nextStepChangeBindPhone, for a user who has no phone yet. It returns
        // silently when no user is signed in or a field is blank.
        NineShowApplication.currentUser?.also { user ->
            val uid = user.uid
            val params = getBindParams()
            if (params != null) {
                params.put("uid", uid)
                HttpClient2.getInstance().post("https://api.liveshow.example/user/bindingMobile", params,
                    object : JsonCallbackHandler<BaseResultInfo>() {
                        override fun onFailure(statusCode: Int, errorMsg: String?) {
                            ToastUtils.show(errorMsg ?: "")
                        }

                        override fun onSuccess(
                            statusCode: Int,
                            responseString: String?,
                            message: String?,
                            response: BaseResultInfo?
                        ) {
                            ToastUtils.show(message ?: "")
                            if (statusCode == 200) {
                                //只要statusCode = 200,则修改手机号成功
                                NineShowApplication.currentUser?.also { s ->
                                    s.phone = etPhone.text?.toString()
                                }
                                NineShowApplication.currentUser?.also { s ->
                                    s.request_bind = 0
                                }
                                // The form is swapped for the result view, and tapping "完成" closes
                                // this screen through the EventBus subscriber.
                                showStatusView(3)
                                accountStatusView.showStatus(
                                    true,
                                    message,
                                    "完成"
                                ) {
                                    val event = AccountBindPhoneCloseEvent()
                                    EventBus.getDefault().post(event)
                                }
                            } else {
                                LogUtil.debugWithTag(Tag, "code : $statusCode")
                            }
                        }
                    })
            }
        }
    }

    /**
     * Only forwards the phone and code to AccountSetPwdActivity. The code is not checked against
     * the server here.
     */
    private fun nextStepDoPwd(type: Int) {
        val phoneNumber = etPhone.text?.toString()
        val verificationCode = etVerificationCode.text?.toString()
        if (!phoneNumber.isNullOrBlank() && !verificationCode.isNullOrBlank()) {
            AccountSetPwdActivity.startActivity(this, type, phoneNumber, verificationCode)
        }
    }

    /**
     * 下一步,输入验证码
     */
    private fun nextStepVerificationCode() {
        // First change step. The phone typed here is the currently bound one, and no uid is sent.
        val params = getBindParams()
        if (params != null) {
            HttpClient2.getInstance().put("https://api.liveshow.example/user/checkReplaceCode", params,
                object : JsonCallbackHandler<BaseResultInfo>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        ToastUtils.show(errorMsg ?: "")
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: BaseResultInfo?
                    ) {
                        ToastUtils.show(message ?: "")
                        if (statusCode == 200) {
                            // Opens a fresh instance for the new number without finishing this
                            // one. The close event posted after a successful change later closes
                            // both.
                            AccountBindPhoneActivity.startActivity(
                                this@AccountBindPhoneActivity,
                                AccountBindPhoneActivity.TYPE_CHANGE_PHONE_SECOND
                            )
                        } else {
                            LogUtil.debugWithTag(Tag, "code : $statusCode")
                        }
                    }
                })
        }
    }

    /**
     * Returns null if either field is blank, so callers skip the request. Values are sent
     * untrimmed.
     */
    private fun getBindParams(): NSRequestParams? {
        val phoneNumber = etPhone.text?.toString()
        val code = etVerificationCode.text?.toString()
        return if (!phoneNumber.isNullOrBlank() && !code.isNullOrBlank()) {
            NSRequestParams().apply {
                put("mobile", phoneNumber)
                put("code", code)
            }
        } else {
            null
        }
    }

    /**
     * Taps that come too soon after the previous one are dropped by isShortInterval, and the phone
     * must pass validation before the check starts.
     */
    private fun getVerificationCode() {
        LogUtil.debugWithTag(Tag, "获取验证码之拼图校验...")
        if (CommonUtils.isShortInterval()) return
        if (!verificationPass(true)) {
            return
        }
        // Read before the check runs, so the number validated above is the one used, even if the
        // field is edited meanwhile.
        val phoneNumber = etPhone.text?.toString()
        shuMeiHelperUtil.startVerify(this, object : ShuMeiHelperUtil.ShuMeiCallback {
            override fun onShuMeiValidate(rid: String?, pass: Boolean) {
                if (pass) {
                    shuMeiHelperUtil.dismissDialog()
                    // A pass with a blank rid closes the dialog but requests no code.
                    if (!phoneNumber.isNullOrBlank() && !rid.isNullOrBlank()) {
                        gerVerificationCodeReal(rid, phoneNumber)
                    }
                } else {
                    ToastUtils.show("校验不通过，请重试")
                }
            }

            override fun onShuMeiError(code: Int) {

            }

        })
    }

    private fun gerVerificationCodeReal(recognize: String, phoneNumber: String) {
        LogUtil.debugWithTag(Tag, "获取验证码...")
        // The local copy lets the non-null value be passed on. An unknown type therefore returns
        // here before any dialog is shown.
        val authCodeType = authCodeType ?: return
        showProgressDialog(getString(R.string.reg_get_captcha), true)
        LoginRequest.sendAuthCode(
            recognize,
            authCodeType,
            phoneNumber,
            object : LoginRequest.LoginCallback {

                override fun error(errorCode: Int) {
                    // Called with no arguments, showProgressDialog dismisses the loading dialog.
                    // Every callback branch does this first.
                    showProgressDialog()
                    LoginError.showErrorToast(this@AccountBindPhoneActivity, errorCode)
                }

                override fun neterror(errorcode: Int, errorDesc: String?) {
                    showProgressDialog()
                    ToastUtils.show(errorDesc ?: "")
                }


                override fun success(`object`: Any?) {
                    showProgressDialog()
                    // Only a String equal to "200" counts as sent. Other values close the dialog
                    // and show nothing.
                    if (`object` is String && `object`.length > 0 && TextUtils.equals(
                            "200",
                            `object`
                        )
                    ) {
                        ToastUtils.show("获取手机验证码成功!")
                        // Disables the button and greys it for a 60-second countdown. The timeOver
                        // handler set in initViews makes it clickable again.
                        tvCode.isClickable = false
                        tvCode.setBackgroundResource(R.drawable.button_shape_grey)
                        tvCode.startCutDown(
                            prefix = "重新发送(",
                            suffix = ")",
                            leftSeconds = 60,
                            finishText = "获取验证码"
                        ) { time -> time.toString() }
                    }
                }
            })
    }

    /**
     * Unlike the code request, this checks both the phone and the six-digit code before
     * dispatching.
     */
    private fun userConfirm() {
        if (!verificationPass(true, true)) {
            return
        }
        when (type) {
            // The literals 0 to 4 match TYPE_BIND_PHONE through TYPE_FORGET_PWD.
            0 -> {
                nextStepBindPhone()
            }

            1 -> {
                nextStepVerificationCode()
            }

            2 -> {
                nextStepChangeBindPhone()
            }

            3 -> {
                nextStepDoPwd(TYPE_SET_PWD)
            }

            4 -> {
                nextStepDoPwd(TYPE_FORGET_PWD)
            }
        }
    }

    /**
     * Shows a toast for the first failure and returns false.
     */
    private fun verificationPass(
        needVerPhone: Boolean = true,
        needVerCode: Boolean = false
    ): Boolean {
        if (needVerPhone) {
            val phoneNumber = etPhone.text?.toString()
            if (phoneNumber.isNullOrBlank()) {
                ToastUtils.show(getString(R.string.account_phone_empty))
                return false
            }
            // The trimmed number must be exactly 11 characters and also pass
            // CommonUtils.isPhoneNumber. For example, "138 0000 0000" trims to 13 characters and
            // is rejected.
            if (phoneNumber.trim().length != 11 || !CommonUtils.isPhoneNumber(phoneNumber)) {
                ToastUtils.show("手机号格式不正确!")
                return false
            }
        }
        if (needVerCode) {
            val verificationCode = etVerificationCode.text?.toString()
            if (verificationCode.isNullOrBlank()) {
                ToastUtils.show(getString(R.string.account_verification_code_empty))
                return false
            }
            // Length is checked without trimming, so " 12345" with a leading space fails even
            // though it is six characters.
            if (verificationCode.length != 6) {
                ToastUtils.show("验证码错误，请点击重试")
                return false
            }
        }
        return true
    }

    override fun setContentView() {
        // Registering here, before any network call can finish, lets this instance receive a close
        // event posted by a later instance.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_account_bind_phone)
    }

    override fun initViews() {
        super.initViews()
        leftFinish.setOnClickListener {
            finish()
        }
        // The focused field turns dark (333333) and the other one light (cccccc).
        etPhone.getFocus = {
            etPhone.setTextColor(resources.getColor(R.color.color_333333))
            etVerificationCode.setTextColor(resources.getColor(R.color.color_cccccc))
        }
        etVerificationCode.getFocus = {
            etPhone.setTextColor(resources.getColor(R.color.color_cccccc))
            etVerificationCode.setTextColor(resources.getColor(R.color.color_333333))
        }
        // Each type fixes the title, the button label and which kind of code sendAuthCode
        // requests. The two change steps use UNBINDING for the old number and BINDING for the new
        // one.
        when (type) {
            0 -> {
                tvTitle.text = "绑定手机"
                btBindConfirm.text = "确定"
                authCodeType = LoginRequest.AuthCodeType.BINDING
            }

            1 -> {
                tvTitle.text = "更换绑定手机"
                btBindConfirm.text = "下一步"
                authCodeType = LoginRequest.AuthCodeType.UNBINDING
            }

            2 -> {
                tvTitle.text = "更换绑定手机"
                btBindConfirm.text = "确定"
                authCodeType = LoginRequest.AuthCodeType.BINDING
            }

            3 -> {
                tvTitle.text = "设置密码"
                btBindConfirm.text = "下一步"
                //设置密码也是获取重置密码的验证码
                authCodeType = LoginRequest.AuthCodeType.FIND
            }

            4 -> {
                tvTitle.text = "忘记密码"
                btBindConfirm.text = "下一步"
                authCodeType = LoginRequest.AuthCodeType.FIND
            }
        }
        tvCode.setOnClickListener {
            getVerificationCode()
        }
        tvCode.timeOver = {
            tvCode.isClickable = true
            tvCode.setBackgroundResource(R.drawable.button_shape)
        }
        // The keyboard is hidden after userConfirm whether or not validation passed.
        btBindConfirm.setOnClickListener {
            userConfirm()
            AccountSecurityHelper.hideKeyBoard(etPhone)
        }
    }

    override fun initDatas() {
        super.initDatas()
        // On a 200 response with data, the tip text for this flow is filled in. The message is
        // shown as a toast either way.
        val callback = object : JsonCallbackHandler<AccountCertifyResult>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils.show(errorMsg ?: "")
            }

            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: AccountCertifyResult?
            ) {
                ToastUtils.show(message ?: "")
                if (statusCode == 200 && response != null) {
                    response.data?.also { data ->
                        setTipData(data)
                    }
                }
            }
        }
        // Sent with no parameters, and the same tip payload serves all five flows.
        HttpClient2.getInstance()
            .post("https://api.liveshow.example/ucenter/userCertify/tips", null, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so destroy does not unregister an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every open instance of this screen receives the event, so both steps of a phone change close
     * together.
     */
    @Subscribe
    fun closeActivity(event: AccountBindPhoneCloseEvent) {
        CommonUtils.closeActivity(this)
    }

    /**
     * With show true and a non-blank info it creates and shows a non-cancelable loading dialog.
     * With show false it dismisses and clears any showing dialog. show true with blank info does
     * nothing.
     */
    private fun showProgressDialog(info: String? = null, show: Boolean = false) {
        if (show && !info.isNullOrBlank()) {
            dialog = CommonUtils.createLoadingDialog2(this, info, false)
            dialog?.show()
        } else if (!show) {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

}
