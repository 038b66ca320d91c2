/*
 * Toast-like view: init inflates the layout, applies background and centering, and reads an
 * optional icon and text from the ToastView attributes. show makes it visible and schedules
 * hideRunnable after DISMISS_DELAY_MILLIS. Calling show again while visible restarts the full
 * delay, and detaching drops any pending hide.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvavel.sixninexiu.R

class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_toast, this)
    setBackgroundResource(R.drawable.shape_black_4)
    gravity = Gravity.CENTER
    orientation = VERTICAL
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToastView)
    // A resource id of 0 hides the icon.
    val resId = typedArray.getResourceId(R.styleable.ToastView_toastIcon, 0)
    if (resId != 0) {
      findViewById<ImageView>(R.id.ivView).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.ivView).setImageResource(resId)
    } else {
      findViewById<ImageView>(R.id.ivView).visibility = View.GONE
    }
    val text = typedArray.getText(R.styleable.ToastView_toastText)
    // Without a toastText attribute, the text from the inflated layout is kept.
    if (text != null) {
      findViewById<TextView>(R.id.tvView).text = text
    }
    typedArray.recycle()
  }

  fun show() {
    if (visibility == View.VISIBLE) {
      // Removing first keeps only one pending hide; e.g. show at 0 ms and again at 800 ms hides at
      // 1800 ms, not 1000 ms.
      removeCallbacks(hideRunnable)
    } else {
      visibility = View.VISIBLE
    }
    postDelayed(hideRunnable, DISMISS_DELAY_MILLIS)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    removeCallbacks(hideRunnable)
  }

  private val hideRunnable: Runnable = Runnable { visibility = View.GONE }

  val runnable: Runnable
    get() = hideRunnable

  companion object {
    const val DISMISS_DELAY_MILLIS = 1000L
  }


}
