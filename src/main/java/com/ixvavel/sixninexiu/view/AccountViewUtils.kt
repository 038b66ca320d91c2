package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.View

/*
 * The forms of ViewUtilsKt's setVisible and dpToPx that the account and pay screens call:
 * setVisible(view, visible), dpToPx(context, dp) and view.visible(visible).
 */

fun setVisible(view: View?, isVisible: Boolean) = view.setVisible(isVisible)

fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

/** Shows (VISIBLE) or hides (GONE) the view, as setVisible. */
fun View?.visible(isVisible: Boolean) = setVisible(isVisible)
