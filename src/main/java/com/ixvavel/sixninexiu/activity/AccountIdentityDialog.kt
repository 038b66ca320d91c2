/*
 * Shows a confirmation dialog for one of two codes, binding a phone or verifying account identity,
 * and picks the message text and top image by code. Callers use a showDialog overload, which
 * builds and shows the dialog at once. initView then wires the buttons, fills the content by code
 * and sizes the container and top image from the screen width. Confirm runs the caller's onConfirm
 * if one was given, otherwise starts the matching activity, and dismisses in either case.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * The constructor is private, so dialogs are created only through showDialog. A code that matches
 * neither constant leaves the layout's own text and image in place, and confirm then only
 * dismisses.
 */
class AccountIdentityDialog private constructor(context: Context, val code: String, val info: String? = null, val onConfirm: (() -> Unit)? = null)
    : BaseDialog(context) {
    companion object {
        const val CODE_BIND_PHONE = "9002"
        const val CODE_ACCOUNT_IDENTITY = "9003"
        fun showDialog(context: Context, code: String, info: String? = null, onConfirm: (() -> Unit)? = null): AccountIdentityDialog {
            val dialog = AccountIdentityDialog(context, code,info, onConfirm)
            dialog.show()
            return dialog
        }

        fun showDialog(context: Context, code: String, info: String? = null): AccountIdentityDialog {
            val dialog = AccountIdentityDialog(context, code, info)
            dialog.show()
            return dialog
        }

        fun showDialog(context: Context, code: String): AccountIdentityDialog {
            val dialog = AccountIdentityDialog(context, code)
            dialog.show()
            return dialog
        }
    }
    override fun getContentView(): Int {
        return R.layout.dialog_account_identity
    }

    val width = context.resources.displayMetrics.widthPixels

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // onConfirm replaces the default navigation rather than adding to it, and dismiss runs
        // after either path.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            when (code) {
                CODE_BIND_PHONE -> {
                    if(onConfirm != null)
                        onConfirm.invoke()
                    else
                        doBindPhone()
                }
                CODE_ACCOUNT_IDENTITY -> {
                    if(onConfirm != null)
                        onConfirm.invoke()
                    else
                        doAccountIdentity()
                }
            }
            dismiss()
        }
        when (code) {
            CODE_BIND_PHONE -> {
                // Caller text wins. Without it, the phone case falls back to a built-in HTML
                // message, while the identity case below sets info as given, so a null info leaves
                // that text empty.
                findViewById<TextView>(R.id.tvInfo).text = info ?: Html.fromHtml("由于相关法律法规<br/>想要进行此操作<br/>您需要进行<b>实名手机号</b>认证")
                findViewById<ImageView>(R.id.ivTopBg).setImageResource(R.drawable.icon_user_phone_auth_dialog_bg)
            }
            CODE_ACCOUNT_IDENTITY -> {
                findViewById<TextView>(R.id.tvInfo).text = info
                findViewById<ImageView>(R.id.ivTopBg).setImageResource(R.drawable.ic_account_identity_bg)
            }
        }
        // For example, on a 1080 px wide screen the container becomes 777 px wide (777.6
        // truncated) and 815 px tall (815.85 truncated). The top image gets the same width and 432
        // px height, so both keep fixed proportions.
        findViewById<ConstraintLayout>(R.id.dialogContainer).let {
            val params = it.layoutParams
            // 设置 ConstraintLayout 的宽高
            params.width = (width * 0.72).toInt()
            params.height = (params.width * 1.05).toInt()
            it.layoutParams = params
        }
        findViewById<ImageView>(R.id.ivTopBg).let {
            val params = it.layoutParams
            // 设置顶部背景图的宽高
            params.width = (width * 0.72).toInt()
            params.height = (params.width * 0.556).toInt()
            it.layoutParams = params
        }
    }

    private fun doBindPhone() {
        AccountBindPhoneActivity.startActivity(context, 0)

    }

    private fun doAccountIdentity() {
        AccountIdentityActivity.startActivity(context)
    }
}
