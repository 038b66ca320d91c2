/*
 * Bottom dialog that shows CommonMenuItem entries in a horizontal list, with no background
 * dimming.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.MoreCommenDialogAdapter

class MBLiveMoreCommenDialog(context: Context,val data : List<CommonMenuItem>, val onItemClick : ((Int)->Unit) ?=null) : BaseDialog(context) {

    override fun initView() {
        // The adapter gets a mutable copy of data. On each adapter callback the Int is passed to
        // onItemClick, when one was given, and then the dialog dismisses.
        findViewById<RecyclerView>(R.id.recy).adapter = MoreCommenDialogAdapter(data.toMutableList()){
            onItemClick?.invoke(it)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_live_more_common
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0f
    }
}
