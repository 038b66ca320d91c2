/*
 * Shows a returning-user welfare page with three sections: a lottery card, a two-column grid of
 * recharge rewards, and a two-column grid of free gifts. onViewCreated sizes the sections from the
 * screen width after layout and wires the click handlers. onResume fetches the activity data each
 * time, and showActiveData refills both lists, starts the countdowns and sets gameStatus. Tapping
 * a recharge item either opens the payment screen or calls requestPrize, which marks the row as
 * claimed on success. gameStatus is shared by the fetch, the countdown-end callback, the lottery
 * dialog callback and the lottery click handler.
 */
package com.ixvavel.sixninexiu.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.UserReturnWelfareAndLiveActivity
import com.ixvavel.sixninexiu.adapter.UserReturenActiveTogetherAdapter
import com.ixvavel.sixninexiu.adapter.UserReturenPayTogetherAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.GiftReturnItem
import com.ixvavel.sixninexiu.bean.UserReturnActiveData
import com.ixvavel.sixninexiu.bean.UserReturnActiveResult
import com.ixvavel.sixninexiu.bean.UserReturnPayItem
import com.ixvavel.sixninexiu.bean.UserReturnPayResult
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.pay.ZhiFuActivity
import com.ixvavel.sixninexiu.view.dialog.OldUserBackGameDialog
import com.ixvavel.sixninexiu.view.UserReturnHelper
import kotlinx.android.synthetic.main.fragment_user_return_welfare.*

class UserReturnWelfareFragment : BaseFragment2() {

    companion object {
        private const val LOG_TAG = "UserReturnWelfareFragment >> "

        /**
         * Arguments are attached only when a non-null bundle is passed.
         */
        fun newInstance(args: Bundle? = null): UserReturnWelfareFragment {
            val fragment = UserReturnWelfareFragment()
            args?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    // Lazy, so resources are read only on first use, after the fragment is attached; the item
    // decorations and all the section sizing depend on it.
    private val screenWidth by lazy { resources.displayMetrics.widthPixels }
    // These lists are owned by the fragment and handed to the adapters once, so refreshes must
    // change them in place rather than replace them.
    private val payItems: MutableList<UserReturnPayItem> = mutableListOf()
    private val activeItems: MutableList<GiftReturnItem> = mutableListOf()

    private val payAdapter: UserReturenPayTogetherAdapter = UserReturenPayTogetherAdapter(payItems)
    private val activeAdapter: UserReturenActiveTogetherAdapter =
        UserReturenActiveTogetherAdapter(activeItems)

    // Stays at -1 until data arrives, so a tap before then falls into the "cannot draw yet"
    // branch. It is set from the server, set to 2 by the lottery dialog and set to 3 when the
    // countdown ends.
    var gameStatus: Int = -1 // 0 未参与该活动 1 可抽奖 2 今日抽奖 3 游戏结束
        private set

    val payItemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // In the two-column grid, positions 0 and 1 form the first row, so only later rows
                // get a top gap; on a 1080 px screen that gap is 59 px.
                val position = parent.getChildLayoutPosition(view)
                if (position > 1) {
                    outRect.top = (screenWidth * 0.055).toInt()
                } else {
                    outRect.top = 0
                }
                // Even positions are the left column, so they get a right inset and odd positions
                // a left inset; at 1080 px each is 38 px, a 76 px gutter.
                if (position % 2 == 0) {
                    outRect.right = (screenWidth * 0.036).toInt()
                } else {
                    outRect.left = (screenWidth * 0.036).toInt()
                }


            }
        }

