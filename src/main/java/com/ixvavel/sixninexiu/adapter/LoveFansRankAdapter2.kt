/*
 * Binds fan ranking rows, each showing rank, love-level badge, points, nickname and avatar. The
 * first three positions show a medal drawable in place of a rank number; later rows show position
 * + 1 and clear the drawable. Because RecyclerView reuses rows, every branch sets the rank text,
 * the drawable, the title, the level icon and the bottom margin, so nothing is left over from an
 * earlier binding. The "week" value of timeRange only changes the first row, and a nickname equal
 * to "神秘人" gets a fixed placeholder avatar instead of a loaded image.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LoveFansListResult
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageLoader

class LoveFansRankAdapter2(private val mContext: Context, private val mFansList: ArrayList<LoveFansListResult.DataBean.RankListBean>) : RecyclerView.Adapter<LoveFansRankAdapter2.RankViewHolder>() {

    //周榜 value=week
    var timeRange:String = ""

    override fun getItemCount(): Int {
        return mFansList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        return RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reallove_fans_rank, parent, false))
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val bean = mFansList[position]
        if (position == 0) {
            //名次
            val drawable = mContext.resources.getDrawable(R.drawable.icon_reallove_fans_rank_1)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
            // minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).setCompoundDrawables(drawable, null, null, null)
            // The medal drawable stands in for the rank, so any number left from a reused row is
            // cleared.
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""
            //等级名称
            if (timeRange == "week"){
                // In the weekly range the top fan gets the leader level icon and an empty title,
                // whatever the row's loveLevel and badgeTitle are.
                holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_lovename).text = ""
                holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setImageResource(R.drawable.love_level_leader)
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_lovename).text = bean.badgeTitle
                holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setImageResource(CommonUtils.getLoveLevelIcon(bean.loveLevel, 1, false))
            }
        } else if (position == 1) {
            //名次
            val drawable = mContext.resources.getDrawable(R.drawable.icon_reallove_fans_rank_2)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).setCompoundDrawables(drawable, null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""
            //等级名称
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_lovename).text = bean.badgeTitle
            holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setImageResource(CommonUtils.getLoveLevelIcon(bean.loveLevel, 1, false))
        } else if (position == 2) {
            //名次
            val drawable = mContext.resources.getDrawable(R.drawable.icon_reallove_fans_rank_3)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).setCompoundDrawables(drawable, null, null, null)
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""
            //等级名称
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_lovename).text = bean.badgeTitle
            holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setImageResource(CommonUtils.getLoveLevelIcon(bean.loveLevel, 1, false))
        } else {
            //名次
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).text =
                (position + 1).toString()
            // Removes any medal drawable a reused row may still hold from one of the top three
            // positions. For example, position 3 shows "4" with no icon.
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_number).setCompoundDrawables(null, null, null, null)
            //等级名称
            holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_lovename).text = bean.badgeTitle
            holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setImageResource(CommonUtils.getLoveLevelIcon(bean.loveLevel, 1, false))
        }
        //爱意值
        holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_count).text = bean.points.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_reallove_rank_nickname).text = bean.nickname
        // Only the last row gets a 100dp bottom margin, leaving space below the list end; every
        // other row is reset to zero because rows are reused.
        if(position+1 == mFansList.size){
            (holder.itemView.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_rank).layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,0,0,SizeUtils.dp2px(100F))
        }else{
            (holder.itemView.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_rank).layoutParams as ViewGroup.MarginLayoutParams).setMargins(0,0,0,0)
        }
        //神秘人的处理
        if("神秘人".equals(bean.nickname)){
            // This nickname marks a hidden fan, so a built-in image is shown instead of loading
            // headimage.
            holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_avatar).setImageResource(R.drawable.sendgift_mystery_head_icon)
        }else{
            //头像
            ImageLoader.loadAvatar(mContext, bean.headimage, holder.itemView.findViewById<ImageView>(R.id.iv_reallove_rank_avatar))
        }
    }


    /**
     * Has no cached child views; onBindViewHolder looks each view up on itemView every time.
     */
    class RankViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
