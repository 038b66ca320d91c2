/*
 * Shows GiftReturnItem entries in the same item_user_return_active layout as the other
 * return-active adapter, but with larger cards. Each holder sizes its card and icon from the
 * screen width once, as it is created, using this class's own companion ratios. Binding then only
 * sets the name and loads the img into the icon.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftReturnItem
import com.ixvavel.sixninexiu.common.util.ImageLoader

class UserReturenActiveTogetherAdapter(data: MutableList<GiftReturnItem>) :
    BaseQuickAdapter<GiftReturnItem, UserReturenActiveTogetherAdapter.UserActiveTogetherHolder>(
        R.layout.item_user_return_active,
        data
    ) {
    /**
     * If either the holder or the item is null, binding is skipped. The image is loaded with the
     * row's own context.
     */
    override fun convert(holder: UserActiveTogetherHolder?, item: GiftReturnItem?) {
        holder?.let { h ->
            item?.let { i ->
                h.tvInfo.text = i.name
                ImageLoader.loadImageDirect(h.itemView.context, i.img, h.ivItem)
            }
        }
    }

    inner class UserActiveTogetherHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * This is typed as a plain View, because only its layout params are changed here.
         */
        val itemContent: View = itemView.findViewById(R.id.itemContent)
        val tvInfo: TextView = itemView.findViewById(R.id.tvItemInfo)
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)

        /**
         * On a screen 1080 px wide, the card is 1080×0.35 = 378 px wide and 378×0.761 = 287.658,
         * truncated to 287 px tall. The icon is 1080×0.24 = 259.2, so 259 px wide, and 259×0.85 =
         * 220.15, so 220 px tall.
         */
        init {
            val width =
                itemView.context.resources.displayMetrics.widthPixels
            val params = itemContent.layoutParams
            params.width = (width * ITEM_WIDTH_RATIO).toInt()
            params.height = (params.width * ITEM_HEIGHT_RATIO).toInt()
            itemContent.layoutParams = params

            // 更新图片尺寸
            val ivParams = ivItem.layoutParams
            // The icon's width comes from the screen width, not the card's width. Its height is
            // derived from that truncated width.
            ivParams.width = (width * ICON_WIDTH_RATIO).toInt()
            ivParams.height = (ivParams.width * ICON_SCALE).toInt()
            ivItem.layoutParams = ivParams
        }
    }

    /**
     * These names match the other adapter's constants, but each companion object holds its own
     * values, so changing one does not affect the other.
     */
    companion object {
        const val ITEM_WIDTH_RATIO = 0.35
        const val ITEM_HEIGHT_RATIO = 0.761

        const val ICON_WIDTH_RATIO = 0.24
        const val ICON_SCALE = 0.85
    }
}
