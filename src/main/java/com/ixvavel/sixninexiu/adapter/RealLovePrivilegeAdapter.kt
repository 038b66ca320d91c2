/*
 * Shows a grid of privilege entries, each with its icon, title and an unlock-level label such as
 * lv.5解锁. onBindViewHolder fills those views and uses isLastRow to add 100dp of bottom padding
 * under the items of the final 4-column row. It also hides the label for any privilege whose
 * unlockLevel is at or below userLevel. userLevel starts at 0 and is read only while binding.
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
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RealLovePrivilegeInfo
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.blankj.utilcode.util.SizeUtils

class RealLovePrivilegeAdapter(val context: Context, var privilegeList: ArrayList<RealLovePrivilegeInfo.DataBean.ListBean>) : RecyclerView.Adapter<RealLovePrivilegeAdapter.RealLovePrivilegeViewHolder>() {

    /**
     * 用户等级，不低于特权解锁等级时隐藏解锁提示
     */
    var userLevel = 0

    class RealLovePrivilegeViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = privilegeList.size

    /**
     * Returns true for items in row index size/4 or later in a 4-column grid. For 10 items,
     * positions 8 and 9 are the last row. When size is a multiple of 4, such as 8, the last row
     * is row size/4 - 1 instead, so positions 4 to 7 are treated as last.
     */
    private fun isLastRow(position: Int): Boolean {
        if (privilegeList.size % 4 == 0) {
            if (position / 4 >= privilegeList.size / 4 - 1) {
                return true
            }
        } else {
            if (position / 4 >= privilegeList.size / 4) {
                return true
            }
        }
        return false
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealLovePrivilegeViewHolder {
        // Inflates with the adapter's own context rather than the parent's; viewType is ignored
        // since every item uses item_reallove_privilege.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_reallove_privilege, parent, false)
        return RealLovePrivilegeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RealLovePrivilegeViewHolder, position: Int) {
        holder.itemView.findViewById<RoundTextView>(R.id.tv_reallove_privilege_level).text = "lv.${privilegeList[position].unlockLevel}解锁"
        holder.itemView.findViewById<TextView>(R.id.tv_reallove_privilege_name).text = privilegeList[position].title
        ImageLoader.loadImageNoCache(context, privilegeList[position].icon, holder.itemView.findViewById<ImageView>(R.id.iv_reallove_privilege))

        if (isLastRow(position)) {
            // Both branches set the padding so that a recycled holder from the last row does not
            // keep the extra 100dp.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_reallove_privilege).setPadding(0, 0, 0, SizeUtils.dp2px(100f))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_reallove_privilege).setPadding(0, 0, 0, 0)
        }

        // With the default userLevel of 0, an item with unlockLevel 0 hides its label and one with
        // unlockLevel 3 shows it.
        if (privilegeList[position].unlockLevel <= userLevel){
            holder.itemView.findViewById<RoundTextView>(R.id.tv_reallove_privilege_level).visibility = View.GONE

        } else {
            holder.itemView.findViewById<RoundTextView>(R.id.tv_reallove_privilege_level).visibility = View.VISIBLE
        }

    }
}
