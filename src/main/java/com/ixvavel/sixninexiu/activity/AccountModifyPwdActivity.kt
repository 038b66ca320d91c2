/*
 * Lets a signed-in user change their password by entering the old one and the new one twice,
 * checks them locally, then posts them with the current user's token. A 200 response swaps the
 * form for a status view and sets canFinish to false. After that, back, the left control and the
 * status button all lead to reLogin, which logs out and opens the login screen. The activity
 * registers on EventBus when its content is set, unregisters in onDestroy and closes itself on an
 * AccountBindPhoneCloseEvent.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.setVisible
import kotlinx.android.synthetic.main.activity_account_modifypwd.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountModifyPwdActivity : BaseActivity() {
    companion object {
        const val Tag = "AccountSetPwdActivity >> "

        fun startActivity(context: Context) {
            val intent = Intent(context, AccountModifyPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Stays true until a change succeeds. Once it is false, leaving the screen forces a fresh
     * login instead of returning to the previous screen.
     */
    private var canFinish = true

    override fun setContentView() {
        // This registration pairs with the guarded unregister in onDestroy and lets closeActivity
        // receive events for the activity's whole life.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_account_modifypwd)
    }

    override fun initViews() {
        accountOldPwd.setEditSelected(true)
        accountNewPwd.setEditSelected(false)
        accountNewPwdConfirm.setEditSelected(false)
        // Each field's focus callback marks only that field as selected, so exactly one is
        // highlighted at a time. The old-password field starts selected.
        accountOldPwd.onEditGetFocus = {
            accountOldPwd.setEditSelected(true)
            accountNewPwd.setEditSelected(false)
            accountNewPwdConfirm.setEditSelected(false)
        }
        accountNewPwd.onEditGetFocus = {
            accountOldPwd.setEditSelected(false)
            accountNewPwd.setEditSelected(true)
            accountNewPwdConfirm.setEditSelected(false)
        }
        accountNewPwdConfirm.onEditGetFocus = {
            accountOldPwd.setEditSelected(false)
            accountNewPwd.setEditSelected(false)
            accountNewPwdConfirm.setEditSelected(true)
        }
        leftFinish.setOnClickListener {
            if(canFinish)
                finish()
            else
                reLogin()
        }
        tvForgetPwd.setOnClickListener {
            AccountBindPhoneActivity.startActivity(this, 4)
        }
        btPwdConfirm.setOnClickListener {
            // The keyboard is hidden after every attempt, whether or not validation let the
            // request go out.
            userConfirmPwd()
            AccountSecurityHelper.hideKeyBoard(accountNewPwdConfirm)
        }
    }

    override fun onBackPressed() {
        if (canFinish)
            super.onBackPressed()
        else
            reLogin()
    }

    /**
     * The checks run in order: old, new, confirm, then whether the two new entries match. Each
     * stops at its first failure with its own toast, so a 5-character new password is rejected
     * before the confirm field is read. A missing token ends the attempt silently.
     */
    private fun userConfirmPwd() {
        val oldPwd = accountOldPwd.getEditTextPwd()
        if (!verificationPwd(oldPwd, true)) return
        val newPwd = accountNewPwd.getEditTextPwd()
        if (!verificationPwd(newPwd, false)) return
        val newPwdConfirm = accountNewPwdConfirm.getEditTextPwd()
        if (!verificationPwd(newPwdConfirm, false)) return
        if (!TextUtils.equals(newPwd, newPwdConfirm)) {
            ToastUtils.show("新密码两次输入不一致，请重新输入")
            return
        }
        val token = NineShowApplication.currentUser?.token
        if (TextUtils.isEmpty(token)) {
            return
        }
        if (oldPwd.isNullOrBlank() || newPwd.isNullOrBlank())
            return
        val params = NSRequestParams().apply {
            put("token", token)
            put("oldpassword", AccountSecurityHelper.toURLEncoded(oldPwd))
            put("password", AccountSecurityHelper.toURLEncoded(newPwd))
        }

        HttpClient2.getInstance()
                .post("https://api.liveshow.example/user/changepassword", params,
                        object : JsonCallbackHandler<BaseResultInfo>() {
                            override fun onFailure(statusCode: Int, errorMsg: String?) {
                                ToastUtils.show(errorMsg ?: "")
                            }

                            // The server message is shown on every success callback, but only
                            // status code 200 switches to the completed view, whose button
                            // triggers reLogin.
                            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                                ToastUtils.show(message ?: "")
                                if (statusCode == 200) {
                                    canFinish = false
                                    showStatusView(3)
                                    accountStatusView.showStatus(true, "修改成功", "完成") {
                                        reLogin()
                                    }
                                }
                            }
                        })
    }
    /**
     * Accepts 6 to 16 characters inclusive; isOld only chooses the toast wording. Three spaces
     * fail the blank branch, and a 17-character value fails the length branch.
     */
    private fun verificationPwd(pwd: String?,isOld:Boolean):Boolean {
        if (pwd == null || pwd.isBlank()) {
            if (isOld) ToastUtils.show("旧密码不能为空，请重新输入") else ToastUtils.show("新密码不能为空，请重新输入")
            return false
        } else if(pwd.length <6 || pwd.length >16) {
            if (isOld) ToastUtils.show("旧密码不正确，请重新输入") else ToastUtils.show("新密码不正确，请重新输入")
            return false
        }
        return true
    }

    /**
     * Posts ReloginCloseEvent, shows the toast, logs out, opens LoginActivity and closes this
     * screen, in that order.
     */
    private fun reLogin() {
        EventBus.getDefault().post(ReloginCloseEvent())
        ToastUtils.show("修改成功,请重新登录")
        CommonUtils.logout()
        startActivity(Intent(this, LoginActivity::class.java))
        CommonUtils.closeActivity(this)
    }

    /**
     * Only 1 (form shown) and 3 (status view shown) are handled; any other value leaves both views
     * as they are.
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

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Lets another screen close this one by posting AccountBindPhoneCloseEvent.
     */
    @Subscribe
    fun closeActivity(event: AccountBindPhoneCloseEvent) {
        CommonUtils.closeActivity(this)
    }
}
