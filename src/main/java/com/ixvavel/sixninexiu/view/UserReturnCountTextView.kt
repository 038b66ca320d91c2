/*
 * Countdown label driven by updateCountdown, which stores the remaining time and shows either a
 * day count wrapped in prefix and suffix or a formatted countdown. For the formatted case it posts
 * tickRunnable one second later. The tick calls updateCountdown again with remainingTime lowered
 * by 1, so the loop runs until time reaches 0, when gameOver fires and finishedText is shown. A
 * null time or shouldShow false hides the view, and detaching stops the ticks.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class UserReturnCountTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private var remainingTime = 0L
  private var finishedText: String? = null
  private var prefix: String? = null
  private var suffix: String? = null

  var gameOver: (() -> Unit)? = null

  var shouldShow = true

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    removeCallbacks(tickRunnable)
  }

  private val tickRunnable = Runnable {
    updateCountdown(prefix, --remainingTime, suffix, finishedText)
  }

  val runnable: Runnable = tickRunnable

  @SuppressLint("SetTextI18n")
  fun updateCountdown(
      prefix: String? = null,
      time: Long?,
      suffix: String? = null,
      finishedText: String? = null
  ) {
    this.finishedText = finishedText
    if (time == null) {
      removeCallbacks(tickRunnable)
      visibility = View.INVISIBLE
      return
    } else  visibility = View.VISIBLE
    if (shouldShow) {
      visibility = View.VISIBLE
      if (time <= 0) {
        removeCallbacks(tickRunnable)
        gameOver?.invoke()
        text = this.finishedText
        return
      }
      remainingTime = time
      this.prefix = prefix
      this.suffix = prefix

      // 超过一天显示天数，否则每秒刷新倒计时
      text = when {
        // Above one day no tick is posted, so the day count stays fixed until updateCountdown is
        // called again.
        UserReturnHelper.isOverOneDay(time) -> {
          val days = UserReturnHelper.toDays(time).toString()
          (prefix ?: "") + days + (suffix ?: "")
        }
        else -> {
          // Removing before posting keeps at most one queued tick, even when updateCountdown is
          // called from outside while a tick is pending.
          removeCallbacks(tickRunnable)
          postDelayed(tickRunnable, 1000L)
          UserReturnHelper.formatCountdown(time)
        }
      }
    } else {
      visibility = View.INVISIBLE
    }
  }

}
