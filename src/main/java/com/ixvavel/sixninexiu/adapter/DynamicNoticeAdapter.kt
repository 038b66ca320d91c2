/*
 * Binds a list of DynamicNoticeInfo notices into rows that all use one layout. Each row shows the
 * sender's name, avatar and send time, plus a line chosen by the notice's acttype: a fixed follow
 * text, a fixed like text, the comment text, or a reply prefixed with whom it answers.
 * onBindViewHolder fills the shared fields and the acttype line. It then hands like, comment and
 * reply rows to bindDynamicContent, which shows either the related dynamic's text or its image,
 * and to bindItemClick, which forwards row taps to the listener given to setOnItemClickListener.
 * Every row reads info.extra with !!, so a notice without extra throws while binding.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.DynamicNoticeInfo
import com.ixvavel.sixninexiu.common.r.OnItemClickListener
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.SmileyParser
import com.tencent.qcloud.tim.uikit.utils.TimeUtils
import com.blankj.utilcode.util.SizeUtils

/*** 动态通知界面*/
class DynamicNoticeAdapter (val context: Context, var dynamicList: List<DynamicNoticeInfo>) : RecyclerView.Adapter<DynamicNoticeAdapter.DynamicNoticeViewHolder>() {

    val viewTypeNormal = 1
    val viewTypeSecond = 2
    val viewTypeThird = 3

    /**
     * Values compared against DynamicNoticeInfo.acttype in onBindViewHolder to pick how a row is
     * filled; an acttype other than these four matches no branch.
     */
    companion object {
        /**
         * 关注
         */
        val typeFollow = 3
        /**
         * 评论
         */
        val typeComment = 1
        /**
         * 点赞
         */
        val typeLike = 2
        /**
         * 回复评论
         */
        val typeReply = 4
    }

    override fun getItemCount(): Int = dynamicList.size

