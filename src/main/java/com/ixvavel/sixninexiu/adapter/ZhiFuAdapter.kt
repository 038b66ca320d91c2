/*
 * Binds Option entries to ZhiFuItemView rows. convert pushes each option's type, price labels and
 * selected state into the view, then sets the row height from the adapter-wide itemType. Selection
 * and typed amounts go back to the host through two listeners.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Option
import com.ixvavel.sixninexiu.view.ZhiFuItemView
import com.ixvavel.sixninexiu.view.dpToPx

class ZhiFuAdapter(
    data: MutableList<Option>,
    val itemType: Int = TYPE_DEFAULT,

) : BaseQuickAdapter<Option, ZhiFuAdapter.ZhiFuViewHolder>(R.layout.item_adapter_zhifu, data) {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_COMPACT = 1
    }

    var selectListener: ((position: Int, type: Int) -> Unit)? = null
    var userInputListener: ((money: CharSequence?) -> Unit)? = null
    override fun convert(
        helper: ZhiFuViewHolder?, paperItem: Option?
    ) {
        if (helper == null || paperItem == null) {
            return
        }
        helper.zhifuItemView.let {
            it.setType(paperItem.itemType)
                .setPriceLabels(paperItem.money,paperItem.amount)
                .setChecked(paperItem.selected)
        }
        helper.zhifuItemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it stays correct
            // after items move.
            selectListener?.invoke(helper.adapterPosition, helper.zhifuItemView.getType())
        }

        // 根据类型设置条目高度
        val layoutParams = helper.zhifuItemView.layoutParams
        // The height is 69 dp for TYPE_DEFAULT and 55 dp for any other itemType, such as
        // TYPE_COMPACT.
        layoutParams.height = if (itemType == TYPE_DEFAULT) dpToPx(helper.zhifuItemView.context, 69) else dpToPx(helper.zhifuItemView.context, 55)

        // The same userInputListener is handed to every row on each bind.
        helper.zhifuItemView.setUserInputMoney(userInputListener)
    }

    class ZhiFuViewHolder(view: View) : BaseViewHolder(view) {
        val zhifuItemView: ZhiFuItemView = view.findViewById(R.id.zhifuItem)
    }
}
