/*
 * Shows a list of ParsePrivateSetBean in a RecyclerView with two kinds of rows: beans with a
 * non-null title become heading rows, and all others become checkbox option rows. getItemViewType
 * sorts each position into one of these kinds, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it in. A checkbox click passes the bean's index and stored value to the
 * registered OnItemClickListener. The adapter never writes to the beans, so the caller must update
 * the data and refresh the list.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean

class PrivateSetAdapter(private var context: Context, datas: ArrayList<ParsePrivateSetBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: ArrayList<ParsePrivateSetBean>? = null
        private set
    override fun getItemCount(): Int {
        // Returns 0 for a null or empty list, and otherwise the list size.
        return if (null != data && data!!.size > 0) data!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is an option row and type 1 is a heading row, and onCreateViewHolder relies on
        // the same numbering.
        val title = data?.get(position)?.title
        return if (title == null) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val bean = data?.get(i)
        if (holder is PrivateSetViewHolder) {
            // The box is checked only when value is exactly 1, so a value of 0 or 2 leaves it
            // unchecked.
            holder.checkBox.isChecked = if (bean != null) bean.value == 1 else false
            // Builds the default label as "index.optioname", so index 3 with optioname "Sound"
            // gives "3.Sound". The when block below can replace it.
            holder.nameView.text = bean?.index.toString() + "." + bean?.optioname
            // Options 7 to 9 are shown renumbered as 1 to 3
            when (bean?.index) {
                7 -> {
                    holder.nameView.text = "1." + bean?.optioname
                }
                8 -> {
                    holder.nameView.text = "2." + bean?.optioname
                }
                9 -> {
                    holder.nameView.text = "3." + bean?.optioname
                }
            }
            // A new listener is set on every bind because view holders are recycled, and each
            // listener captures the bean for its current position.
            holder.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bean1 = bean
                    if (bean1 != null) {
                        val index = bean1.index
                        if (null != onItemClickListener) {
                            // Passes the value stored in the bean, not the checkbox's new checked
                            // state.
                            onItemClickListener!!.onItemClick(index, bean1.value)
                        }
                    }
                }
            })
        } else if (holder is PrivateSetTitleViewHolder) {
            holder.titleView.text = bean?.title
        }
    }

    /**
     * Here i is the view type returned by getItemViewType, not a position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_privateset, parent, false)
            PrivateSetViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_privatesettitle, parent, false)
            PrivateSetTitleViewHolder(view)
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int, value: Int)
    }

    class PrivateSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox
        val nameView: TextView

        init {
            nameView = itemView.findViewById(R.id.item_privateset_tv_name)
            checkBox = itemView.findViewById(R.id.item_privateset_check)
        }
    }

    class PrivateSetTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tim_privateset_rv_title)
        }
    }

    private var selectedPosition = 0

    /**
     * Runs after data's initializer above it, so this assignment is the one that holds. The
     * caller's list is stored without copying.
     */
    init {
        data = datas
    }
}
