/*
 * Logs timestamps around measuring and drawing whenever the text contains "imgface". The gap
 * between the start log and the end log shows how long one measure-and-draw pass takes.
 */
package com.ixvavel.sixninexiu.block

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView
import com.ixvavel.sixninexiu.common.util.LogUtil

class MonitorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = text
        // This runs after super.onDraw, so the end time includes the drawing itself.
        if (text.contains("imgface")) {
            LogUtil.debugWithTag("addSmileySpans1 >> end : ", "${System.currentTimeMillis()}")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val text = text
        // This runs before super.onMeasure, so the start time comes before any measuring work.
        if (text.contains("imgface")) {
            LogUtil.debugWithTag("addSmileySpans1 >> start : ", "${System.currentTimeMillis()}")
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