    class DynamicNoticeViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * viewType is not read: every row inflates ns_dynamic_notice_item, and onBindViewHolder shows
     * or hides its views per notice, so each bind has to reset anything a recycled row may still
     * show.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicNoticeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.ns_dynamic_notice_item, parent, false)
        return DynamicNoticeViewHolder(itemView)
    }

    private val smileyParser: SmileyParser

    init {
        // One shared SmileyParser from getInstance is used by every bind to parse and detect
        // smileys in message and dynamic text.
        smileyParser = SmileyParser.getInstance()
    }
    override fun onBindViewHolder(holder: DynamicNoticeViewHolder, position: Int) {
        val info = dynamicList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = info.extra!!.fromname
        ImageLoader.loadAvatar(context,
            info.extra!!.fromheadimage,
            holder.itemView.findViewById(R.id.iv_user_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_dynamic_sendTime).text =
            TimeUtils.getChatTime(false, (info.send_time.toLong()) * 1000)
        holder.itemView.findViewById<ImageView>(R.id.iv_user_avatar).setOnClickListener {
            // The extra fields are read when the avatar is tapped, not when the row is bound;
            // isAnchor equal to 1 is passed as true, any other value as false.
            PersonalInforActivity.start(context, info.extra!!.isAnchor == 1, info.extra!!.fromuid)
        }
        if (info.acttype == typeFollow) {
            // Follow notices point at no dynamic, so the text, picture and video views are all
            // hidden here instead of going through bindDynamicContent.
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_pic).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_video).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).text = "关注了你"
            holder.itemView.setOnClickListener(null)
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).setTextColor(context.resources.getColor(R.color.color_666666))
        } else if (info.acttype == typeLike) {    //点赞
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).text = "喜欢了你的动态"
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).setTextColor(context.resources.getColor(R.color.color_666666))
            bindDynamicContent(holder, info)
            bindItemClick(holder, info)
        } else if (info.acttype == typeComment){    //评论
            val spannableStringBuilder =
                SpannableStringBuilder("" + info.extra!!.msgContent)
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.parseSmiley(spannableStringBuilder)
            val nameColor = context.resources.getColor(R.color.color_333333)
            // The span is set after parseSmiley has already produced the text shown, so the color
            // only applies if parseSmiley returns this same builder. An empty builder gets no span.
            if (spannableStringBuilder.length > 0) {
                spannableStringBuilder.setSpan(ForegroundColorSpan(nameColor), 0,
                    spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            bindDynamicContent(holder, info)
            bindItemClick(holder, info)
        } else if (info.acttype == typeReply) { //回复评论
            // The reply counts as addressed to the current user when extra.uid equals the
            // logged-in uid as a string; with no current user the right side is the text "null".
            if (info.extra!!.uid == NineShowApplication.currentUser?.uid.toString()) {
                //回复我的
                val  spannableStringBuilder =  SpannableStringBuilder("回复  我：" + info.extra!!.msgContent)
                var nameColor = context.resources.getColor(R.color.c_999999)
                val nameSpan = ForegroundColorSpan(nameColor)
                nameColor = context.resources.getColor(R.color.color_333333)
                ForegroundColorSpan(nameColor)
                // The prefix 回复  我： is six characters (two, two spaces, one, one), so the span
                // from 0 to 6 colors exactly that prefix with c_999999 and leaves the message
                // content in the default color.
                spannableStringBuilder.setSpan(nameSpan, 0,
                    6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.parseSmiley(spannableStringBuilder)
            } else {
                //回复别人
                val uname = info.extra!!.name
                val spannableStringBuilder =  SpannableStringBuilder("回复  $uname：${info.extra!!.msgContent}")
                var nameColor = context.resources.getColor(R.color.c_999999)
                val nameSpan = ForegroundColorSpan(nameColor)
                nameColor = context.resources.getColor(R.color.color_333333)
                ForegroundColorSpan(nameColor)
                // 回复 plus two spaces is four characters, so the end index name.length + 4 stops
                // just after the name: for a three-letter name the span covers indexes 0 to 6, and
                // the following ： keeps the default color.
                spannableStringBuilder.setSpan(nameSpan, 0,
                    info.extra!!.name.length + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.parseSmiley(spannableStringBuilder)
            }
            bindDynamicContent(holder, info)
            bindItemClick(holder, info)
        }
        // Only the final item hides view_line, and the else branch restores it because a recycled
        // holder may come from a former last row.
        if (position == itemCount - 1) {
            holder.itemView.findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
    }

    private fun bindDynamicContent(holder: DynamicNoticeViewHolder, info: DynamicNoticeInfo) {
        // With no image the dynamic's text is shown; when an image is present, a rounded picture
        // with 8dp corners replaces the text.
        if (TextUtils.isEmpty(info.extra!!.image)) {
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_pic).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_video).visibility = View.GONE
            val spannableStringBuilder =
                SpannableStringBuilder("" + info.extra!!.dynamicContent)
            // The smiley check runs on the raw text before parsing; text containing smileys is
            // limited to 2 lines instead of 3.
            if (smileyParser.containsSmiley(spannableStringBuilder)) {
                holder.itemView.findViewById<TextView>(R.id.tv_dynamic).maxLines = 2
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_dynamic).maxLines = 3
            }
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic).text = smileyParser.parseSmiley(spannableStringBuilder)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_dynamic).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_pic).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_video).visibility = View.VISIBLE
            ImageLoader.loadImageRoundedCornersCenter(context,
                info.extra!!.image,
                holder.itemView.findViewById(R.id.iv_dynamic_pic),
                R.drawable.icon_personal_default_bg,
                SizeUtils.dp2px(8f))
            // The play icon stays visible only for extra.type 3 or 10; every other type hides it,
            // overriding the VISIBLE set just above.
            if (info.extra!!.type == 3 || info.extra!!.type == 10) {
                holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_video).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_video).visibility = View.GONE
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; the click handlers read it at tap time, so a
     * listener set after binding still receives taps.
     */
    private var onItemClickListener: OnItemClickListener<DynamicNoticeInfo>? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<DynamicNoticeInfo>) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Follow rows never call this; they clear the row's click listener instead, so a recycled row
     * does not keep the listener from its previous binding.
     */
    private fun bindItemClick(holder: DynamicNoticeViewHolder, info: DynamicNoticeInfo) {
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                // -1 is passed in place of a position; the receiver gets the notice itself in
                // info.
                onItemClickListener?.onSelected(-1, info)
            }
        }
    }

}