    val activeItemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Same two-column scheme as the pay grid with different ratios; at 1080 px the top
                // gap is 60 px and each side inset is 35 px.
                val position = parent.getChildLayoutPosition(view)
                if (position > 1) {
                    outRect.top = (screenWidth * 0.056).toInt()
                }
                if (position % 2 == 0) {
                    outRect.right = (screenWidth * 0.033).toInt()
                } else {
                    outRect.left = (screenWidth * 0.033).toInt()
                }

            }
        }

    private fun initRecyclerViews() {

        val payLayoutManager = GridLayoutManager(context, 2)
        recyPay.layoutManager = payLayoutManager
        recyPay.addItemDecoration(payItemDecoration)
        recyPay.adapter = payAdapter

        val activeLayoutManager = GridLayoutManager(context, 2)
        recyActive.layoutManager = activeLayoutManager
        recyActive.addItemDecoration(activeItemDecoration)
        recyActive.adapter = activeAdapter

        // The lambda is labelled so that statuses 2 (already claimed) and 3 return without doing
        // anything.
        payAdapter.onActionClick = setOnActionClick@{ status, id, position ->

            LogUtil.debugWithTag(LOG_TAG, "status : $status , id : $id , position : $position")

            // 0 做任务充值 1 领取奖品 2 已领取

            when (status) {

                0 -> {
                    // Both paying and claiming need a logged-in user; status 0 sends the user to
                    // the payment screen to finish the recharge task.
                    if (NineShowApplication.currentUser == null) {
                        ToastUtils.showToast("您还未登录")
                    } else {
                        context?.let { ZhiFuActivity.start(it) }
                    }
                }

                1 -> {
                    requestPrize(id, position)
                }

                2 -> return@setOnActionClick

                3 -> return@setOnActionClick
            }

        }

    }

    // Waits one second before closing, and closes only when the host is
    // UserReturnWelfareAndLiveActivity; in any other host it does nothing.
    fun finishHostActivity() {
        llContainer.postDelayed({
            (context as? UserReturnWelfareAndLiveActivity)?.finish()
        }, 1000)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page is refreshed after returning from the payment screen
        // or the lottery.
        HttpClient2.getInstance().get("https://www.liveshow.example/activity/activity_olduserRecallV3/index",
            null,
            object : ResponseCallback<UserReturnActiveResult>() {
                override fun onSuccess(
                    code: Int, msg: String?, data: UserReturnActiveResult?
                ) {
                    // 200 fills the page; 499 means the activity has ended, so the stored
                    // return-user data is reset and the host closes; other codes are ignored.
                    when (code) {

                        200 -> {
                            showActiveData(data?.data)
                        }

                        499 -> { // 该活动已结束
                            UserReturnHelper.resetUserReturnData()
                            ToastUtils.showToast("当前活动已过期")
                            finishHostActivity()
                        }

                        else -> {}
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A null message still shows a toast, with empty text.
                    ToastUtils.showToast(msg ?: "")
                }

            })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_return_welfare
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted so that it runs after the view is attached. On a 1080 px screen the lottery card
        // is 953×701, the pay panel 953×1181, the gift panel 956×1570 and ivLottery 417×417.
        llContainer.post {
            // 抽奖
            rlLottery.layoutParams = rlLottery.layoutParams.also {
                it.width = (screenWidth * 0.883f).toInt()
                it.height = (it.width * 0.736f).toInt()
            }
            // The countdown top margins are 12% of the width, 129 px at 1080 px; the grid margins
            // are 227 px and 224 px.
            tvLottryTimeDown.layoutParams = (tvLottryTimeDown.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.topMargin = (screenWidth * 0.12).toInt()
            }
            // 充值
            llPay.layoutParams = llPay.layoutParams.also {
                it.width = (screenWidth * 0.883f).toInt()
                it.height = (it.width * 1.24f).toInt()

            }

            tvPayTimeDown.layoutParams = (tvPayTimeDown.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.topMargin = (screenWidth * 0.12).toInt()
            }

            recyPay.layoutParams = (recyPay.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.topMargin = (screenWidth * 0.211f).toInt()
            }
            //活动

            llActive.layoutParams = llActive.layoutParams.also {
                it.width = (screenWidth * 0.886f).toInt()
                it.height = (it.width * 1.643f).toInt()

            }


            tvActiveTimeDown.layoutParams = (tvActiveTimeDown.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.topMargin = (screenWidth * 0.12).toInt()
            }

            recyActive.layoutParams = (recyActive.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.topMargin = (screenWidth * 0.2083f).toInt()
            }

            ivLottery.layoutParams = ivLottery.layoutParams.also {
                it.width = (screenWidth * 0.387).toInt()
                it.height = (it.width * 1f).toInt()
            }

        }

        tvLottery.text = getString(R.string.activity_user_return_lottery)
        // After the login check, the action depends on gameStatus from the last fetch or from
        // local updates.
        rlLottery.setOnClickListener {
            if (NineShowApplication.currentUser == null) {
                ToastUtils.showToast("您还未登录")
            } else {
                when (gameStatus) {
                    1 -> {
                        UmengStatistics.onEvent("999079")
                        val dialog = OldUserBackGameDialog.create(context)
                        // Marks today's draw as used locally, so the next tap shows the "already
                        // drawn" toast without waiting for a refetch.
                        dialog.setUserReturnAlreadyLottary {
                            gameStatus = 2
                        }

                        dialog.show()
                    }

                    2 -> ToastUtils.showToast("今天已抽奖，明天再来哦~")
                    3 -> ToastUtils.showToast("该活动已结束")
                    else -> ToastUtils.showToast("您目前还不能抽奖")
                }
            }
        }

        initRecyclerViews()

    }

    // Claims the recharge prize with this id; on success only the clicked row is switched to
    // status 2 (claimed) and redrawn.
    private fun requestPrize(id: Int, position: Int) {
        val params = NSRequestParams()
        params.put("id", id)
        HttpClient2.getInstance().get("https://www.liveshow.example/activity/activity_olduserRecallV3/getRechargePrize",
            params,
            object : JsonCallbackHandler<UserReturnPayResult>() {

                override fun onFailure(code: Int, msg: String?) {
                    LogUtil.debugWithTag(LOG_TAG, "status 0 : $code")
                    ToastUtils.showToast(msg ?: "")
                }

                override fun onSuccess(
                    code: Int, msg: String?, dataString: String?, body: UserReturnPayResult?
                ) {
                    // Every success response shows dataString as a toast, whatever the code.
                    ToastUtils.showToast(dataString ?: "")
                    LogUtil.debugWithTag(LOG_TAG, "status : $code")
                    // Only 200 updates the row, and only while the item at the clicked position
                    // still has the requested id, since a resume refresh may have refilled the
                    // list meanwhile.
                    when (code) {
                        200 -> {
                            // 判断是否和请求时一致
                            if (payItems[position].id == id && position < payAdapter.itemCount) {
                                //更新列表
                                payItems[position].status = 2
                                payAdapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            })
    }

    // Both the pay and the gift countdowns are driven by rechargeList.over_time, and only the
    // lottery uses gameList.time. When a section is missing, its list keeps its old items.
    @SuppressLint("SetTextI18n")
    private fun showActiveData(userReturnData: UserReturnActiveData?) {
        //付费抽奖活动
        tvPayTimeDown?.let {
            it.updateCountdown(
                "活动倒计时: ", userReturnData?.rechargeList?.over_time, "天", "活动已结束"
            )
        }

        //活动
        tvActiveTimeDown?.updateCountdown(
            "活动倒计时: ", userReturnData?.rechargeList?.over_time, "天", "活动已结束"
        )

        // 充值活动领奖列表
        userReturnData?.rechargeList?.list?.let {
            // Clearing and refilling keeps the same list that the adapter holds.
            payItems.run {
                clear()
                addAll(it)
            }
            payAdapter.notifyDataSetChanged()
        }
        userReturnData?.freeBag?.let {
            activeItems.run {
                clear()
                addAll(it)
            }
            activeAdapter.notifyDataSetChanged()
        }

        //抽奖
        userReturnData?.gameList?.apply {
            // Status 0 (not joined) hides the whole lottery card. The gameOver callback moves
            // gameStatus to 3, so later taps report that the activity has ended.
            gameStatus = this.game_status
            tvLottryTimeDown?.updateCountdown(
                "活动倒计时: ", this.time, "天", "活动已结束"
            )
            tvLottryTimeDown?.gameOver = {
                LogUtil.debugWithTag("userReturnTime >> ", "抽奖活动结束")
                gameStatus = 3
            }
            if (gameStatus == 0) {
                rlLottery?.visibility = View.GONE
            } else {
                rlLottery?.visibility = View.VISIBLE
            }
        }
    }
}
