/*
 * Fills each item_more_dialog row with a CommonMenuItem's icon resource and name. When a row is
 * tapped, it passes that item's type, not its position, to an optional callback.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.CommonMenuItem

class MoreCommenDialogAdapter(
    data: MutableList<CommonMenuItem>,
    val onItemClickListener: ((Int) -> Unit)? = null
) :
    BaseQuickAdapter<CommonMenuItem, MoreCommenDialogAdapter.MoreCommenVH>(R.layout.item_more_dialog, data) {
    /**
     * The library hands in nullable arguments. If either the holder or the item is null, binding
     * is skipped.
     */
    override fun convert(holder: MoreCommenVH?, item: CommonMenuItem?) {
        holder?.let { vh ->
            item?.let { moreItem ->
                vh.ivMore.setImageResource(moreItem.res)
                vh.tvMore.text = moreItem.name
                // The listener is set again on every bind, so a recycled row reports the item it
                // now shows. With no callback, taps do nothing.
                vh.itemView.setOnClickListener {
                    onItemClickListener?.invoke(moreItem.type)
                }
            }
        }

    }

    inner class MoreCommenVH(itemView: View) : BaseViewHolder(itemView) {
        val ivMore: ImageView = itemView.findViewById(R.id.ivMore)
        val tvMore: TextView = itemView.findViewById(R.id.tvMore)
    }
}
