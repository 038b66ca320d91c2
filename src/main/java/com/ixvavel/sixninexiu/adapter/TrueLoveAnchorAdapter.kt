/*
 * Binds a RecyclerView whose position 0 is always a summary header and whose later positions each
 * show one anchor from anchors, at index position - 1. The header tallies the list to show the
 * worn badge, how many badges remain and a push toggle. Each anchor row shows avatar, level,
 * points, trend and expiry. Toggle, more and renew taps go to the single optional
 * AnchorActionListener, while a row tap itself opens a profile or enters a room. updateAnchors
 * only swaps state, so the caller must notify the adapter afterwards before rows redraw.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.MyToggleButton
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import kotlin.math.abs

/**
 * 真爱团主播列表，第一项为头部
 */
class TrueLoveAnchorAdapter(val context: Context, infos: List<TrueLoveAnchor.DataBean.ListBean>)
    : RecyclerView.Adapter<TrueLoveAnchorAdapter.TrueLoveAnchorViewHolder>() {

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder and onBindViewHolder compare
     * against them.
     */
    private val headerViewType = 1
    private val itemViewType = 2

    /**
     * Push switch state drawn by the header; it changes only through updateAnchors.
     */
    private var pushEnabled: Boolean = false

    /**
     * Public and replaceable directly; like updateAnchors, a new list is not shown until the
     * adapter is notified.
     */
    var anchors: List<TrueLoveAnchor.DataBean.ListBean> = infos

    /**
     * While null, the safe calls below drop toggle, more and renew events.
     */
    private var listener: AnchorActionListener? = null

    override fun getItemCount(): Int {
        // The extra slot is the header, so an empty list still yields one item, the header alone.
        return anchors.count() + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> headerViewType
            else -> itemViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrueLoveAnchorAdapter.TrueLoveAnchorViewHolder {
        val view = if (viewType == headerViewType) {
            LayoutInflater.from(context).inflate(R.layout.item_reallove_anchor_header, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_true_love_anchor, parent, false)
        }
        return TrueLoveAnchorViewHolder(view)
    }

    /**
     * A null list keeps the current anchors, but the push flag is still updated.
     */
    fun updateAnchors(newAnchors: List<TrueLoveAnchor.DataBean.ListBean>?, enabled: Boolean) {
        if (newAnchors != null) {
            anchors = newAnchors
        }
        pushEnabled = enabled
    }

    override fun onBindViewHolder(holder: TrueLoveAnchorViewHolder, position: Int) {
        when (getItemViewType(position)) {
            headerViewType -> {
                // One pass over the list finds the worn anchor (is_rep == 1) and counts anchors
                // whose is_expire is not 1. If several are worn, the last one wins.
                var anchor: TrueLoveAnchor.DataBean.ListBean? = null
                var expireCount: Int = 0
                for (item in anchors) {
                    if (item.is_rep == 1) {
                        anchor = item
                    }
                    if (item.is_expire != 1) {
                        expireCount++
                    }
                }

                // With no worn anchor, the level tag, badge name and wear label are all hidden.
                if (anchor == null) {
                    holder.view.findViewById<ImageView>(R.id.iv_reallove_user_tag).visibility = View.GONE
                    holder.view.findViewById<TextView>(R.id.tv_reallove_lovename_header).visibility = View.GONE
                    holder.view.findViewById<TextView>(R.id.txt_reallove_wear).visibility = View.GONE
                } else {
                    holder.view.findViewById<ImageView>(R.id.iv_reallove_user_tag).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.tv_reallove_lovename_header).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.txt_reallove_wear).visibility = View.VISIBLE
                    holder.view.findViewById<ImageView>(R.id.iv_reallove_user_tag).setImageResource(CommonUtils.getLoveLevelIcon(anchor.loveLevel, 1, false))
                    holder.view.findViewById<TextView>(R.id.tv_reallove_lovename_header).text = anchor.badgeTitle
                }
                // The remaining count is 10 minus the unexpired count, floored at 0: for example,
                // 7 unexpired shows 3, and 12 shows 0 instead of -2.
                if (expireCount <= 10) {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_joinmore).text = Html.fromHtml("还可以拥有<font color=\"#FD265C\">${10 - expireCount}</font>枚真爱粉丝徽章")
                } else {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_joinmore).text = Html.fromHtml("还可以拥有<font color=\"#FD265C\">0</font>枚真爱粉丝徽章")
                }
                holder.view.findViewById<MyToggleButton>(R.id.toggle_reallove_push).setStatus(pushEnabled)
                // The listener is replaced on every bind and reports 1 for on and 0 for off.
                holder.view.findViewById<MyToggleButton>(R.id.toggle_reallove_push).setOnToggleStateChangeListener(object : MyToggleButton.OnToggleStateChangeListener {
                    override fun onToggleStateChanged(state: Boolean) {
                        listener?.onPushToggled(if (state) 1 else 0)
                    }
                })
            }
            else -> {
                // Shifts past the header; position 1 maps to anchors[0].
                val anchor = anchors[position - 1]
                // A ClassCastException here only skips the avatar and frame, and the rest of the
                // row still binds.
                try {
                    // A fresh HeadBoxView is built on each bind, wrapping this row's avatar view
                    // so the frame and head image load together.
                    val mHeadBoxView = HeadBoxView(context)
                    mHeadBoxView.setHeadImage(holder.view.findViewById<RoundedImageView>(R.id.iv_reallove_anchor_avatar))
                    mHeadBoxView.loadBoxImage(anchor.headframe)
                    ImageLoader.loadAvatar(context, anchor.headimage, mHeadBoxView.iv_head)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
                holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.let {
                    it.text = "${anchor.nickname}的真爱团"
                }
                holder.view.findViewById<TextView>(R.id.tv_reallove_lovename)?.let {
                    it.text = anchor.badgeTitle
                }
                holder.view.findViewById<ImageView>(R.id.iv_reallove_anchor_tag)?.let {
                    it.setImageResource(CommonUtils.getLoveLevelIcon(anchor.loveLevel, 1, false))
                }
                // The live indicator is visible only when status is 1. The next line loads the
                // live drawable into it either way.
                holder.view.findViewById<ImageView>(R.id.tv_reallove_anchor_liveing)?.let {
                    it.visibility = if(anchor.status == 1) View.VISIBLE else View.GONE
                }
                ImageLoader.loadResourceImage(context, R.drawable.attention_list_live, holder.view.findViewById<ImageView>(R.id.tv_reallove_anchor_liveing))
                holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_wear)?.let {
                    it.visibility = if(anchor.is_rep == 1) View.VISIBLE else View.GONE
                }
                holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expe)?.let {
                    it.text = "我的真爱值：${anchor.points}"
                }
                // The sign of love_chg_range picks the colour and the up or down arrow, and zero
                // hides the view.
                if (anchor.love_chg_range > 0) {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).setTextColor(context.resources.getColor(R.color.c_ff638a))
                    val img = context.resources.getDrawable(R.drawable.icon_reallove_level_up)
                    // setCompoundDrawables draws only within a drawable's bounds, so they must be
                    // set first or the icon will not appear.
                    img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)?.setCompoundDrawables(null, null, img, null)
                } else if (anchor.love_chg_range < 0) {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility = View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).setTextColor(context.resources.getColor(R.color.c_63a0ff))
                    val img = context.resources.getDrawable(R.drawable.icon_reallove_level_down)
                    img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)?.setCompoundDrawables(null, null, img, null)
                } else {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility = View.GONE
                }
                // Shows the magnitude only: -5 shows "5" next to the down arrow.
                holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)?.text = abs(anchor.love_chg_range).toString()
                // Once day_points reaches max_points, the ratio is replaced by a limit-reached
                // message: 30/30 shows the message, while 12/30 shows "12/30".
                if (anchor.day_points >= anchor.max_points) {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expeearn)?.text = "今日已达上限"
                } else {
                    holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_expeearn)?.text = "今日可得真爱值${anchor.day_points}/${anchor.max_points}"
                }
                holder.view.findViewById<TextView>(R.id.tv_reallove_anchor_overtime).let {
                    it.text = anchor.expireStr
                }
                // The click handlers capture this bind's position and anchor. The reported
                // position counts the header, so the anchor index is position - 1.
                holder.view.findViewById<ImageView>(R.id.iv_reallove_anchor_more).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        listener?.onMoreClicked(position, anchor, holder.view.findViewById<ImageView>(R.id.iv_reallove_anchor_more))
                    }
                })
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_anchor_renew).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        listener?.onRenewClicked(position, anchor)
                    }
                })
                // A live anchor (status 1) opens its room using rid as a string. Any other status
                // opens the profile by uid.
                holder.view.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (anchor.status != 1) {
                            PersonalInforActivity.start(context, true, anchor.uid)
                        } else {
                            CommonUtils.enterRoomWithInfo(context, 7, "${anchor.rid}", 1, anchor.nickname)
                        }
                    }
                })
            }
        }
    }

    /**
     * endTime is in seconds, compared with the current time in seconds. For example, 2 days and 3
     * hours left is 183600 s, giving days = 2 and "到期2天". Over 5 days, or a full day or more past
     * due, falls back to a formatted date. Integer division truncates toward zero, so being under
     * a day past due still gives 0 days.
     */
    fun formatExpireTime(endTime: Long): String {
        val time = (endTime - System.currentTimeMillis() / 1000).toInt()
        val days = time / 24 / 3600

        if (days in 0..5) {
            return "到期${days}天"
        } else {
            return "到期 ${CommonUtils.formatDate(endTime)}"
        }
    }

    /**
     * Passing null detaches the listener, so the adapter's events are then ignored.
     */
    fun setOnAnchorActionListener(listener: AnchorActionListener?) {
        this.listener = listener
    }

    /**
     * Receives the row actions and the header toggle. The positions it receives include the header
     * offset.
     */
    interface AnchorActionListener {
        fun onRenewClicked(position: Int, anchor: TrueLoveAnchor.DataBean.ListBean?)
        fun onMoreClicked(position: Int, anchor: TrueLoveAnchor.DataBean.ListBean?, anchorView: View)
        fun onPushToggled(state: Int)
    }


    /**
     * Holds only the root view. Each bind looks up its children with findViewById.
     */
    class TrueLoveAnchorViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
