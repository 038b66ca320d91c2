/*
 * Grid layout manager that, when layoutMode is 5, shifts every child from adapter position 3
 * onward right by half its measured width, while the first three keep their normal slots. Any
 * other mode lays children out unchanged. setLayoutMode only stores the value, so it applies from
 * the next layout pass.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ixvavel.sixninexiu.common.util.LogUtil

class UserReturnGridLayoutManager(val context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {


  private var layoutMode = 0

  fun dpToPx(dp: Int): Int {
    val density = context.resources.displayMetrics.density
    return (dp * density).toInt()
  }

  fun setLayoutMode(layoutMode: Int) {
    this.layoutMode = layoutMode
  }

  override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
    LogUtil.debugWithTag(LOG_TAG, "$layoutMode ... ${getPosition(child)}")
    when (layoutMode) {
      5 -> {
        // 前三个正常排列，其余向右偏移半个宽度
        if (getPosition(child) < 3) {
          super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        } else {
          // Both edges move by the same amount; e.g. a 300px-wide child at 0..300 is placed at
          // 150..450.
          super.layoutDecoratedWithMargins(child, left + child.measuredWidth / 2, top, right + child.measuredWidth / 2, bottom)
        }
      }
      else -> {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
      }
    }
  }

  companion object {

    private const val LOG_TAG = "UserReturnGridLayoutManager >> "


  }
}
