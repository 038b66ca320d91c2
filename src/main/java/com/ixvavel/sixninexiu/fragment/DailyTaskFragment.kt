/*
 * Shows a vertical list of daily tasks for one room. newInstance stores the room id and an anchor
 * flag in the arguments, and onViewCreated reads them back, starts a GET request and builds the
 * adapter over the shared dataList. When a response arrives with code 200 and a non-null list,
 * dataList is refilled in place and the adapter is notified, so no new adapter is ever built. The
 * host supplies the click, scroll and host objects through setters, and scroll-state changes are
 * passed on as a single idle or not-idle flag.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.TaskAdapter
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo.DataBean.ListBean
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.r.OnItemClickListener
import com.ixvavel.sixninexiu.common.r.ScrollListener
import com.ixvavel.sixninexiu.common.util.ChatHost
import com.ixvavel.sixninexiu.common.util.FloatPanelController
import kotlinx.android.synthetic.main.fragment_reallove_daily_task.*

class DailyTaskFragment : BaseFragment() {
    // Built in onViewCreated around dataList, so the response handler only has to edit that list
    // and notify this adapter.
    private lateinit var dailyTaskAdapter: TaskAdapter
    // Optional, and null means scroll changes are not reported.
    private var scrollListener: ScrollListener? = null
    // 每日任务点击监听事件
    private var onTaskClickListener: OnItemClickListener<ListBean>? = null

    private var liveBaseInterface: ChatHost? = null
    private var manager: FloatPanelController? = null
    // 每日任务数据
    private var dataList = ArrayList<ListBean>()

    companion object {
        // Arguments are the only route by which rid and isAnchor reach the fragment, so these key
        // strings must match the ones onViewCreated reads.
        fun newInstance(rid: String, isAnchor: Boolean): DailyTaskFragment {
            val args = Bundle()
            args.putString("rid", rid)
            args.putBoolean("isAnchor", isAnchor)
            val fragment = DailyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rid = arguments?.getString("rid")
        // Missing key gives false, but the result is nullable because arguments itself may be
        // null.
        val isAnchor = arguments?.getBoolean("isAnchor", false)

        loadDailyTasks(rid!!)

        rv_reallove_daily_task.layoutManager = LinearLayoutManager(context)
        dailyTaskAdapter = TaskAdapter(context!!, isAnchor!!, dataList)
        rv_reallove_daily_task.adapter = dailyTaskAdapter
        // The listener is read once here, so setOnTaskClickListener must be called before the
        // view is created or the adapter never receives it.
        dailyTaskAdapter.listener = onTaskClickListener

        rv_reallove_daily_task.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // True only when scrolling stops: a fling reports false while dragging and
                // settling, then true once the list comes to rest.
                scrollListener?.onToggle(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })

    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_reallove_daily_task, null)
    }

    private fun loadDailyTasks(rid: String) {
        val params = NSRequestParams()
        params.put("rid", rid)
        params.put("version", 2)
        HttpClient2.getInstance().get(
            "https://api.liveshow.example/api/truelove/taskList",
            params,
            object : ResponseCallback<RealLoveDailyTaskInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: String?,
                    info: RealLoveDailyTaskInfo?
                ) {
                    val result = info?.data
                    // A missing body, any code other than 200 or a missing data field leaves the
                    // current list untouched.
                    if (info == null || info.code != 200 || result == null) {
                        return
                    }

                    // A null list keeps the old items while an empty one clears them; clear
                    // followed by addAll keeps the same ArrayList the adapter was given.
                    result.list?.run {
                        dataList.clear()
                        dataList.addAll(this)
                        dailyTaskAdapter.notifyDataSetChanged()
                    }

                }

                override fun onFailure(statusCode: Int, error_msg: String?) {
                }
            }
        )
    }

    fun setOnTaskClickListener(onTaskOnclickListener: OnItemClickListener<ListBean>) {
        onTaskClickListener = onTaskOnclickListener
    }

    fun setLiveBaseInterface(mLiveBaseInterface: ChatHost, manager: FloatPanelController) {
        liveBaseInterface = mLiveBaseInterface
        this.manager = manager
    }

    // Read on every scroll-state event, so it can be set or replaced at any time, and passing null
    // stops the reports.
    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

}
