/*
 * Binds an image-type dynamic item: getVariableLayout supplies the image layout, and bindExtra
 * sizes the AutoSoftImgView grid, fills it with the dynamic's photos and forwards photo taps to
 * the holder's listener. Because the tap handler casts that listener to ImageClickListener, any
 * listener given to this holder must implement it.
 */
package com.ixvavel.sixninexiu.adapter.dynamic

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.view.AutoSoftImgView

class DynamicImageHolder(view: View) : DynamicViewHolder(view) {

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_image
    }

    override fun initVariableViews() {

    }

    override fun bindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        LogUtil.error("设置图片动态内容")
        val params = itemView.findViewById<AutoSoftImgView>(R.id.item_dynamic_images)
            .layoutParams
        // Fits the grid to the screen width minus 32dp of horizontal margins.
        params.width = ScreenUtil3.getScreenWidth(context) - SizeUtils.dp2px(32f)
        itemView.findViewById<AutoSoftImgView>(R.id.item_dynamic_images)
            .setPhotos(dynamicInfo.photo, true)
        // The click handler is replaced on every bind, so a recycled view reports taps for the
        // dynamic it currently shows.
        itemView.findViewById<AutoSoftImgView>(R.id.item_dynamic_images).setAsivClickListener(object : AutoSoftImgView.OnPhotoClickListener {
            override fun onItemClick(
                position: Int,
                url: String,
                imageViews: ArrayList<ImageView>,
                flag: Boolean
            ) {
                // With no listener the tap is ignored.
                listener?.let {
                    (listener as ImageClickListener).onImageClick(position, url, imageViews, flag);
                }
            }
        })
    }


    /**
     * Extends CommentClickListener so one listener object can serve both the comment callbacks and
     * image taps.
     */
    interface ImageClickListener : CommentClickListener {
        fun onImageClick(
            position: Int,
            url: String,
            imageViews: ArrayList<ImageView>,
            flag: Boolean
        )
    }
}
