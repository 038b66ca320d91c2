/*
 * Abstract confirmation dialog whose subclasses supply doConfirm, which runs when the single
 * button is tapped. The constructor inflates the layout, wires the button, centres the window at
 * six eighths of the display width, and stops outside touches from closing it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ixvavel.sixninexiu.R

abstract class DiscountSuccessDialog : Dialog {
    constructor(context: Context) : this( context,0)


    /**
     * themeResId is not passed on; AlertDialogStyle is used in every case.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.AlertDialogStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_discountsuccess, null)
        setContentView(view)
        findViewById<TextView>(R.id.dialog_tv__know).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                doConfirm()
                // doConfirm runs first, and dismiss is skipped when the host Activity is
                // finishing. The cast requires the context to be an Activity, or the tap throws
                // ClassCastException.
                if (!(context as Activity).isFinishing){
                    dismiss()
                }
            }
        })
        setContentView(view)
        val window: Window? = getWindow()
        window?.setGravity(Gravity.CENTER)
        val window2: Window? = getWindow()
        // Integer division happens first, so 1080 px gives 1080 / 8 * 6 = 810 px.
        window2?.setLayout(getWidth() / 8 * 6,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
    }

    @Suppress("DEPRECATION")
    fun getWidth(): Int {
        // Returns the default display's width in pixels through the deprecated Display API.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return display.width
    }

    abstract fun doConfirm()
}
