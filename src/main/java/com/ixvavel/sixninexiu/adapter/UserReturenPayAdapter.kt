/*
 * Binds UserReturnPayItem entries into item_user_return_pay cards for a BaseQuickAdapter list.
 * Each holder sizes its card, title strip and status button once, from the screen width, when it
 * is created. On every bind, convert fills the texts, sizes the gift image, loads the gift image
 * and styles the status button from item.status. Taps on the status button go to onActionClick, so
 * the owner must set it for a tap to do anything.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.UserReturnPayItem
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.view.UserReturnLinearlayout

class UserReturenPayAdapter(data: MutableList<UserReturnPayItem>) : BaseQuickAdapter<UserReturnPayItem, UserReturenPayAdapter.UserReturnHolder>(R.layout.item_user_return_pay, data) {

    /**
     * Receives the item status, the item id and the holder's adapter position at tap time; while
     * this is null, taps do nothing.
     */
    var onActionClick: ((Int, Int, Int) -> Unit)? = null

    companion object {
        const val TYPE_PAY = 0 //充值
        const val TYPE_RECEIVE = 1 //领取
        private const val TITLE_HEIGHT_RATIO = 0.22 //标题高度比例
        private const val STATUS_WIDTH_RATIO = 0.3 //状态宽度比例
        private const val ICON_WIDTH_RATIO = 0.158 //礼物额度宽度比例
    }

    /**
     * Runs on every bind of a possibly recycled holder, so each view property must be set on every
     * branch to overwrite what the holder showed before.
     */
    override fun convert(holder: UserReturnHolder?, item: UserReturnPayItem?) {
        if (holder == null || item == null) return
        holder.titleView.text = item.explain
        holder.giftName.text = item.name
        val layoutParams = holder.giftImage.layoutParams
        // A form containing "special" hides the count and lets the image take its own size.
        // Otherwise the image is a square 15.8% of the screen width, so a 1080 px wide screen
        // gives 170 x 170.
        if (!TextUtils.isEmpty(item.form) && item.form!!.contains("special")) {
            holder.giftNum.visibility = View.GONE
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val resources = holder.itemView.context.resources
            val displayMetrics = resources.displayMetrics
            val widthPixels = displayMetrics.widthPixels
            holder.giftNum.visibility = View.VISIBLE
            holder.giftNum.setNumber(item.count)
            layoutParams.width = (widthPixels * ICON_WIDTH_RATIO).toInt()
            layoutParams.height = layoutParams.width
        }
        holder.giftImage.layoutParams = layoutParams
        // A null img loads nothing, so the view keeps the image from its previous bind.
        item.img?.let { ImageLoader.loadImageDirect(holder.itemView.context, it, holder.giftImage) }
        val btnView = holder.statusView
        // Status 0 (pay) and 1 (receive) give a clickable styled button, and 2 or 3 give the grey
        // received style. Any other value leaves the text, background and clickability from the
        // previous bind.
        when (item.status) {
            0 -> {
                holder.statusView.text = "充值"
                btnView.setBackgroundResource(R.drawable.adapter_user_pay)
                btnView.setTextColor(btnView.resources.getColor(R.color.color_7900A9))
                btnView.isClickable = true
            }
            1 -> {
                holder.statusView.text = "领取"
                btnView.setBackgroundResource(R.drawable.adapter_user_receive)
                btnView.setTextColor(btnView.resources.getColor(R.color.white))
                btnView.isClickable = true
            }
            2, 3 -> {//status : 2,3=已领取
                holder.statusView.text = "已领取"
                btnView.setBackgroundResource(R.drawable.adapter_user_received)
                btnView.setTextColor(btnView.resources.getColor(R.color.color_646464))
                btnView.isClickable = false
            }
        }
        // The listener is replaced on each bind and reads adapterPosition when tapped, so it
        // reports the row's position at tap time.
        holder.statusView.setOnClickListener {
            onActionClick?.invoke(item.status, item.id, holder.adapterPosition)
        }
    }

    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27 px.
     */
    fun dp2px(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    inner class UserReturnHolder(view: View) : BaseViewHolder(view) {

        val rootView: View = view
        val titleView: TextView = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tvTitle)
        val giftName: TextView = view.findViewById(R.id.tvGiftName)
        val giftImage: ImageView = view.findViewById(R.id.ivGift)
        val giftNum: UserReturnLinearlayout = view.findViewById(R.id.tvGiftNum)
        val statusView: TextView = view.findViewById(R.id.itemTvStatus) //状态 status：0=充值，1=领取，2,3=已领取
        val contentLayout: ConstraintLayout = view.findViewById(R.id.itemContent)
        /**
         * Sizes come from the full screen width, not the parent's width, and are computed only
         * once per holder. On a 1080 px screen the card is 410 x 328 and the title is 72 high. The
         * status button is 237 wide, from the 0.22 title ratio applied to the screen width, and 71
         * high, 0.3 of that width.
         */
        init {
            val displayMetrics = itemView.context.resources.displayMetrics
            val width = displayMetrics.widthPixels
            val contentParams = contentLayout.layoutParams
            LogUtil.debugWithTag("item_view_width : ", "$width")
            val contentWidth = (width * 0.38).toInt()
            val contentHeight = (contentWidth * 0.801).toInt()
            contentParams.width = contentWidth
            contentParams.height = contentHeight
            contentLayout.layoutParams = contentParams
            val titleParams = titleView.layoutParams
            titleParams.height = (contentHeight * TITLE_HEIGHT_RATIO).toInt()
            titleView.layoutParams = titleParams
            val statusParams = statusView.layoutParams
            statusParams.width = (width * TITLE_HEIGHT_RATIO).toInt()
            statusParams.height = (statusParams.width * STATUS_WIDTH_RATIO).toInt()
            statusView.layoutParams = statusParams
        }
    }

}
