/*
 * BaseDialog showing the dialog_progress layout, with background dismiss turned off and a dim
 * alpha of 0.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import com.ixvavel.sixninexiu.R

class ProgressDialog(context: Context) : BaseDialog(context) {

    override fun getContentView(): Int {
        return R.layout.dialog_progress
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setBackgroundDimAlpha() = 0f
}
