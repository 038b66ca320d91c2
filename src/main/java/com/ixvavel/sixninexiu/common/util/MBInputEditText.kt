/*
 * A text input field that calls the getFocus callback each time a touch is released, before the
 * normal touch handling runs.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText

class MBInputEditText : TextInputEditText {

    var getFocus: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // This fires on every ACTION_UP, even taps on a field that already has focus; a null event
        // skips the callback.
        if (event?.action == MotionEvent.ACTION_UP) {
            getFocus?.invoke()
        }
        return super.onTouchEvent(event)
    }

}
