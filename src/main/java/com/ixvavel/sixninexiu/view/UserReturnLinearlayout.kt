/*
 * Horizontal, bottom-aligned row that shows a number as images, one per character of "x" followed
 * by the digits. setNumber clears the row, looks up a drawable named ic_return_num_ plus each
 * character, and adds it as a 12x22dp ImageView. Numbers outside 1..99, or any character without a
 * drawable, hide the row instead.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixvavel.sixninexiu.common.util.LogUtil

class UserReturnLinearlayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


  init {
    orientation = HORIZONTAL
    gravity = Gravity.BOTTOM
  }

  private fun addNumberIcon(resourceId: Int) {
    val imageView = ImageView(context)
    val params = LinearLayout.LayoutParams(dpToPx(12), dpToPx(22))
    imageView.scaleType = ImageView.ScaleType.FIT_XY
    imageView.layoutParams = params
    imageView.setImageResource(resourceId)
    addView(imageView)
  }

  fun dpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    return (dp * density).toInt()
  }

  fun setNumber(number: Int) {
    // On this path the row keeps its previous children and is only hidden.
    if (number <= 0 || number >= 100) {
      visibility = View.INVISIBLE
      return
    }
    removeAllViews()
    // E.g. 25 becomes "x25", which needs ic_return_num_x, ic_return_num_2 and ic_return_num_5.
    val numberStr = "x$number"
    for (i in numberStr.indices) {
      val digit = numberStr[i]
      val resourceId =
          resources.getIdentifier("ic_return_num_${digit}", "drawable", context.packageName)
      // getIdentifier returns 0 when no such drawable exists; icons added before the missing one
      // stay in the hidden row.
      if (resourceId == 0) {
        visibility = View.INVISIBLE
        return
      } else {
        LogUtil.debugWithTag("UserReturnLinearlayout >> ", "$resourceId")
        addNumberIcon(resourceId)
      }
    }
    visibility = View.VISIBLE
  }

}
