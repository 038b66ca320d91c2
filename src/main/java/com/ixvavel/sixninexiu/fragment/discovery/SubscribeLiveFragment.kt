/*
 * Shows the followed anchors in a two-column grid and acts as the view for FollowListPresenter.
 * Every request calls loadFollowList with "17" and a page number. onDataLoaded marks the returned
 * anchors as type 1, replaces the shared anchors list when userData is 0 and otherwise appends,
 * then advances page. Pull-to-refresh resets page to 0 and load-more asks for the current page.
 * Errors show a toast and update the StateView according to network availability.
 */
package com.ixvavel.sixninexiu.fragment.discovery

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ijkplayer.widget.media.IjkVideoViewNew
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.SubscribeLiveAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.NetworkUtils
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.fragment.discovery.advertise.SubscribeLiveContract
import com.ixvavel.sixninexiu.fragment.discovery.presenter.FollowListPresenter
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler
import com.ixvavel.sixninexiu.mvp.MVPBaseFragment
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.WrapContentGridLayoutManager
import org.jetbrains.anko.support.v4.withArguments
import kotlinx.android.synthetic.main.fragment_subscribe_live_layout.*

/**
 * 我的关注
 */
class SubscribeLiveFragment : MVPBaseFragment<SubscribeLiveContract.FollowListView, FollowListPresenter>(), SubscribeLiveContract.FollowListView, StateView.OnRetryListener {

    companion object {
        val typeKey = "type"
        /**
         * Builds a new instance with the "type" argument set to 1.
         */
        var instants: () -> SubscribeLiveFragment = {
            SubscribeLiveFragment().withArguments(Pair(typeKey, 1))
        }
    }

    private lateinit var adapterChild: SubscribeLiveAdapter
    private var videoView: IjkVideoViewNew? = null
    private var stateView: StateView? = null
    // Next page for load-more. Example: refresh sets 0, and a non-empty reply raises it to 1.
    // Load-more then asks for 1, and the next reply raises it to 2.
    private var page = 0
    private val tag = SubscribeLiveFragment::class.java.simpleName

    private val anchors = ArrayList<SubscribeAnchorInfo>()

    private var firstLoad = true //初次加载
    private var hasMore = true

    // The span lookup gives type 2 a full row.
    private fun addPlaceholderItem() {
        val placeHolder = SubscribeAnchorInfo()
        placeHolder.itemType = 2
        anchors.add(placeHolder)
    }


    // Retry callback from the StateView. It shows loading only while the list is empty and reloads
    // from page 0 without resetting page.
    override fun onRefresh() {
        StateViewUtils.showLoadingIfEmpty(stateView, anchors)
        presenter?.loadFollowList("17", 0)
    }

    override fun initData() {
        StateViewUtils.showLoadingIfEmpty(stateView, anchors)
        presenter?.loadFollowList("17", 0)
    }

    override fun initView() {
        LogUtil.errorWithTag(tag, "----init----")
        stateView = view?.findViewById<StateView>(R.id.sv_state_view)!!
        stateView!!.setOnRefreshListener(this)
        adapterChild = SubscribeLiveAdapter(anchors)
        adapterChild.setPreLoadNumber(1)
        adapterChild.setUpFetchEnable(false)
        adapterChild.setOnItemChildClickListener { adapter1, view, position ->
            val data = adapterChild.getItem(position)
            when (view.id) {
                R.id.parent -> {
                    // A missing room type falls back to 0.
                    CommonUtils.enterRoomWithInfo(context, data?.roomType?:0, data?.rid, 1, data?.nickname)
                }
            }

        }

        mRecyclerView.apply {
            adapter = adapterChild
            // With 2 spans, type 1 anchors take one span each, so two sit side by side. Types
            // other than 0 and 2 also take one span.
            val manager = WrapContentGridLayoutManager(activity ?: NineShowApplication.appContext, 2)
            manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // item types 0 and 2 take the whole row
                    return when (adapterChild.getItemViewType(position)) {
                        0 ->
                            2
                        1 ->
                            1
                        2 ->
                            2
                        else -> 1
                    }
                }
            })
            layoutManager = manager
            setHasFixedSize(false)

        }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                val itemCount = adapterChild.itemCount
            }
        })
        ptrClassicFrameLayout.setLoadMoreEnable(true)
        ptrClassicFrameLayout.setAutoLoadMoreEnable(true)
        // Requests whatever page the last successful reply left in page.
        ptrClassicFrameLayout?.setOnLoadMoreListener {
            presenter?.loadFollowList("17", page)
        }
        ptrClassicFrameLayout?.setPtrHandler(object : PtrRefreshHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Resets the counter before the request, so the following reply moves page back to
                // 1.
                page = 0
                presenter?.loadFollowList("17", 0)
            }
        })


        // Casts context to Activity to check whether it is finishing; the video view is created
        // only when it is not.
        if (context != null && !(context as Activity).isFinishing) {
            videoView = IjkVideoViewNew(context)
        }
        val flBack = view?.findViewById<FrameLayout>(R.id.fl_back)
        flBack?.setOnClickListener {
            activity?.finish()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_subscribe_live_layout
    }

    /** Ends the pull and load-more indicators; load-more stays on while more pages may come. */
    private fun _refreshComplete() {
        // Looks up the frame by its own id and returns without action if the view or that frame is
        // absent.
        val layout = view?.findViewById<PtrFrameLayout>(R.id.ptrClassicFrameLayout) ?: return
        layout.refreshComplete()
        layout.loadMoreComplete(hasMore)
    }


    override fun onDataLoaded(code: Int, rawJsonResponse: String, t: Any?, userData: Int?) {
        // The smart cast lets t.data be read below; a different type would throw here.
        t as SubscribeResultInfo
        // Set from every response, so only an empty or null data list clears hasMore.
        hasMore = !(t.data == null || t.data.size <= 0)
        _refreshComplete()
        LogUtil.debugWithTag(tag, t.data.toString())
        // The indicators have already ended, so a detached fragment still stops its spinners but
        // leaves the list untouched.
        if (activity == null) return
        when {
            t.data == null || t.data.size <= 0 -> {
                StateViewUtils.updateEmptyState(stateView, anchors, false)
                hasMore = false
            }
            else -> {
                StateViewUtils.updateEmptyState(stateView, anchors, true)
                for (item in t.data.indices) {
                    // Type 1 places each anchor in a half-width cell of the grid.
                    t.data[item].itemType = 1
                }
                LogUtil.debugWithTag(tag, t.data.toString())
                // A userData of 0 replaces the list. Null or any other value appends to it.
                if (userData != null && userData == 0) {
                    anchors.clear()
                    anchors.addAll(t.data)
                    adapterChild.notifyDataSetChanged()
                } else {
                    anchors.addAll(t.data)
                    adapterChild.notifyDataSetChanged()
                }
                page++
            }
        }

    }

    override fun onError(code: Int, errorMsg: String) {
        ToastUtils.showToast(activity, errorMsg)
        _refreshComplete()
        // _refreshComplete has just used the previous hasMore. It is set to true afterwards, so
        // the next completion keeps load-more on.
        hasMore = true
        // With a network, only the empty state is updated. Without one, a second toast about the
        // missing network follows, and the no-signal state shows if the list is empty.
        if (NetworkUtils.isNetworkAvailable()) {
            StateViewUtils.updateEmptyState(stateView, anchors, false)
        } else {
            val context = NineShowApplication.appContext
            ToastUtils.show(context.resources.getString(R.string.request_no_network))
            StateViewUtils.showNoSignalIfEmpty(stateView, anchors)
        }
    }

}
