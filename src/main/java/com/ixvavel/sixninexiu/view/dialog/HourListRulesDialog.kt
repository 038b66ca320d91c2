/*
 * Shows a rules dialog that closes from either a close icon or an acknowledge button, both of
 * which just dismiss it. The constructor builds the whole dialog, centres the window, and sets it
 * to five eighths of the display width with wrapped content height.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class HourListRulesDialog : Dialog {

    constructor(context: Context) : this(context, 0)

    /**
     * themeResId is not passed on; AlertDialogStyle is used in every case.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.AlertDialogStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_hourlist_rules, null)
        setContentView(view)
        findViewById<ImageView>(R.id.dialog_iv_hourlist_finish).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        findViewById<TextView>(R.id.dialog_tv_hourlist_know).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        setContentView(view)
        val window: Window? = getWindow()
        window?.setGravity(Gravity.CENTER)
        val window2: Window? = getWindow()
        // The remainder of the division by 8 is dropped before multiplying, so 1080 px gives 675
        // px and 1000 px gives 625 px.
        window2?.setLayout(getWidth() / 8 * 5,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    @Suppress("DEPRECATION")
    fun getWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }

}
