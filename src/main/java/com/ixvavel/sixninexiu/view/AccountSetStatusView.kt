/*
 * Shows a success or failure result with an icon, status text, info text and one confirm button,
 * and can run the confirm callback by itself after a countdown. showStatus fills the views, stores
 * the callback and may start a chain of one-second ticks through scheduleTick and tickRunnable
 * that ends in finishCountdown. The button, finishCountdown and onDetachedFromWindow all remove
 * any pending tick before anything else.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

/**
 *
 * Description: 专门为账号班啊各设置处理成功失败状态的View —— 功能：显示图标+文案+信息+单个按钮
 *
 */
class AccountSetStatusView : ConstraintLayout {

    private val screenWidth by lazy {
        context.resources.displayMetrics.widthPixels
    }

    /**
     * The confirm button and the countdown both use this, and every showStatus call replaces it,
     * even with null.
     */
    private var confirmCallback: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_account_set_status, this)
        // Deferred with post so the children already have layout params to edit; on a screen 1080
        // px wide, ivTop becomes 1080 × 478 px and ivStatus gets a top margin of 259 px.
        post {
            findViewById<ImageView>(R.id.ivTop).apply {
                this.layoutParams = this.layoutParams.apply {
                    this.width = screenWidth
                    this.height = (screenWidth * 0.443).toInt()
                }
            }
            findViewById<ImageView>(R.id.ivStatus).apply {
                val lp = this.layoutParams as? ViewGroup.MarginLayoutParams
                if (lp != null) {
                    lp.topMargin = (screenWidth * 0.24).toInt()
                }
                this.layoutParams = lp
            }
        }
        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            // The pending tick is cancelled first, so a manual confirm is not followed by a second
            // callback when the countdown would have ended.
            removeCallbacks(tickRunnable)
            confirmCallback?.invoke()
        }
    }


    /**
     * Read only when showStatus starts a countdown, so a change affects the next countdown, not a
     * running one; with 0 or less, the first tick still waits one second and then finishes.
     */
    var time = 3 // 延时多少秒进行下一步操作

    private var remaining = 0

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tickRunnable)
    }

    private fun finishCountdown() {
        removeCallbacks(tickRunnable)
        confirmCallback?.invoke()
    }

    private fun scheduleTick() {
        postDelayed(tickRunnable, 1000L)
    }

    /**
     * Each tick lowers the remaining count (started from time) by one and schedules the next
     * tick; with time = 3 the callback runs about 3 seconds after showStatus.
     */
    private val tickRunnable = Runnable {
        remaining -= 1
        if (remaining <= 0) {
            finishCountdown()
        } else {
            scheduleTick()
        }
    }

    fun showStatus(
        setSuccess: Boolean,
        statusTextContent: String?,
        confirm: String,
        infoContent: String? = null,
        needToFinish: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        if (setSuccess) {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_account_status_suc)
        } else {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_account_status_err)
        }
        findViewById<TextView>(R.id.tvStatus).text = statusTextContent
        findViewById<TextView>(R.id.tvInfo).text = infoContent
        findViewById<Button>(R.id.btConfirm).text = confirm
        confirmCallback = callback
        if (needToFinish) {
            // Every call drops any earlier tick and restarts the countdown from time.
            removeCallbacks(tickRunnable)
            remaining = time
            scheduleTick()
        }
    }
}
