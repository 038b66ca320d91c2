/*
 * Binds badge records to rows of one layout, with the integer type choosing the mode. Types 1 and
 * 2 only show an image and pass taps to the click listener. Types 3 and 4 also show a check box, a
 * time label and a new-item dot, and a tap flips the record's isshow flag. Type 3 lets many
 * records be checked; type 4 keeps at most one. The isshow flags on the datas records hold the
 * selection: getCheckedItems reads them back after each tap and hands them to the checked
 * listener.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BadgeBean
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.SvgaHeadAnimator
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView

class BadgeDressUpAdapter(
    private val context: Context,
    private var datas: ArrayList<BadgeBean.DataBean>,
    private var type: Int
) : RecyclerView.Adapter<BadgeDressUpAdapter.ItemViewHolder>() {

    /**
     * Used only in type 4: set when a record is checked by tap or bound with isshow 1, and cleared
     * when it is unchecked.
     */
    private var selectedItem: BadgeBean.DataBean? = null

    /**
     * Both listeners are optional; with no listener set, the event is simply dropped.
     */
    private var checkedListener: OnItemCheckedChangeListener? = null
    private var clickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dressup_list, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val datasBean = datas[position]
        holder.view?.findViewById<TextView>(R.id.dressup_item_tv_desc)?.text = datasBean.name

        // A new listener is set on every bind, so a recycled row always acts on the record it
        // currently shows.
        holder.view.findViewById<LinearLayout>(R.id.dressup_item_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Types 1 and 2 change no local state and pass the record, type and badge_id to
                // the click listener.
                if (type == 1 || type == 2) {
                    clickListener?.onItemClick(datasBean, type, datasBean.badge_id)
                    return
                }

                if (type == 3) {
                    // Only this row's check box and flag are flipped, with no rebind, so any
                    // number of records can be checked at once.
                    if (datasBean.isshow == 1) {
                        // 当前选中 取消选中
                        holder.view.findViewById<CheckBox>(R.id.dressup_item_check).isChecked = false
                        datasBean.isshow = 0
                    } else {
                        // 当前未选中 选中
                        holder.view.findViewById<CheckBox>(R.id.dressup_item_check).isChecked = true
                        datasBean.isshow = 1
                    }
                    // The listener gets a freshly built list that already includes the flag just
                    // changed.
                    checkedListener?.onItemChecked(getCheckedItems(), type)
                    //主播佩戴的徽章除20200720003外不能在App直播间展示
                    if (NineShowApplication.currentUser?.is_anchor == 1) {
                        if (!TextUtils.equals(datasBean.badge_id, "20200720003")) {
                            ToastUtils.showToast("该徽章只能在网页直播间展示，无法在App直播间中展示")
                        }
                    }
                } else if (type == 4) {
                    // Single choice: unchecking the current record leaves nothing selected.
                    if (datasBean.isshow == 1) {
                        holder.view.findViewById<CheckBox>(R.id.dressup_item_check).isChecked = false
                        datasBean.isshow = 0
                        selectedItem = null
                    } else {
                        holder.view.findViewById<CheckBox>(R.id.dressup_item_check).isChecked = true
                        datasBean.isshow = 1
                        // Compares by identity, so only this object stays shown. For example, with
                        // A shown and C tapped, A becomes 0 and C becomes 1.
                        datas.forEach {
                            if (it !== datasBean) it.isshow = 0
                        }
                        selectedItem = datasBean
                        // Other rows still show their old check state, so the whole list is
                        // rebound to refresh them from the cleared flags.
                        notifyDataSetChanged()
                    }
                    checkedListener?.onItemChecked(getCheckedItems(), type)
                }

            }

        })

        when (type) {
            1 -> {
                // Types 1 and 2 hide the check box, new dot and time label and keep only the name
                // and image.
                holder.view.findViewById<CheckBox>(R.id.dressup_item_check).visibility = View.GONE
                holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.dressup_item_tv_desc).apply {
                    val lp = layoutParams as LinearLayout.LayoutParams
                    // Adds a 14 dp bottom margin under the name in place of the hidden views.
                    lp.bottomMargin = CommonUtils.dpToPx(this@BadgeDressUpAdapter.context, 14f)
                }
                // Anchors get the SVGAImageView slot and other users the plain ImageView slot,
                // both with the same placeholder.
                if (NineShowApplication.currentUser?.is_anchor == 1) {
                    //主播
                    ImageLoader.loadImageWithPlaceholder(
                        context,
                        datasBean.url,
                        holder.view.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg),
                        R.drawable.anthor_moren_item
                    )
                } else {
                    //用户
                    ImageLoader.loadImageWithPlaceholder(
                        context,
                        datasBean.url,
                        holder.view.findViewById<ImageView>(R.id.dressup_item_userbadgeimg),
                        R.drawable.anthor_moren_item
                    )
                }

            }

            2 -> {
                holder.view.findViewById<CheckBox>(R.id.dressup_item_check).visibility = View.GONE
                holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.dressup_item_tv_desc).apply {
                    val lp = layoutParams as LinearLayout.LayoutParams
                    lp.bottomMargin = CommonUtils.dpToPx(this@BadgeDressUpAdapter.context, 14f)
                }
                val svgaImageView = holder.view?.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg)
                if (svgaImageView != null) {
                    // Type 2 plays the frame_id animation through SvgaHeadAnimator instead of
                    // loading a URL.
                    SvgaHeadAnimator.getInstance().init(context, svgaImageView).play(datasBean.frame_id)
                }


            }

            3 -> {
                holder.view.findViewById<CheckBox>(R.id.dressup_item_check)?.apply {
                    // Set from the flag on every bind, so a recycled row never keeps the check
                    // state of the record it showed before.
                    isChecked = datasBean.isshow == 1
                }
                // A day value of 0 gets a fixed label in color_08D19F; any other value shows the
                // surplus text.
                if (datasBean.day == 0) {
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).text = "永久"
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).setTextColor(context.resources.getColor(R.color.color_08D19F))
                } else {
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).text = datasBean.surplus
                }
                datasBean?.apply {
                    // The dot shows only when isnew is 1 and is hidden otherwise.
                    if (isnew == 1) {
                        holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.VISIBLE
                    } else {
                        holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.GONE
                    }
                }

                if (NineShowApplication.currentUser?.is_anchor == 1) {
                    //主播
                    // 20200720003徽章按段位和等级显示本地图标
                    if (TextUtils.equals(datasBean.badge_id, "20200720003")) {
                        // For this badge id the icon comes from CommonUtils.getRankIconResId using
                        // the record's dan and grade. A result of -1 means no icon, so the
                        // placeholder is used.
                        val iconResId = CommonUtils.getRankIconResId(datasBean.dan.dan, datasBean.dan.grade, 0)
                        if (iconResId != -1) {
                            holder.view.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg).setImageResource(
                                iconResId
                            )
                        } else {
                            holder.view.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg).setImageResource(
                                R.drawable.anthor_moren_item
                            )
                        }
                    } else {
                        ImageLoader.loadImageWithPlaceholder(
                            context,
                            datasBean.url,
                            holder.view.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg),
                            R.drawable.anthor_moren_item
                        )
                    }
                } else {
                    // Same rank-icon rule as above, written into the plain ImageView used for
                    // non-anchor users.
                    if (TextUtils.equals(datasBean.badge_id, "20200720003")) {
                        val iconResId = CommonUtils.getRankIconResId(datasBean.dan.dan, datasBean.dan.grade, 0)
                        if (iconResId != -1) {
                            holder.view.findViewById<ImageView>(R.id.dressup_item_userbadgeimg).setImageResource(
                                iconResId
                            )
                        } else {
                            holder.view.findViewById<ImageView>(R.id.dressup_item_userbadgeimg).setImageResource(
                                R.drawable.anthor_moren_item
                            )
                        }
                    } else {
                        ImageLoader.loadImageWithPlaceholder(
                            context,
                            datasBean.url,
                            holder.view.findViewById<ImageView>(R.id.dressup_item_userbadgeimg),
                            R.drawable.anthor_moren_item
                        )
                    }
                }
            }

            4 -> {
                holder.view.findViewById<CheckBox>(R.id.dressup_item_check)?.apply {
                    isChecked = datasBean.isshow == 1
                }
                if (datasBean.day == 0) {
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).text = "永久"
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).setTextColor(context.resources.getColor(R.color.color_08D19F))
                } else {
                    holder.view.findViewById<TextView>(R.id.dressup_item_tv_type).text = datasBean.surplus
                }
                datasBean?.apply {
                    if (isnew == 1) {
                        holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.VISIBLE
                    } else {
                        holder.view.findViewById<View>(R.id.v_dressup_point).visibility = View.GONE
                    }
                }

                datasBean?.apply {
                    // Binding also records the shown item, so selectedItem is set again after a
                    // list reload even without a tap.
                    if (isshow == 1)
                        selectedItem = datasBean
                }
                val badgeImageView = holder.view?.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg)
                if (badgeImageView != null) {
                    // Like type 2, type 4 plays frame_id as an SVGA animation in the anchor slot.
                    SvgaHeadAnimator.getInstance().init(context, badgeImageView).play(datasBean.frame_id)
                }
            }
        }
    }

    // 视图attach到窗口时重新处理SVGA动画
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Restarts only views whose drawable is an SVGADrawable, meaning an animation has been
        // loaded; plain images are left as they are.
        holder.view.findViewById<SVGAImageView>(R.id.dressup_item_anthorbadgeimg)?.let{
            if(it.drawable!=null && it.drawable is SVGADrawable){
                it.startAnimation()
            }
        }
    }

    /**
     * Builds a new list on each call, in data order, from records with isshow 1; it is empty when
     * none are checked.
     */
    fun getCheckedItems(): ArrayList<BadgeBean.DataBean> {
        var arrayList = ArrayList<BadgeBean.DataBean>()
        datas.forEach {
            if (it.isshow == 1) {
                arrayList.add(it)
            }
        }
        return arrayList
    }

    fun setOnItemCheckedChangeListener(mOnItemCheckedChangeListener: OnItemCheckedChangeListener) {
        checkedListener = mOnItemCheckedChangeListener
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        clickListener = mOnItemClickListener
    }

    /**
     * Keeps the row root; child views are looked up with findViewById on each bind.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * Called after every type 3 or type 4 toggle with the full checked list, not just the changed
     * record.
     */
    interface OnItemCheckedChangeListener {
        fun onItemChecked(checkedItems: ArrayList<BadgeBean.DataBean>, type: Int)
    }


    interface OnItemClickListener {
        fun onItemClick(
            item: BadgeBean.DataBean?,
            type: Int,
            bleId: String?
        )
    }


    fun getType(): Int {
        return type
    }

    /**
     * Triggers no rebind; the new mode applies to rows bound after the change.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun getContext(): Context {
        return context
    }


    fun getItems(): ArrayList<BadgeBean.DataBean> {
        // Returns the adapter's own list, not a copy.
        return datas
    }

    fun setItems(datas: ArrayList<BadgeBean.DataBean>) {
        // Only swaps the reference; rows already on screen are not refreshed here.
        this.datas = datas
    }

}
