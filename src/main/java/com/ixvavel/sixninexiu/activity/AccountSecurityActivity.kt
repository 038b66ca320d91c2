/*
 * Shows the account-security screen: it loads the user record from the server, fills the identity,
 * phone, password, binding and account-removal rows, and sends taps to other screens or to bind
 * and unbind flows. onResume calls getUserAccountData, which passes the result to setAccountData;
 * that stores it in data, which every click handler reads. Binding runs thirdBind, then Umeng
 * authorization, then onActivityResult forwarding, then callBack, then thirdBindReal, and finally
 * a refetch. Unbinding runs a confirm dialog, then thirdUnBindReal, then a refetch.
 * needResumeRefresh stops onResume from refetching while authorization is under way, and EventBus
 * registration lets a relogin event close the screen.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserInfoResult
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.login.ThirdPartyLoginHelper
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelDialog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_account_security.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountSecurityActivity : BaseActivity() {

    /**
     * Latest user record from the server, null until the first successful fetch. Until then the
     * identity tap does nothing, and the phone and binding taps treat the account as unbound.
     */
    private var data: UserBase? = null

    /**
     * Created on first use by thirdBind or onActivityResult, and shared by both so the
     * authorization result reaches the same instance.
     */
    private val umShareAPI by lazy {
        UMShareAPI.get(this@AccountSecurityActivity)
    }

    /**
     * When true, onResume refetches the user record. thirdBind clears it before leaving for the
     * third-party app. Cancelling authorization, or any server reply from thirdBindReal, sets it
     * back.
     */
    private var needResumeRefresh = true

    override fun setContentView() {
        // Registered here and unregistered in onDestroy; without it closeActivity would never
        // receive ReloginCloseEvent.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_account_security)
    }

    override fun initEvents() {
        super.initEvents()

        // 身份
        itemIdentity.setOnClickListener {
            data?.let {
                // Only status 0 (not certified) and 3 (failed) open the identity screen. Statuses
                // 1, 2 and any other value ignore the tap.
                when (it.certify_status) {
                    0, 3 -> {
                        UmengStatistics.onEvent("999094")
                        AccountIdentityActivity.startActivity(this)
                    }
                }
            }
        }

        // 手机号
        itemPhone.setOnClickListener {
            val phone = data?.phone
            // Passes mode 1 when a phone is on record and 0 when it is null or empty, so the same
            // screen opens for changing or for first binding.
            if (!phone.isNullOrEmpty()) {
                AccountBindPhoneActivity.startActivity(this, 1)
            } else {
                AccountBindPhoneActivity.startActivity(this, 0)
            }
            UmengStatistics.onEvent("999095")
        }

        // 密码
        itemPwd.setOnClickListener {
            // Password state comes from the app-wide current user, not from data. Both branches
            // need a bound phone: with a password set the tap opens the modify screen, and without
            // one it opens the bind-phone screen in mode 3.
            if (NineShowApplication.currentUser?.isEditedPwd == true) {
                val phone = data?.phone
                // 已设置密码
                if (phone.isNullOrBlank()) {
                    ToastUtils.show("绑定手机号码后才能修改密码")
                } else {
                    UmengStatistics.onEvent("999097")
                    AccountModifyPwdActivity.startActivity(this)
                }

            } else {
                val phone = data?.phone
                if (phone.isNullOrBlank()) {
                    ToastUtils.show("绑定手机号码后才能设置密码")
                } else {
                    UmengStatistics.onEvent("999097")
                    AccountBindPhoneActivity.startActivity(this, 3)
                }
            }
        }

        // 注销
        itemDestroy.setOnClickListener {
            startActivity(Intent(this, LogoutProcessActivity::class.java))
        }

        // QQ绑定 - 0 - 未绑定 1 - 已绑定
        itemQQ.setOnClickListener {
            // A missing record or field counts as 0. Only exactly 1 means bound and leads to
            // unbinding; any other value starts authorization.
            val bindQQ = data?.bind_qq ?: 0
            if (bindQQ == 1) {
                thirdUnBind("qq", "QQ")
            } else {
                thirdBind(BIND_THIRD_QQ)
            }
            UmengStatistics.onEvent("999096")
        }

        // 微信绑定
        itemWeChat.setOnClickListener {
            val bindWX = data?.bind_weixin ?: 0
            if (bindWX == 1) {
                thirdUnBind("weixin", "微信")
            } else {
                thirdBind(BIND_THIRD_WECHAT)
            }
            UmengStatistics.onEvent("999096")
        }

        // 微博绑定
        itemSina.setOnClickListener {
            val bindSina = data?.bind_weibo ?: 0
            if (bindSina == 1) {
                thirdUnBind("weibo", "微博")
            } else {
                thirdBind(BIND_THIRD_SINA)
            }
            UmengStatistics.onEvent("999096")
        }
    }

    /**
     * Fetches the user record. The server message is toasted on every success callback. Only
     * status 200 with non-null data updates the screen; other statuses just show the toast.
     */
    private fun getUserAccountData() {
        HttpClient2.getInstance().get(
            "https://api.host.example/user/getuserinfo",
            null,
            object : JsonCallbackHandler<UserInfoResult>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserInfoResult?
                ) {
                    ToastUtils.show(message ?: "")
                    when (statusCode) {
                        200 -> {
                            response?.data?.let {
                                setAccountData(it)
                            }
                            LogUtil.debugWithTag(Tag, response?.data?.nickname)
                        }
                    }
                }
            }
        )
    }

    /**
     * Passed to authorizeWithUmeng. Each platform's success callback forwards its openId and token
     * to thirdBindReal, tagged with the matching SOURCE_ constant.
     */
    val callBack: ThirdPartyLoginHelper.LoginCallback = object : ThirdPartyLoginHelper.LoginCallback {

        override fun XiaoMiLoginCallBack(code: Int) {}

        override fun onCancel(errorMsg: String?) {
            // Re-enables refresh so the next resume reloads the record again.
            needResumeRefresh = true
            ToastUtils.show(errorMsg ?: "授权失败,您已取消授权")
        }

        override fun wxLoginCallBack(openId: String?, accessToken: String?, source: String?) {
            thirdBindReal(SOURCE_WECHAT, openId, accessToken)
        }

        override fun qqCallBack(openId: String?, accessToken: String?, source: String?) {
            thirdBindReal(SOURCE_QQ, openId, accessToken)
        }

        override fun sinaCallBack(openId: String?, accessToken: String?, source: String?) {
            thirdBindReal(SOURCE_SINA, openId, accessToken)
        }
    }

    private fun setAccountData(data: UserBase) {
        // Stored before rendering so the click handlers act on the same snapshot the rows show.
        // The account-removal row is always drawn as type 0.
        this.data = data
        setIdentityData(data.certify_status)
        setPwdData()
        setPhone(data.phone)
        setThirdData(data)
        itemDestroy.setAccountInfo(0)
    }

    /**
     * 身份
     * 0-未认证，1-已认证，2-认证成功，3-认证失败
     */
    private fun setIdentityData(status: Int) {
        // Maps the status to a row type, title, tip and arrow. For example, 3 gives type 1, the
        // title "认证失败" and an arrow; 1 and 2 give type 2 with only a tip; unknown values give type
        // 0 with nothing set.
        val title: String?
        val tip: String?
        val type: Int
        var showArrow: Boolean
        when (status) {
            0 -> {
                title = "未认证"
                type = 1
                tip = null
                showArrow = false
            }
            1 -> {
                title = null
                tip = "已认证"
                type = 2
                showArrow = false
            }
            2 -> {
                title = null
                tip = "认证成功"
                type = 2
                showArrow = false
            }
            3 -> {
                title = "认证失败"
                tip = null
                type = 1
                showArrow = true
            }
            else -> {
                title = null
                tip = null
                type = 0
                showArrow = false
            }
        }
        // Copies the fetched status into the app-wide current user so other screens see the same
        // value.
        NineShowApplication.currentUser?.certify_status = status
        itemIdentity.setAccountInfo(
            type,
            title,
            tip,
            showArrow = showArrow
        )
    }

    /**
     * 修改密码
     */
    private fun setPwdData() {
        // Only the title and arrow change: "修改密码" without an arrow when a password is set, "设置密码"
        // with an arrow otherwise.
        if (NineShowApplication.currentUser?.isEditedPwd == true) {
            // 已设置密码
            itemPwd.setStatusAndTitle(
                0,
                "修改密码",
                false
            )
        } else {
            itemPwd.setStatusAndTitle(
                0,
                "设置密码",
                true
            )
        }
    }

    private fun setPhone(phone: String?) {
        if (phone.isNullOrEmpty()) {
            itemPhone.setAccountInfo(
                3,
                bindText = "去绑定",
                showArrow = true
            )
        } else {
            // An 11-character number is masked, so "13812345678" becomes "138****5678". Any other
            // length is shown as is, and so is a blank but non-empty value, which passes the
            // isNullOrEmpty check above.
            val newPhone = if (phone.isNullOrBlank() || phone.length != 11) {
                phone
            } else {
                "${phone.substring(0, 3)}****${phone.substring(7, 11)}"
            }
            itemPhone.setAccountInfo(
                4,
                actionText = "更换",
                content = newPhone
            )
        }

    }

    private fun setThirdData(data: UserBase) {
        // Each platform uses the same rule as the click handlers. Any value other than 1 gives a
        // type 3 "去绑定" row; 1 gives a type 4 row with the nickname and an "解绑" action.
        if (data.bind_qq != 1) {
            itemQQ.setAccountInfo(
                3,
                bindText = "去绑定"
            )
        } else {
            itemQQ.setAccountInfo(
                4,
                actionText = "解绑",
                content = data.qq_nickname
            )
        }

        if (data.bind_weixin != 1) {
            itemWeChat.setAccountInfo(
                3,
                bindText = "去绑定"
            )
        } else {
            itemWeChat.setAccountInfo(
                4,
                actionText = "解绑",
                content = data.weixin_nickname
            )
        }

        if (data.bind_weibo != 1) {
            itemSina.setAccountInfo(
                3,
                bindText = "去绑定"
            )
        } else {
            itemSina.setAccountInfo(
                4,
                actionText = "解绑",
                content = data.weibo_nickname
            )
        }

    }

    private fun thirdBind(type: Int) {
        // 从第三方返回需要剔除刷新
        needResumeRefresh = false
        when (type) {
            BIND_THIRD_QQ ->
                // QQ
                ThirdPartyLoginHelper.authorizeWithUmeng(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.QQ,
                    callBack
                )
            BIND_THIRD_WECHAT ->
                // 微信
                ThirdPartyLoginHelper.authorizeWithUmeng(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.WEIXIN,
                    callBack
                )
            BIND_THIRD_SINA ->
                // 微博
                ThirdPartyLoginHelper.authorizeWithUmeng(
                    umShareAPI,
                    this,
                    SHARE_MEDIA.SINA,
                    callBack
                )
        }
    }

    /**
     * 真绑定第三方,需要判断platform 平台
     * @param source
     * qq-weibo-weixin
     * @param openid
     * @param accesstoken
     */
    private fun thirdBindReal(source: String, openid: String?, accesstoken: String?) {
        // Returns without a request when either the id or the token is missing or blank.
        if (openid.isNullOrBlank() || accesstoken.isNullOrBlank()) {
            return
        }
        val params = NSRequestParams()
        params.put("source", source)
        params.put("openid", openid)
        params.put("accesstoken", accesstoken)
        // os is always sent as 1.
        params.put("os", 1)
        HttpClient2.getInstance().post(
            "https://api.host.example/oAuth/thirdLogin/bindThirdAccount",
            params,
            object : JsonCallbackHandler<UserInfoResult>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                    needResumeRefresh = true
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserInfoResult?
                ) {
                    // Reset before the status check, so any server reply re-enables refresh. A 200
                    // reply refetches so the row shows the new binding.
                    needResumeRefresh = true
                    ToastUtils.show(message ?: "")
                    when (statusCode) {
                        200 -> {
                            getUserAccountData()
                        }
                    }
                }
            }
        )
    }

    /**
     * Nothing is sent until the user confirms. thirdName is used only in the dialog text, and
     * source is what reaches the server.
     */
    private fun thirdUnBind(source: String, thirdName: String) {
        CommonConfirmCancelDialog.show2(
            this@AccountSecurityActivity,
            "提示",
            "解除绑定，将无法使用${thirdName}快捷登录此账号，是否解除${thirdName}绑定？"
        ) {
            thirdUnBindReal(source)
        }
    }

    /**
     * Sends only the source string, the same values as the SOURCE_ constants. Status 200 triggers
     * a refetch; a failure only toasts.
     */
    private fun thirdUnBindReal(source: String) {
        val params = NSRequestParams()
        params.put("source", source)
        HttpClient2.getInstance().post(
            "https://api.host.example/oAuth/thirdLogin/unBindThirdAccount",
            params,
            object : JsonCallbackHandler<UserInfoResult>() {

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserInfoResult?
                ) {
                    ToastUtils.show(message ?: "")
                    when (statusCode) {
                        200 -> {
                            getUserAccountData()
                        }
                    }
                }
            }
        )
    }

    /**
     * 授权回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to UMShareAPI so the authorization started in thirdBind can finish and
        // report to callBack.
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun closeActivity(event: ReloginCloseEvent) {
        CommonUtils.closeActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks registration first so unregister is called only on a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first display, unless a third-party authorization is
        // still pending.
        if (needResumeRefresh) {
            // 每次进入刷新数据
            getUserAccountData()
        }
    }

    /**
     * The BIND_THIRD_ values only select the Umeng platform inside thirdBind and are never sent to
     * the server.
     */
    companion object {
        const val Tag = "AccountSecurityActivity >> "

        /**
         * 绑定第三方
         */
        const val BIND_THIRD_QQ = 0
        const val BIND_THIRD_WECHAT = 1
        const val BIND_THIRD_SINA = 2

        /**
         * 手机号码绑定
         * 0 - 未绑定 1 - 绑定
         */
        const val BIND = 1

        /**
         * 第三方来源
         */
        internal const val SOURCE_QQ = "qq"
        /**
         * These strings go to the server as the "source" parameter in thirdBindReal, matching the
         * literals the unbind handlers pass.
         */
        internal const val SOURCE_WECHAT = "weixin"
        internal const val SOURCE_SINA = "weibo"

        /**
         * Starts the screen with no extras; all content is fetched in onResume.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(intent)
        }
    }
}
