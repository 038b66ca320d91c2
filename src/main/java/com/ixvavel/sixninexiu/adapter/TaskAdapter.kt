/*
 * Shows a RecyclerView list of daily tasks: each task's id picks an icon, a title and a
 * description, and its status picks the look of a state button. The caller passes in the context,
 * a flag saying whether the viewer is the anchor, and the task list. onBindViewHolder fills each
 * recycled row from the item at its position. Clicks on a row go to the optional listener with
 * that position and its task.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo.DataBean.ListBean
import com.ixvavel.sixninexiu.common.r.OnItemClickListener
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * isAnchor and taskList are mutable, but rows only show new values when they are bound again.
 */
class TaskAdapter(val context: Context,var isAnchor:Boolean,var taskList:ArrayList<ListBean>):RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {
    class TaskViewHolder(val view: View):RecyclerView.ViewHolder(view)
    /**
     * Read when a row is clicked, so it can be set or replaced after binding; while it is null,
     * clicks do nothing.
     */
    var listener:OnItemClickListener<ListBean>? = null
    override fun getItemCount(): Int {
        return taskList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TaskViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_reallove_daily_task,parent,false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(
        viewHolder: TaskViewHolder,
        position: Int,
    ) {
        // RecyclerView only asks for positions below getItemCount, so this lookup stays within
        // taskList.
        val listBean = taskList.get(position)
        // Every branch sets the icon, name, description and the visibility of both the gift
        // reminder and the divider, because a recycled row keeps whatever an earlier task left
        // there.
        if (listBean.id == 6){///打卡
            viewHolder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_daka)
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_name).setText("打卡")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).setText("每日进入直播间自动打卡可获得10点真爱值")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).setVisibility(View.GONE)
            viewHolder.view.findViewById<View>(R.id.view_line).setVisibility(View.VISIBLE)
        }else if (listBean.id == 7){///陪伴
            viewHolder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_peiban)
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_name).setText("陪伴")
            // The progress is added to the end of the text, so completed 2 and total 5 ends the
            // description with "（2/5）".
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).setText("每日观看5分钟可获得3点真爱值（"+listBean.completed+"/"+listBean.total+"）")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).setVisibility(View.GONE)
            viewHolder.view.findViewById<View>(R.id.view_line).setVisibility(View.VISIBLE)
        }else if (listBean.id == 8){///互动
            viewHolder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_hudong)
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_name).setText("互动")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).setText("每日在直播间发言一次可获得3点真爱值（"+listBean.completed+"/"+listBean.total+"）")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).setVisibility(View.GONE)
            viewHolder.view.findViewById<View>(R.id.view_line).setVisibility(View.VISIBLE)
        }else if (listBean.id == 9){///赠送
            viewHolder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_zengsong)
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_name).setText("赠送")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).setText("每日在直播间赠送礼物可以获得真爱值（"+listBean.completed+"/"+listBean.total+"）")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).setVisibility(View.VISIBLE)
            viewHolder.view.findViewById<View>(R.id.view_line).setVisibility(View.GONE)
        }else {
            viewHolder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_daka)
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_name).setText("新任务")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).setText("请更新app至最新版本")
            viewHolder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).setVisibility(View.GONE)
            viewHolder.view.findViewById<View>(R.id.view_line).setVisibility(View.VISIBLE)
        }
        // The anchor sees no state button at all, whatever the task's status.
        if (isAnchor){
            viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setVisibility(View.GONE)
        }else{
            // Only status 1 counts as done and gets a white background with pink text; any other
            // status gets the reverse colours and the prompt to go and finish it.
            if (listBean.status == 1){//已完成
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).delegate.setBackgroundColor(context.resources.getColor(R.color.white))
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setTextColor(context.resources.getColor(R.color.c_ff638a))
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setText("已完成")
            }else{//去完成
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).delegate.setBackgroundColor(context.resources.getColor(R.color.c_ff638a))
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setTextColor(context.resources.getColor(R.color.white))
                viewHolder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setText("去完成")
            }
        }
        // The position and task are captured when the row is bound, and a new listener replaces
        // the old one on every bind.
        viewHolder.view.setOnClickListener {
            listener?.onSelected(position,listBean)
        }

    }



}
