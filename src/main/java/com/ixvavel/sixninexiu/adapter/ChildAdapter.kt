/*
 * Shows HomeTagInfo.DataBean entries in a list that can use two row layouts, registered in init
 * under view types 0 and 1. The base adapter picks the layout from each item's type, and convert
 * then binds the row. Both types go through bindItem, which logs the item, sets the formatted name
 * and loads the picture. bindItem also registers the row's parent view so its taps reach the
 * adapter's child-click listener.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader

class ChildAdapter(data: List<HomeTagInfo.DataBean>) : BaseMultiItemQuickAdapter<HomeTagInfo.DataBean, ChildAdapter.ApplicationHolder>(data) {

    init {
        // 0: normal item, 1: floor item
        addItemType(0, R.layout.adapter_child_adapter_item)
        addItemType(1, R.layout.adapter_child_adapter_fool_item)
    }

    private fun bindItem(holder: ApplicationHolder, info: HomeTagInfo.DataBean) {
        LogUtil.debug(info.toString())
        // Joining "" with the name turns any value into text before formatWanCount, and a null
        // name becomes the text "null". setText returns the holder, which lets the click
        // registration chain onto it.
        holder.setText(R.id.tv_child, CommonUtils.formatWanCount("" + info.name))
                .addOnClickListener(R.id.parent)
        ImageLoader.loadImageCacheAll(mContext, info.pic, holder.ivChild)
    }

    override fun convert(helper: ApplicationHolder, item: HomeTagInfo.DataBean) {
        // Both known types bind the same way, so the layouts differ only in their XML. Any view
        // type other than 0 or 1 leaves the row unbound.
        when (helper.itemViewType) {
            0 -> {
                bindItem(helper, item)
            }
            1 -> {
                bindItem(helper, item)
            }
        }
    }

    /**
     * Looks up both views once per holder. Each layout registered in init must contain iv_child
     * and tv_child, or building the holder fails on the non-null properties.
     */
    inner class ApplicationHolder(view: View) : BaseViewHolder(view) {
        var ivChild: ImageView = view.findViewById(R.id.iv_child)
        var tvChild: TextView = view.findViewById(R.id.tv_child)
    }
}
