/*
 * A clickable text span that runs an optional callback on tap and is drawn without the default
 * underline.
 */
package com.ixvavel.sixninexiu.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(
    val callback: (() -> Unit)? = null
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // If no callback was given, a tap does nothing.
        callback?.invoke()
    }
    
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false // 不显示下划线
    }
}
