/*
 * Counts down a number of seconds in this text view. startCutDown fills the shared fields and
 * calls refresh, which shows prefix, formatted value and suffix and schedules runnable one second
 * ahead. runnable lowers leftSeconds by one and calls refresh, repeating until the value is zero
 * or less.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var prefix: String? = null
    private var suffix: String? = null
    private var finishText: String? = null
    private var formatter: ((Long) -> String)? = null
    private var leftSeconds = 0L
    private val secPerHour = 60 * 60

    var timeOver: (() -> Unit)? = null

    /**
     * Each run takes one second off and then redraws. A start of 2 shows 2, then 1, then the
     * finish text.
     */
    var runnable: Runnable = Runnable {
        leftSeconds--
        refresh()
    }

    @SuppressLint("SetTextI18n")
    private fun refresh() {
        // When the count is used up, pending ticks are cleared, timeOver fires, and finishText or
        // empty text is shown. Visibility stays as it was.
        if (leftSeconds <= 0L) {
            removeCallbacks(runnable)
            timeOver?.invoke()
            text = finishText ?: ""
        } else {
            visibility = View.VISIBLE
            text = "${prefix ?: ""}${formatter?.invoke(leftSeconds)}${suffix ?: ""}"
            postDelayed(runnable, 1000)
        }
    }

    /**
     * Ticking stops on detach and does not resume after reattaching.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(runnable)
    }

    fun startCutDown(
        prefix: String? = null,
        suffix: String? = null,
        leftSeconds: Long? = null,
        finishText: String? = null,
        formatter: ((Long) -> String)? = this::formatTimeMinute
    ) {
        // Without a count, the view is hidden and any pending tick is cancelled.
        if (leftSeconds == null) {
            removeCallbacks(runnable)
            visibility = View.GONE
            return
        }
        // Clearing the old tick prevents a second chain from running at the same time. A start of
        // 0 ends at once.
        removeCallbacks(runnable)
        this.prefix = prefix
        this.suffix = suffix
        this.finishText = finishText
        this.leftSeconds = leftSeconds
        this.formatter = formatter
        refresh()
    }

    private fun formatTime(value: Long): String {
        val seconds = value.toInt()
        val h = seconds / secPerHour
        val m = seconds / 60 % 60
        val s = seconds % 60
        return "${h.padTwoDigit()}:${m.padTwoDigit()}:${s.padTwoDigit()}"
    }

    /**
     * 65 seconds gives "01 : 05".
     */
    private fun formatTimeMinute(value: Long): String {
        val seconds = value.toInt()
        val m = seconds / 60 % 60
        val s = seconds % 60
        return "${m.padTwoDigit()} : ${s.padTwoDigit()}"
    }


    fun Int.padTwoDigit(): String = if (this < 10) "0${this}" else this.toString()
}
