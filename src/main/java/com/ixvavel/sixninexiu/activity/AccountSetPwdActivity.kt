/*
 * Lets a user set or reset an account password after phone verification. A caller starts it
 * through startActivity with a type, phone number and code, which the lazy fields read back from
 * the intent. initDatas fetches tip text that setTipData shows according to type, while initViews
 * sets the title and wires the buttons. Confirming validates the inputs and posts a reset request.
 * On a 200 status the relogin flag is set and the status view is shown, after which the back key,
 * the left button and the status view's callback all go through reLogin.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.setVisible

import kotlinx.android.synthetic.main.activity_account_setpwd.*

import org.greenrobot.eventbus.EventBus

/**
 * 修改账号密码
 */
class AccountSetPwdActivity : BaseActivity() {

    companion object {

        const val Tag = "AccountSetPwdActivity >> "

        /**
         * The extra keys written here must match the ones the lazy fields read; type 3 or 4
         * selects the set-password or forgot-password title and tip.
         */
        fun startActivity(
            context: Context,
            type: Int,
            phoneNumber: String,
            verificationCode: String
        ) {
            val intent = Intent(context, AccountSetPwdActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("phone_number", phoneNumber)
            intent.putExtra("verification_code", verificationCode)
            context.startActivity(intent)
        }

    }

    /**
     * Becomes true only after a successful reset, so from then on leaving the screen logs the user
     * out and opens login instead of just closing.
     */
    var relogin = false

    /**
     * A missing intent or extra falls back to 3, so the screen then behaves as set-password.
     */
    private val type by lazy {
        intent?.getIntExtra("type", 3) ?: 3
    }

    private val phoneNumber by lazy {
        intent?.getStringExtra("phone_number")
    }

    private val verificationCode by lazy {
        intent?.getStringExtra("verification_code")
    }

    override fun setContentView() {
        setContentView(R.layout.activity_account_setpwd)
    }

    override fun onBackPressed() {
        if (!relogin) {
            super.onBackPressed()
        } else {
            reLogin()
        }
    }

    /**
     * Posts the close event first, then logs out, opens the login screen and closes this activity.
     */
    internal fun reLogin() {
        EventBus.getDefault().post(ReloginCloseEvent())
        ToastUtils.show("设置密码成功,请重新登录")
        CommonUtils.logout()
        startActivity(Intent(this, LoginActivity::class.java))
        CommonUtils.closeActivity(this)
    }

    override fun initViews() {

        // the verification code is not written to the log
        LogUtil.debugWithTag(Tag, "type : $type , number : $phoneNumber , code : ***")

        // A type other than 3 or 4 leaves the layout's own title text in place.
        when (type) {
            3 -> {
                tvTitle.text = "设置密码"
            }
            4 -> {
                tvTitle.text = "忘记密码"
            }
        }
        leftFinishSetPwd.setOnClickListener {
            if (relogin) reLogin() else CommonUtils.closeActivity(this)
        }
        btPwdConfirm.setOnClickListener {
            userConfirmPwd()
            AccountSecurityHelper.hideKeyBoard(accountEtPwd)
        }
    }

    private fun setTipData(tipData: AccountCertifyData) {
        when (type) {
            3 -> {
                AccountSecurityHelper.setPhoneNumberHighLight(this, tvTopInfo, tipData.set_pwd?.update_tip)
            }
            4 -> {
                // For type 4 with no logged-in user, the intent's phone number is also passed to
                // the highlight helper; otherwise it is left out.
                if (NineShowApplication.currentUser == null) {
                    AccountSecurityHelper.setPhoneNumberHighLight(this, tvTopInfo, tipData.forget_pwd?.update_tip, phoneNumber)
                } else {
                    AccountSecurityHelper.setPhoneNumberHighLight(this, tvTopInfo, tipData.forget_pwd?.update_tip)
                }

            }
        }
    }

    /**
     * Only 1 (show the form) and 3 (show the result view) are handled; any other value changes
     * nothing.
     */
    internal fun showStatusView(status: Int) {
        when (status) {
            1 -> {
                setVisible(llContainer, true)
                setVisible(accountStatusView, false)
            }
            3 -> {
                setVisible(llContainer, false)
                setVisible(accountStatusView, true)
            }
        }
    }

    private fun userConfirmPwd() {

        // Checked before reading the input, so a launch without phone or code never reaches the
        // request.
        if (phoneNumber.isNullOrBlank() || verificationCode.isNullOrBlank()) {
            ToastUtils.show("手机或验证码不能为空")
            return
        }

        val pwd = accountEtPwd.getEditTextPwd()

        if (pwd.isNullOrBlank()) {
            ToastUtils.show("新密码不能为空，请点击重试")
            return
        }

        // The allowed range is 6 to 16 characters inclusive: a 5-character password is rejected
        // and a 16-character one is accepted.
        if (pwd.length < 6
            || pwd.length > 16) {
            ToastUtils.show("密码格式不正确，请点击重试")
            return
        }

        val params = NSRequestParams()

        params.put("mobile", phoneNumber)
        params.put("code", verificationCode)
        params.put("pwd", pwd)
        // The single input is sent as both password fields.
        params.put("pwd2", pwd)

        HttpClient2.getInstance().post(
            "https://api.liveshow.example/message/resetPWD",
            params,
            object : JsonCallbackHandler<BaseResultInfo>() {

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    ToastUtils.show(message ?: "")
                    // onSuccess can still carry a non-200 status; only 200 is treated as a
                    // completed reset.
                    if (statusCode == 200) {
                        EventBus.getDefault().post(AccountBindPhoneCloseEvent())
                        // Set before the status view appears, so a back press from the result
                        // screen already goes through reLogin.
                        relogin = true
                        showStatusView(3)
                        accountStatusView.showStatus(
                            true, message, "完成", callback = ::reLogin
                        )
                    } else {
                        ToastUtils.show(message)
                        LogUtil.debugWithTag(Tag, "code : $statusCode")
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }
            }
        )
    }

    override fun initDatas() {
        super.initDatas()
        HttpClient2.getInstance().get(
            "https://api.liveshow.example/ucenter/userCertify/tips",
            null,
            object : JsonCallbackHandler<AccountCertifyResult>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: AccountCertifyResult?
                ) {
                    ToastUtils.show(message ?: "")
                    if (statusCode == 200) {
                        // A null response or data leaves the tip text as it is in the layout.
                        response?.data?.let { tipData ->
                            setTipData(tipData)
                        }
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }
            }
        )
    }
}
