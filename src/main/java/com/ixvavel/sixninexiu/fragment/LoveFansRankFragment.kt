/*
 * Shows a ranked fan list for a room id: newInstance stores rid, and onViewCreated reads it,
 * starts the first request and binds a RecyclerView to LoveFansRankAdapter2 over the shared
 * rankList. Tapping the type label shows radio buttons for week, month and total; a choice updates
 * checkedId and the label, reloads, and dismisses the chooser. loadRankList turns checkedId into a
 * type string and asks for page 0 of 50 rows. On success it refills rankList in place and notifies
 * the adapter, or reveals the empty-state view. Scroll idle state goes to an optional
 * ScrollListener set by the host.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.LoveFansRankAdapter2
import com.ixvavel.sixninexiu.bean.LoveFansListResult
import com.ixvavel.sixninexiu.common.r.ScrollListener
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.view.LoadingDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/*
* 类描述：真爱粉丝榜页面
*/
class LoveFansRankFragment : BaseFragment() {
    
    companion object {
        /**
         * rid travels in the fragment arguments under "rid", which are kept across fragment
         * recreation.
         */
        fun newInstance(rid: String): LoveFansRankFragment {
            return LoveFansRankFragment().apply {
                arguments = Bundle().apply {
                    putString("rid", rid)
                }
            }
        }
    }

    private lateinit var rid: String
    private lateinit var mbLoveFansListAdapter: LoveFansRankAdapter2
    /**
     * The same list instance is given to the adapter, so loadRankList changes it in place with
     * clear and addAll rather than replacing it.
     */
    private var rankList = arrayListOf<LoveFansListResult.DataBean.RankListBean>()
    /**
     * Starts on week; it decides both the request type and which radio button is checked when the
     * chooser opens.
     */
    private var checkedId = R.id.rb_reallove_rank_week
    private var fansCount = 0
    private var scrollHelper: ScrollListener? = null
    
    
    override fun createContentView(inflater: LayoutInflater?): View? {
        val view = inflater?.inflate(R.layout.fragment_reallove_fans_rank, null)
        return view
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "rid" key gives ""; null arguments make !! throw. newInstance("123") yields
        // rid "123".
        rid = arguments?.getString("rid", "")!!
        loadRankList(rid)


        requireContext().run {
            requireView().findViewById<RecyclerView>(R.id.rv_reallove_fans_rank)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            mbLoveFansListAdapter = LoveFansRankAdapter2(this, rankList)
            requireView().findViewById<RecyclerView>(R.id.rv_reallove_fans_rank)?.adapter = mbLoveFansListAdapter
        }

        requireView().findViewById<RoundTextView>(R.id.tv_reallove_rank_type)?.setOnClickListener {
            setupBackButton()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_reallove_fans_rank)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Sends true once scrolling stops and false for dragging or settling; with no
                // helper set nothing is sent.
                scrollHelper?.onToggle(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })
        
    }
    
    /**
     * Each tap inflates a new chooser anchored to the type label and shows a down arrow while it
     * is open; the dismiss listener puts the up arrow back.
     */
    private fun setupBackButton() {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.popupwindow_reallove_fans_rank, null, false)
        val popupWindow = LoadingDialog(view)
        popupWindow.show(requireView().findViewById(R.id.tv_reallove_rank_type))
        // 添加Drawable向下箭头
        val drawable = resources.getDrawable(R.drawable.icon_arrow_white_down).apply {
            // setCompoundDrawables draws using the drawable's bounds, so bounds are set here from
            // its minimum size.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        requireView().findViewById<TextView>(R.id.tv_reallove_rank_type)?.setCompoundDrawables(null, null, drawable, null)
        val rg: RadioGroup? = view.findViewById(R.id.rg_reallove_rank_type)
        // 选中当前的榜单类型
        rg?.check(checkedId)
        // 设置RadioGroup的点击事件
        rg?.setOnCheckedChangeListener { _, checkedId ->
            // 根据点击的RadioButton的ID进行对应的操作
            this.checkedId = checkedId
            // An id outside the three leaves the label as it is, and loadRankList then sends an
            // empty type.
            when (checkedId) {
                R.id.rb_reallove_rank_week -> {
                    requireView().findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "周榜"
                }

                R.id.rb_reallove_rank_month -> {
                    requireView().findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "月榜"
                }

                R.id.rb_reallove_rank_total -> {
                    requireView().findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "总榜"
                }
            }
            loadRankList(rid)
            popupWindow.dismiss()
        }
        // 添加popupWindow关闭监听
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val drawable = resources.getDrawable(R.drawable.icon_arrow_white_up).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                // The qualified view is needed because the local val view holding the chooser
                // layout would otherwise shadow the fragment's view; it is null after the fragment
                // view is gone.
                this@LoveFansRankFragment.view?.findViewById<RoundTextView>(R.id.tv_reallove_rank_type)?.setCompoundDrawables(null, null, drawable, null)
            }
        })
    }

    fun setFansCount(count: Int) {
        fansCount = count
        // view? means a call made while no view exists only stores the count and does not touch
        // the label.
        view?.findViewById<TextView>(R.id.tv_reallove_fans_number)?.text = "粉丝人数：${count}人"
    }

    fun setScrollHelper(helper: ScrollListener?) {
        scrollHelper = helper
    }
    
    private fun loadRankList(rid: String) {
        val params = NSRequestParams()
        // Only the first page of up to 50 entries is ever requested.
        params.put("page", 0)
        params.put("pagesize", 50)
        params.put("rid", rid)
        // Example: checkedId equal to rb_reallove_rank_month sends type "month".
        val type = when {
            checkedId == R.id.rb_reallove_rank_week -> "week"
            checkedId == R.id.rb_reallove_rank_month -> "month"
            checkedId == R.id.rb_reallove_rank_total -> "total"
            else -> ""
        }
        params.put("type", type)
        HttpClient.getInstance().request(
            "https://api.liveshow.example/api/truelove/fansRankList",
            params,
            object : JsonHttpResponseHandler<LoveFansListResult>() {
                
                override fun onSuccess(statusCode: Int, rawJsonResponse: String, response: LoveFansListResult?) {
                    // A non-empty list hides the empty view and replaces the rows; null data, an
                    // empty list or a null response shows the empty view and leaves the old rows
                    // in rankList.
                    response?.let { res ->
                        if (res.data != null && res.data!!.rankList.isNotEmpty()) {
                            view?.findViewById<ViewGroup>(R.id.cl_reallove_fans_empty)?.visibility = View.GONE
                            rankList.clear()
                            rankList.addAll(res.data!!.rankList)
                            // timeRange is set before notifyDataSetChanged so that the rows bound
                            // again see the new range.
                            mbLoveFansListAdapter.timeRange = type
                            mbLoveFansListAdapter.notifyDataSetChanged()
                            if (rankList.size >= 3) {
                            }
                        } else {
                            view?.findViewById<ViewGroup>(R.id.cl_reallove_fans_empty)?.visibility = View.VISIBLE
                        }
                    } ?: run {
                        view?.findViewById<ViewGroup>(R.id.cl_reallove_fans_empty)?.visibility = View.VISIBLE
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {

                }
            })
    }
}
