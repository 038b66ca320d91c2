/*
 * Keeps one shared progress dialog: show replaces any dialog it already holds, and dismiss closes
 * and forgets it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context

object ProgressDialogHelper {

    private var progressDialog: ProgressDialog? = null

    fun show(context: Context) {
        // Non-Activity contexts, or ones without a window, show nothing.
        if (context is Activity && context.window != null) {
            progressDialog?.dismiss()
            progressDialog = ProgressDialog(context)
            progressDialog?.show()
        }
    }

    fun dismiss() {
        progressDialog?.dismiss()
        this.progressDialog = null
    }
}
