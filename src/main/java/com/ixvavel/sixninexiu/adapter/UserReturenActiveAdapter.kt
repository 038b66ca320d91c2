/*
 * Shows GiftReturnItem entries as cards with a name and an image loaded from the item's img. Each
 * holder resizes its card and icon from the screen width as it is created, using ratios in the
 * companion object. Because the sizing runs once per holder, it does not change when rows are
 * rebound with other items.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftReturnItem
import com.ixvavel.sixninexiu.common.util.ImageLoader

class UserReturenActiveAdapter(data: MutableList<GiftReturnItem>) :
    BaseQuickAdapter<GiftReturnItem, UserReturenActiveAdapter.UserActiveHolder>(
        R.layout.item_user_return_active,
        data
    ) {
    /**
     * Only the text and the image change per item, because sizing was already done in the holder's
     * init.
     */
    override fun convert(holder: UserActiveHolder?, item: GiftReturnItem?) {
        holder?.let { h ->
            item?.let { i ->
                h.tvInfo.text = i.name
                ImageLoader.loadImageDirect(h.itemView.context, i.img, h.ivItem)
            }
        }
    }

    inner class UserActiveHolder(itemView: View) : BaseViewHolder(itemView) {
        val clContent: ConstraintLayout = itemView.findViewById(R.id.itemContent)
        val tvInfo: TextView = itemView.findViewById(R.id.tvItemInfo)
        val ivItem: ImageView = itemView.findViewById(R.id.ivItem)

        /**
         * On a screen 1080 px wide, the card is 1080×0.195 = 210.6, truncated to 210 px wide. Its
         * height is 210×0.81 = 170.1, so 170 px. The icon is 1080×0.15 = 162 px wide and 162×0.85
         * = 137.7, so 137 px tall.
         */
        init {
            val width =
                itemView.context.resources.displayMetrics.widthPixels
            val params = clContent.layoutParams
            params.width = (width * ITEM_WIDTH_RATIO).toInt()
            // The height comes from the already truncated width, so the card keeps its ratio to
            // within a pixel.
            params.height = (params.width * ITEM_HEIGHT_RATIO).toInt()
            clContent.layoutParams = params

            // 更新图片尺寸
            val ivParams = ivItem.layoutParams
            // The icon width is a share of the screen width, not of the card, so the two sizes
            // scale on their own.
            ivParams.width = (width * ICON_WIDTH_RATIO).toInt()
            ivParams.height = (ivParams.width * ICON_SCALE).toInt()
            ivItem.layoutParams = ivParams
        }
    }

    /**
     * Width ratios are fractions of the screen width. Height ratios multiply the width that was
     * just computed.
     */
    companion object {
        const val ITEM_WIDTH_RATIO = 0.195
        const val ITEM_HEIGHT_RATIO = 0.810

        const val ICON_WIDTH_RATIO = 0.15
        const val ICON_SCALE = 0.85
    }
}
