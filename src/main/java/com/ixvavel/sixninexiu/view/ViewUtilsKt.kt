/*
 * Kotlin helpers for a view's layout params, dp-to-pixel conversion and visibility. The margin
 * helpers choose a side by the MARGIN_* codes, compute the value with a lambda given the view, and
 * assign the params back so the view lays out again.
 */
@file:JvmName("ViewUtilsKt")

package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

const val MARGIN_TOP: Int = 0
const val MARGIN_LEFT: Int = 1
const val MARGIN_RIGHT: Int = 2

/**
 * 设置View的margin
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T : View> T.setMargin(type: Int, setmargin: (v: T) -> Int) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams).let { params ->
        when (type) {
            MARGIN_TOP -> params?.topMargin = setmargin(this)
            MARGIN_LEFT -> {
                // MARGIN_LEFT sets both left and right margins, calling the lambda twice.
                params?.leftMargin = setmargin(this)
                params?.rightMargin = setmargin(this)
            }
            MARGIN_RIGHT -> {
                params?.rightMargin = setmargin(this)
            }
            else -> {
            }
        }
        this.layoutParams = params
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T : View> T.setLeftOrRightMargin(type: Int, noinline l: (T.() -> Int)? = null, noinline r: (T.() -> Int)? = null) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams).let { params ->
        when (type) {
            // The lambda for the chosen side must be non-null, or the !! throws a
            // NullPointerException; unknown codes change nothing.
            MARGIN_LEFT -> params?.leftMargin = l!!(this)
            MARGIN_RIGHT -> params?.rightMargin = r!!(this)
            else -> {
            }
        }
        this.layoutParams = params
    }
}

/**
 * 设置View的适配宽
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T : View> T.setFittedWidth(fitterWidth: () -> Int, noinline l: ((Int) -> Int?)? = null) {
    val params = this.layoutParams
    // The width is computed first and passed to l, so width 300 with l = { it / 2 } gives height
    // 150; a null from l keeps the old height.
    val iw = fitterWidth()
    params.width = iw
    val ih = l?.invoke(iw)
    if (ih != null) {
        params.height = ih
    }
    this.layoutParams = params
}

/**
 * dp转像素
 */
fun Context.dpToPx(dp: Int): Int = (dp * this.resources.displayMetrics.density).toInt()

/**
 * 设置View 显示/隐藏
 */
fun View?.setVisible(isVisible: Boolean) {
    // A null view is ignored; false uses GONE, so the hidden view takes no layout space.
    if (isVisible){
        this?.visibility = View.VISIBLE
    }else{
        this?.visibility = View.GONE
    }
}
