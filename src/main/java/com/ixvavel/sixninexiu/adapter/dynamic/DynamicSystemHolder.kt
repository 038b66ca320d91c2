/*
 * Renders a system-message dynamic whose content field holds JSON. bindExtra hides the plain
 * content text, parses the JSON into DynamicSystemMsg with Gson, and then branches on its type.
 * Type 1 shows a level-up tag and draws the host level icon inside the message. Type 2 shows a
 * guard tag with plain text. Any other type sets only the text. When parsing yields no object, the
 * tag and avatar are hidden and the text is cleared.
 */
package com.ixvavel.sixninexiu.adapter.dynamic

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.view.BitmapImageSpan

class DynamicSystemHolder(view: View) : DynamicViewHolder(view) {

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_system
    }

    override fun initVariableViews() {

    }

    override fun bindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        itemView.findViewById<TextView>(R.id.item_dynamic_tv_content).visibility = View.GONE
        val gson = GsonBuilder().create()
        var data: DynamicSystemMsg?
        try {
            // Gson returns null rather than throwing for null or empty content, so that case also
            // takes the no-data branch below; only JsonSyntaxException is caught here.
            data = gson.fromJson(dynamicInfo.content, DynamicSystemMsg::class.java)
        } catch (e: JsonSyntaxException) {
            data = null
            e.printStackTrace()
        }

        if (data != null) {
            if (data.type == 1) {
                // The avatar tag stores the last bound headimage URL, so a recycled view showing
                // the same user skips only the avatar reload; the text and tag icon are set on every bind.
                if (itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag == null||
                    itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag != dynamicInfo.info?.headimage){//次设计防止RecycleView 复用
                    ImageLoader.loadAvatar(
                        context,
                        dynamicInfo.info?.headimage,
                        itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon)
                    )
                    itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag = dynamicInfo.info?.headimage
                }
                    itemView.findViewById<ImageView>(R.id.iv_system_tag).setImageResource(R.drawable.system_msg_leveup)
                    // The level number is located by its decimal text in the message, so the
                    // message must contain it for the span to be placed.
                    val levelStr = "${data.level}"
                    // A space is inserted before every occurrence of the number, and indexOf then
                    // picks the first. Example: level 12 and "up to 12 now" give "up to  12 now",
                    // with startIndex 7.
                    var tempStr = data.content.replace(levelStr, " $levelStr")
                    val startIndex = tempStr.indexOf(levelStr)
                    val spanBuilder = SpannableStringBuilder(tempStr)
                    val resId = CommonUtils.getHostLevelIcon(data.level)
                    // The span runs from the number to the end of the text, so in the example
                    // above it covers "12 now" (indices 7 to 13).
                    spanBuilder.setSpan(
                        BitmapImageSpan(context, resId, 0),
                        startIndex,
                        tempStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    itemView.findViewById<TextView>(R.id.tv_dynamic_text).text = spanBuilder
            } else if (data.type == 2) {
                // As for type 1, the tag skips only the avatar reload.
                if (itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag == null||
                    itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag != dynamicInfo.info?.headimage){//次设计防止RecycleView 复用
                    ImageLoader.loadAvatar(
                        context,
                        dynamicInfo.info?.headimage,
                        itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon)
                    )
                    itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).tag = dynamicInfo.info?.headimage
                }
                    itemView.findViewById<ImageView>(R.id.iv_system_tag).setImageResource(R.drawable.system_msg_guard)
                    // Unlike type 1, the text is shown as-is with no level icon.
                    itemView.findViewById<TextView>(R.id.tv_dynamic_text).text = data.content
            }else {
                itemView.findViewById<TextView>(R.id.tv_dynamic_text).text = data.content
            }
        }else{//异常状态隐藏图标
            // Both icons become GONE here; the branches above never set them back to visible.
            itemView.findViewById<ImageView>(R.id.iv_system_tag).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_dynamic_anchor_icon).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_dynamic_text).text = ""
        }


    }
}
