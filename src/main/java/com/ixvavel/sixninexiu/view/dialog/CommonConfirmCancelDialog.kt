/*
 * Shows a two-button prompt with a title, an info line, and optional cancel and confirm callbacks.
 * Each button runs its callback, if one is set, and then dismisses the dialog. initView also sizes
 * the container from the screen width. The companion helpers build and show the dialog in one call
 * without a cancel callback.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

class CommonConfirmCancelDialog(
    context: Context,
    val title: String? = null,
    val info: String? = null,
    val onCancel: (() -> Unit)? = null,
    val onConfirm: (() -> Unit)? = null
) : BaseDialog(context) {

    override fun getContentView(): Int {
        return R.layout.dialog_common_confirm_cancel
    }

    override fun initView() {
        super.initView()
        // A null title falls back to the fixed prompt title, and a null info leaves the info line
        // empty.
        findViewById<TextView>(R.id.tvTitle).text = title ?: "提示"
        findViewById<TextView>(R.id.tvInfo).text = info
        // The callback runs before dismiss, so it runs while the dialog is still showing.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        // 更新宽高
        val displayMetrics = context.resources.displayMetrics
        findViewById<ConstraintLayout>(R.id.dialogContainer).apply {
            // The width is 72% of screen width and the height is 58.9% of that width; for example,
            // 1080 px gives 777 by 457.
            val width = (displayMetrics.widthPixels * 0.720).toInt()
            val height = (width * 0.589).toInt()
            val params = layoutParams
            params.width = width
            params.height = height
            layoutParams = params
        }
    }

    companion object {
        /**
         * Confirm-only variant: the cancel button just closes the dialog.
         */
        fun show2(
            context: Context,
            title: String? = null,
            info: String? = null,
            onConfirm: (() -> Unit)? = null
        ) {
            CommonConfirmCancelDialog(
                context = context,
                title = title,
                info = info,

                onCancel = null,
                onConfirm = onConfirm
            ).show()
        }

        /**
         * 只显示 "标题" "内容"
         */
        fun show3(
            context: Context,
            title: String? = null,
            info: String? = null
        ) {
            // With both callbacks null, each button only closes the dialog.
            CommonConfirmCancelDialog(
                context = context,
                title = title,
                info = info,
                onCancel = null,
                onConfirm = null
            ).show()
        }

    }

}
