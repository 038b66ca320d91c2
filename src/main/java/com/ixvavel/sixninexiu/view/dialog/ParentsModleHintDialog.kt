/*
 * Centred modal hint dialog that inflates its own layout, closes when its acknowledge text is
 * tapped, and sizes itself to three quarters of the display width.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 * The theme given to Dialog is always R.style.AlertDialogStyle; themeResId is not passed on.
 */
class ParentsModleHintDialog constructor(context: Context, themeResId: Int) : Dialog(context, R.style.AlertDialogStyle) {

   constructor(context: Context) : this(context, 0)

   val width: Int
        get() {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return windowManager.defaultDisplay.width
        }
   init {
       val view= LayoutInflater.from(context).inflate(R.layout.dialog_parentsmodlehintdialog, null)
       this.setContentView(view)
       this.findViewById<TextView>(R.id.dialog_tv_parents_know).setOnClickListener { this.dismiss() }
       this.setContentView(view)
       val window = getWindow()
       window?.setGravity(Gravity.CENTER)
       // width / 8 * 6 uses integer math: a 1080-pixel display gives 135 * 6 = 810.
       window?.setLayout(width / 8 * 6, ViewGroup.LayoutParams.WRAP_CONTENT)
   }
}
