/*
 * Binds UserReturnLiveItem entries to rows that show a nickname, age, city, cover image and sex
 * icon. Each LiveHolder sizes its top icon, item container and cover from the screen width once,
 * when it is created, and convert fills the row on every bind. Taps on the user-info area, the top
 * icon or the whole container all go to the single itemClickListener.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.UserReturnLiveItem
import com.ixvavel.sixninexiu.common.util.ImageLoader

class UserReturnLiveAdapter(
    data: MutableList<UserReturnLiveItem>
) : BaseQuickAdapter<UserReturnLiveItem, UserReturnLiveAdapter.LiveHolder>(R.layout.item_live_adapter, data) {



    companion object {
        const val VIEW_TYPE_DEFAULT = 0
        const val VIEW_TYPE_COMPACT = 1

        private const val TOP_IMAGE_RATIO = 0.886f
        private const val LOCATION_ICON_RATIO = 0.348f
        private const val CONTAINER_RATIO = 0.8f
        private const val NAME_RATIO = 1.208f
        private const val COVER_RATIO = 0.76f
        private const val FULL_RATIO = 1.0f
    }
    /**
     * Stays null until the host assigns it, and every click handler calls it with a safe call, so
     * taps do nothing until then.
     */
    var itemClickListener: ((item: UserReturnLiveItem, type: Int) -> Unit)? = null
    /**
     * 0 点用户信息
     * 1 点图片
     */

    @SuppressLint("SetTextI18n")
    override fun convert(holder: LiveHolder?, item: UserReturnLiveItem?) {
        // The framework signature allows a null holder or item, and either one leaves the row
        // unbound.
        if (holder == null || item == null) return

        // 设置昵称
        holder.nameText.text = item.nickname ?: "_ _"

        // 年龄
        if (item.age == null) {
            // A null age and an age of 0 both hide the label, so a row never shows 0岁, while an
            // age of 25 shows 25岁.
            holder.ageText.visibility = View.GONE
        } else if (item.age == 0) {
            holder.ageText.visibility = View.GONE
        } else {
            holder.ageText.visibility = View.VISIBLE
            holder.ageText.text = "${item.age}岁"
        }

        // 城市
        if (item.city == null) {
            holder.locationIcon.visibility = View.GONE
        } else {
            holder.locationIcon.visibility = View.VISIBLE
        }
        // The text is set even when the city is null, which clears a city left over from a
        // recycled row while the icon above stays hidden.
        holder.locationText.text = item.city

        // 封面
        holder.coverImage.setImageDrawable(null)
        // The cover was cleared just above, so a recycled holder whose item has no poster shows no
        // image rather than the previous item's cover.
        item.phonehallposter?.let { url ->
            ImageLoader.loadImageDirect(
                holder.itemView.context,
                url,
                holder.coverImage
            )
        }

        // 性别
        if (!TextUtils.isEmpty(item.sex) && TextUtils.equals(item.sex, "1")) {
            // Only the exact string "1" picks the male icon, and null, empty or any other value
            // gets the female icon.
            holder.sexIcon.setImageResource(R.drawable.icon_male)
        } else {
            holder.sexIcon.setImageResource(R.drawable.icon_female)
        }

        // 用户信息容器点击
        holder.userInfoContainer.setOnClickListener {
            // The listeners are replaced on every bind so that they capture the item now shown,
            // not the item the recycled holder held before.
            itemClickListener?.invoke(item, 0)
        }

        // 顶部图标点击
        holder.topIcon.setOnClickListener {
            itemClickListener?.invoke(item, 1)
        }

        // item容器点击
        holder.itemContainer.setOnClickListener {
            itemClickListener?.invoke(item, 1)
        }
    }

    inner class LiveHolder(view: View) : BaseViewHolder(view) {
        val topIcon: ImageView = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.ivTop)
        val itemContainer: ConstraintLayout = view.findViewById(R.id.itemContainer)
        val coverImage: ImageView = view.findViewById(R.id.ivItemCover)
        val sexIcon: ImageView = view.findViewById(R.id.ivItemSex)
        val nameText: TextView = view.findViewById(R.id.tvItemName)
        val ageText: TextView = view.findViewById(R.id.tvItemAge)
        val locationIcon: ImageView = view.findViewById(R.id.ivItemLocation)
        val locationText: TextView = view.findViewById(R.id.tvItemLocation)
        val userInfoContainer: ConstraintLayout = view.findViewById(R.id.userInfoContainer)

        init {
            // 初始化尺寸
            val screenWidth = view.context.resources.displayMetrics.widthPixels.toFloat()

            // 顶部图标
            val topParams = topIcon.layoutParams
            // Each width is a fraction of the screen width and each height comes from its own
            // width. On a 1080 px screen the top icon is 956 by 332, the container is 864 by 1043
            // and the cover is an 820 by 820 square.
            topParams.width = (TOP_IMAGE_RATIO * screenWidth).toInt()
            topParams.height = (LOCATION_ICON_RATIO * topParams.width).toInt()
            topIcon.layoutParams = topParams

            // item容器
            val containerParams = itemContainer.layoutParams
            containerParams.width = (CONTAINER_RATIO * screenWidth).toInt()
            containerParams.height = (NAME_RATIO * containerParams.width).toInt()
            itemContainer.layoutParams = containerParams

            // 封面
            val coverParams = coverImage.layoutParams
            coverParams.width = (COVER_RATIO * screenWidth).toInt()
            coverParams.height = (FULL_RATIO * coverParams.width).toInt()
            coverImage.layoutParams = coverParams
        }
    }
}
