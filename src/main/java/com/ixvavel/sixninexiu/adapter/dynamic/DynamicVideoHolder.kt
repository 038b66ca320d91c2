/*
 * Binds a short-video dynamic. It shows the video's formatted duration and, when the dynamic has
 * no photos, builds a one-item photo list from the video cover. It then loads the first photo as a
 * rounded cover image. Tapping the container calls praiseDynamic, which opens VideoShowActivity
 * with a single-video list unless the hosting context is SubPageActivity.
 */
package com.ixvavel.sixninexiu.adapter.dynamic

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.VideoShowActivity
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader

class DynamicVideoHolder(view: View) : DynamicViewHolder(view) {

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_video
    }

    override fun initVariableViews() {

    }

    override fun bindExtra(context: Context, dynamic: Dynamic, position: Int) {
        if (dynamic.getShortvideo() != null) {
            val tvShortTime = itemView.findViewById<TextView>(R.id.item_dynamic_tv_video_time)
            // The duration string is parsed as a double and truncated, so "15.8" becomes 15
            // seconds before formatting.
            tvShortTime.text = CommonUtils.formatDuration3(CommonUtils.parseDoubleSafe(dynamic.getShortvideo().duration).toInt())
        }
        // setPhoto writes the synthetic entry back into the Dynamic, so later binds of the same
        // object skip this block and reuse that entry.
        if (dynamic.getShortvideo() != null && dynamic.getPhoto() == null ) {
            val dynamicPhotoInfos = ArrayList<DynamicPhotoInfo>()
            val dynamicPhotoInfo = DynamicPhotoInfo()
            dynamicPhotoInfo.photothumburl = dynamic.getShortvideo().videoImage
            dynamicPhotoInfo.isVideo = true
            dynamicPhotoInfo.videoid = dynamic.getShortvideo().videoid
            dynamicPhotoInfo.videoUrl = dynamic.getShortvideo().videoUrl
            dynamicPhotoInfos.add(dynamicPhotoInfo)

            dynamic.setPhoto(dynamicPhotoInfos)
        }
        // Only the first photo is loaded as the cover; an empty list leaves the cover view
        // unchanged.
        if (dynamic.getPhoto() != null && !dynamic.getPhoto().isEmpty()) {
            val photoInfo = dynamic.getPhoto()[0]
            val errorRes = R.drawable.anthor_moren

            ImageLoader.loadImageRoundedCornersCenter(context, photoInfo.photothumburl,
                    itemView.findViewById(R.id.item_dynamic_iv_video_cover), errorRes, SizeUtils.dp2px(6f))
        }

        // The handler is re-set on each bind so that it captures the dynamic currently shown.
        itemView.findViewById<ConstraintLayout>(R.id.item_dynamic_video_container).setOnClickListener { praiseDynamic(context, dynamic) }
    }

    private fun praiseDynamic(context: Context, dynamic: Dynamic?) {
        if (dynamic == null) {
            ToastUtils.showShort("未获取到视频信息，请刷新后重试！")
            return
        }

        // Opens the video only when the context's simple class name (taken from its toString) is not SubPageActivity
        var fromPage = context.toString()
        // Example: "com.ixvavel.sixninexiu.activity.SubPageActivity@1a2b3c" yields
        // "SubPageActivity", the text between the last dot and the "@".
        fromPage = fromPage.substring(fromPage.lastIndexOf(".") + 1, fromPage.indexOf("@"))
        if (fromPage != "SubPageActivity" && dynamic.getShortvideo() != null) {
            val info = VideoRoomBean.VideoInfo()
            info.videoid = dynamic.getShortvideo().videoid.toInt()
            info.videourl = dynamic.getShortvideo().videoUrl
            // The player receives a list holding only this one video.
            val list = ArrayList<VideoRoomBean.VideoInfo>()
            list.add(info)
            VideoShowActivity.start(context, "0", 4, list)
        }
    }


}
