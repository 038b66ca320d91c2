/*
 * Shows recommended live rooms as a horizontal, paged carousel. initData fetches the list, and on
 * HTTP 200 the shared items list is refilled in place and the adapter notified. onViewCreated
 * first sizes the enter button relative to the screen width, then wires up the RecyclerView, the
 * item callback and the button. Item callbacks are routed by the second value the adapter passes:
 * 1 enters a room by rid and 0 opens a user profile by uid. The button enters the room of the one
 * card that is fully visible.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.adapter.UserReturnLiveAdapter
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.UserReturnLiveBean
import com.ixvavel.sixninexiu.bean.UserReturnLiveItem
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.view.RecyclerPagerHelper
import kotlinx.android.synthetic.main.fragment_user_return_live.*

/**
 * 回流用户推荐直播间
 */
class UserReturnLiveFragment : BaseFragment2() {

    // Lazy, so resources are read only once the fragment is attached; the first access is in
    // onViewCreated.
    private val screenWidth by lazy { resources.displayMetrics.widthPixels }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_return_live
    }

    // Refilled in place by the response handler, and also indexed directly by the button click, so
    // it must stay the list the adapter holds.
    private val items = ArrayList<UserReturnLiveItem>()

    // Created at construction with items, so arriving data only needs a notify and never a new
    // adapter.
    private val adapter = UserReturnLiveAdapter(items)

    private fun initFitterView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyLiveFragment.layoutManager = layoutManager
        recyLiveFragment.adapter = adapter
        RecyclerPagerHelper().attach(recyLiveFragment)
        // The second argument picks the action rather than being used as an index: 1 runs the
        // checked room entry for item.rid, 0 opens the profile for item.uid, and any other value
        // does nothing.
        adapter.itemClickListener = { item, position ->
            when (position) {
                1 -> {
                    UmengStatistics.onEvent("999077")
                    val anchorInfo = AnchorInfo()
                    anchorInfo.rid = item.rid.toString()
                    CommonUtils.enterRoomChecked(context, anchorInfo, true)
                }
                0 -> {
                    UmengStatistics.onEvent("999078")
                    PersonalInforActivity.start(context, true, item.uid)
                }
            }

        }

        tvLiveFragment.setOnClickListener {
            // Acts only when exactly one card is fully visible and its index exists. Mid-swipe the
            // first and last positions differ, so the click is ignored; with nothing fully visible
            // both are -1 and equal, but -1 fails the indices check.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == layoutManager.findLastCompletelyVisibleItemPosition()
                && (layoutManager.findFirstCompletelyVisibleItemPosition() in items.indices)
            ) {
                LogUtil.debugWithTag(
                    TAG,
                    "visiblePosition : ${layoutManager.findFirstCompletelyVisibleItemPosition()}"
                )
                UmengStatistics.onEvent("999077")
                val anchorInfo = AnchorInfo()
                anchorInfo.rid = items[layoutManager.findFirstCompletelyVisibleItemPosition()].rid.toString()
                CommonUtils.enterRoomChecked(context, anchorInfo, true)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a 1080 px wide screen the width becomes 621 px (1080 × 0.575) and the height 111 px
        // (621 × 0.179 = 111.159, truncated); assigning layoutParams back applies the new size.
        tvLiveFragment.layoutParams = tvLiveFragment.layoutParams.apply {
            width = (screenWidth * 0.575f).toInt()
            height = (width * 0.179f).toInt()
        }
        initFitterView()
    }

    companion object {
        private const val TAG = "UserReturnLiveFragment >> "

        /**
         * A null bundle leaves arguments unset rather than empty.
         */
        fun newInstance(bundle: Bundle? = null) = UserReturnLiveFragment().apply {
            bundle?.let {
                arguments = bundle
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        HttpClient2.getInstance().get(
            "http://www.liveshow.example/activity/activity_olduserRecallV3/meetAnchor",
            null,
            object : JsonCallbackHandler<UserReturnLiveBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: String?,
                    res: String?,
                    bean: UserReturnLiveBean?
                ) {
                    ToastUtils.showToast(res ?: "")
                    // Only HTTP 200 updates the list: a null bean or null data keeps the previous
                    // items, while an empty data list clears them.
                    if (statusCode == 200) {
                        LogUtil.debugWithTag(
                            TAG,
                            "size : ${bean?.data?.run { size } ?: " empty "}"
                        )
                        bean?.run {
                            data?.run {
                                items.clear()
                                items.addAll(this)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun onFailure(statusCode: Int, error_msg: String?) {
                    // Failure only shows the message, or an empty string when it is null, and
                    // items keep their previous contents.
                    ToastUtils.showToast(error_msg ?: "")
                }
            }
        )
    }

}
