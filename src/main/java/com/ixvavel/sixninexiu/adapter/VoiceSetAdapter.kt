/*
 * Shows a list of ParsePrivateSetBean with heading rows and checkbox option rows, in the same way
 * as PrivateSetAdapter. Two extra lists of IsAllowListBean hold the nicknames shown under the
 * "allowPart" and "notAllowPart" options. Those two options also make the whole row clickable,
 * which reports to OnRowClickListener, while a checkbox click reports to OnCheckListener. Both
 * callbacks receive the bean's index, stored value and option string. The adapter never changes
 * the beans or lists, so the caller must update them and refresh.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.IsAllowListBean
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean

class VoiceSetAdapter(private var context: Context, datas: ArrayList<ParsePrivateSetBean>, allowDatas: ArrayList<IsAllowListBean>, noAllowdatas: ArrayList<IsAllowListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: ArrayList<ParsePrivateSetBean>? = null
        private set
    private var allowData: ArrayList<IsAllowListBean>? = null
    private var noAllowData: ArrayList<IsAllowListBean>? = null
    override fun getItemCount(): Int {
        return if (null != data && data!!.size > 0) data!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val title = data?.get(position)?.title
        return if (title == null) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val bean = data?.get(i)
        if (holder is VoiceSetViewHolder) {
            // The box is checked only when value is exactly 1.
            holder.checkBox.isChecked = if (bean != null) bean.value == 1 else false
            // Rows after the seventh are numbered from 1 again
            if (i > 7) {
                // This label is based on the adapter position, not on the bean's index: position 8
                // gives "1." and position 10 gives "3.".
                holder.optionText.text = "" + (i - 7) + "." + bean?.optioname
            } else {
                holder.optionText.text = bean?.index.toString() + "." + bean?.optioname
            }
            // A new listener is set on each bind, and it captures the bean for this position,
            // because holders are recycled.
            holder.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bean1 = bean
                    if (bean1 != null) {
                        val index = bean1.index
                        if (null != checkListener) {
                            checkListener!!.onCheck(index, bean1.value, bean1.option!!)
                        }
                    }
                }
            })
            // Only the two partial options get a row click and the extra title and name texts.
            // Every other option goes to the else branch below.
            if (TextUtils.equals(bean?.option, "allowPart") || TextUtils.equals(bean?.option, "notAllowPart")) {
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val bean1 = bean
                        if (bean1 != null) {
                            val index = bean1.index
                            if (null != rowClickListener) {
                                rowClickListener!!.onRowClick(index, bean1.value, bean1.option!!)
                            }
                        }
                    }
                })
                if (bean != null && bean.value == 1) {
                    // The title text is shown only while the partial option is switched on,
                    // meaning value is 1.
                    holder.titleText.visibility = View.VISIBLE
                } else {
                    holder.titleText.visibility = View.GONE
                }
                // When allowData is empty, this bind leaves nameText's text and visibility
                // unchanged.
                if (null != allowData && allowData!!.size > 0 && TextUtils.equals(bean?.option, "allowPart")) {
                    // Joins all nicknames with the full-width comma "，", so nicknames A, B and C
                    // give "A，B，C".
                    var allowNames: String? = allowData!![0]?.nickname
                    for (j in 1 until allowData!!.size) {
                        allowNames += "，" + allowData!![j]?.nickname
                    }
                    holder.nameText.text = allowNames
                    if (bean != null && bean.value == 1) {
                        holder.nameText.visibility = View.VISIBLE
                    } else {
                        holder.nameText.visibility = View.GONE
                    }
                }
                // Does the same as the allowData block, using noAllowData for the "notAllowPart"
                // option.
                if (null != noAllowData && noAllowData!!.size > 0 && TextUtils.equals(bean?.option, "notAllowPart")) {
                    var allowNames: String? = noAllowData!![0]?.nickname
                    for (j in 1 until noAllowData!!.size) {
                        allowNames += "，" + noAllowData!![j]?.nickname
                    }
                    holder.nameText.text = allowNames
                    if (bean != null && bean.value == 1) {
                        holder.nameText.visibility = View.VISIBLE
                    } else {
                        holder.nameText.visibility = View.GONE
                    }
                }
            } else {
                // A recycled holder may last have shown a partial option, so its texts are hidden
                // here.
                holder.titleText.visibility = View.GONE
                holder.nameText.visibility = View.GONE
                // The row click listener is removed here for the same reason.
                holder.itemView.setOnClickListener(null)
            }
        } else if (holder is VoiceSetTitleViewHolder) {
            holder.titleView.text = bean?.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_voiceset, parent, false)
            VoiceSetViewHolder(view)
        } else {
            // Uses the same title layout as PrivateSetAdapter, so the title view id is the same
            // too.
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_privatesettitle, parent, false)
            VoiceSetTitleViewHolder(view)
        }
    }

    /**
     * Stays null until setCheckListener is called, and checkbox clicks report nothing until then.
     */
    private var checkListener: OnCheckListener? = null
    fun setCheckListener(mOnItemClickListener: OnCheckListener) {
        this.checkListener = mOnItemClickListener
    }

    interface OnCheckListener {
        fun onCheck(index: Int, value: Int, content: String)
    }

    /**
     * Stays null until setRowClickListener is called, and row clicks on the partial options are
     * ignored until then.
     */
    private var rowClickListener: OnRowClickListener? = null
    fun setRowClickListener(mOnItemClickListener: OnRowClickListener) {
        this.rowClickListener = mOnItemClickListener
    }

    interface OnRowClickListener {
        fun onRowClick(index: Int, value: Int, content: String)
    }

    class VoiceSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView
        val checkBox: CheckBox
        val optionText: TextView
        val titleText: TextView

        init {
            optionText = itemView.findViewById(R.id.item_voiceset_tv_name)
            checkBox = itemView.findViewById(R.id.item_voiceset_check)
            nameText = itemView.findViewById(R.id.item_voiceset_name)
            titleText = itemView.findViewById(R.id.item_voiceset_title)
        }
    }

    class VoiceSetTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById(R.id.tim_privateset_rv_title)
        }
    }

    /**
     * Runs after the property initializers above it. All three lists are stored without copying,
     * so changes the caller makes show up after a notify call.
     */
    init {
        data = datas
        allowData = allowDatas
        noAllowData = noAllowdatas
    }
}
