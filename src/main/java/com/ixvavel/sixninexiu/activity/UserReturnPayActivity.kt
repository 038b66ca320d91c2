/*
 * Shows a two-column grid of recharge reward items for a returning-user event, plus the amount
 * recharged so far and an event countdown. The list is fetched again in each onResume and copied
 * into the shared data list that backs the adapter. Tapping an item either opens the payment
 * screen or posts a claim request; a successful claim changes that item's status to 2 in place.
 * Text and list margins are set after layout from the frame heights, and grid spacing is set from
 * the screen width.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.UserReturenPayAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.UserReturnPayItem
import com.ixvavel.sixninexiu.bean.UserReturnPayResult
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.pay.ZhiFuActivity
import com.ixvavel.sixninexiu.view.UserReturnHelper
import com.ixvavel.sixninexiu.view.dialog.UserReturnRuleDialog
import kotlinx.android.synthetic.main.activity_user_return_pay.*

class UserReturnPayActivity : BaseActivity() {

    // Read once on first use. It is 0 when resources are unavailable, which makes every decoration
    // offset 0.
    private val widthScreen by lazy {
        resources?.displayMetrics?.widthPixels ?: 0
    }
    // Owned by the activity and handed to the adapter, so changes made in place show up after a
    // notify call. Each refresh replaces its whole contents.
    private val data = arrayListOf<UserReturnPayItem>()
    val adapter= UserReturenPayAdapter(data)


    // Fractions of a frame's measured height or of the screen width. For example, on a 1080 px
    // wide screen the left decoration is 34 px (34.56 truncated) and the top decoration is 59 px.
    companion object{
        private const val TEXTVIEW_CUTDOWN = 0.5
        private const val TEXTVIEW_USER_PAY= 0.055
        private const val RECY_POSITION = 0.1
        const val RECY_TOP_MARGIN = 0.1516
        const val RECY_ITEM_PERCENT = 0.801
        const val RECY_ITEM_WIDTH = 0.38
        const val RECY_ITEM__DECORATION_TOP = 0.055
        const val RECY_ITEM__DECORATION_LEFT = 0.032
        private val Tag = UserReturnPayActivity::class.java.simpleName
        // A response status that onResume treats as the event having ended.
        const val USER_RETURN_ACTIVITY_OVER = 499
        fun startActivity(context: Context){
            context.startActivity(Intent(context,UserReturnPayActivity::class.java))
        }
    }

    // id identifies the reward to claim, and pos is the adapter position that was tapped.
    private fun receivePayResult(id:Int,pos:Int){
        NSRequestParams().apply {
            put("id",id)
            val url = "https://www.live-host.example/activity/activity_olduserRecallV3/getRechargePrize"
            HttpClient2.getInstance().post(url, this, object : JsonCallbackHandler<UserReturnPayResult>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil.debugWithTag(Tag,"status 0 : $statusCode")
                    ToastUtils.show(errorMsg?:"")
                }

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UserReturnPayResult?) {

                    ToastUtils.show(message?:"")
                    LogUtil.debugWithTag(Tag,"status : $statusCode")
                    if (statusCode == 200){
                        // onResume can replace the list between the tap and this response. The row
                        // is only updated if pos is still in range and still holds the same id;
                        // otherwise only the toast is shown.
                        if (pos < adapter.itemCount && data[pos].id == id){
                            data[pos].status = 2
                            adapter.notifyItemChanged(pos)
                        }
                    }
                }

            })
        }
    }

    // Posts finish to the countdown view's queue, so the screen closes about a second later
    // instead of at once.
    fun finishDelay(){//延迟 1 秒结束
        tvReturnCutdown.postDelayed({
            finish()
        },1000)
    }

    override fun initViews() {
        //设置RecyclerView
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            // With two columns, positions 0 and 1 form the first row and get no top gap. Even
            // positions are in the left column and get a right offset; odd positions get a left
            // offset. For example, at 1080 px the columns end up 68 px apart.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                if (pos > 1)
                    outRect.top = (widthScreen * RECY_ITEM__DECORATION_TOP).toInt()
                if (pos % 2 == 0)
                    outRect.right = (widthScreen * RECY_ITEM__DECORATION_LEFT).toInt()
                else
                    outRect.left = (widthScreen * RECY_ITEM__DECORATION_LEFT).toInt()
            }
        }
        //设置动态位置（TextView 和 RecyclerView）
        recyReturn.setLayoutManager(GridLayoutManager(this,2))
        recyReturn.addItemDecoration(itemDecoration)
        recyReturn.setAdapter(adapter)

        // Runs after layout, when the frames' measuredHeight values are real rather than 0. For
        // example, an 800 px top frame gives the countdown a 400 px top margin.
        tvReturnCutdown.post {
            var params = tvReturnCutdown.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                val y = (returnFrameTop.measuredHeight * TEXTVIEW_CUTDOWN).toInt()
                params.topMargin = y
            }
            tvReturnCutdown.layoutParams = params

            params = tvReturnPay.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null){
                val y = (returnFrameBot.measuredHeight* TEXTVIEW_USER_PAY).toInt()
                params.topMargin = y
            }
            tvReturnPay.layoutParams = params

            // For example, a 1000 px bottom frame gives the list a 151 px top margin.
            params = recyReturn.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null){
                val y = (returnFrameBot.measuredHeight* RECY_TOP_MARGIN).toInt()
                params.topMargin = y
            }
            recyReturn.layoutParams = params
        }


        returnViewCancel.setOnClickListener {
            finish()
        }
        returnViewRule.setOnClickListener {
            UserReturnRuleDialog(this, 0).show()
        }


        // The adapter reports the item's status, id and position. Only status 0 and 1 lead to an
        // action; any other status is logged and ignored.
        adapter.onActionClick = { status, id, pos ->
            LogUtil.debugWithTag(Tag,"status : $status , id : $id , position : $pos")
            when(status){
                // 去充值
                0-> {
                    // If no user is logged in, only a toast is shown.
                    if (NineShowApplication.currentUser == null) ToastUtils.show("您还未登录") else
                        ZhiFuActivity.start(this)

                }
                // 领取充值奖励
                1->{
                    receivePayResult(id,pos)
                }

            }

        }

    }


    @SuppressLint("SetTextI18n")
    override fun initDatas() {
    }

    // Reloads on every resume, so coming back from the payment screen shows the new list and
    // total.
    override fun onResume() {
        super.onResume()
        //刷新数据
        val url = "https://www.live-host.example/activity/activity_olduserRecallV3/rechargeList"
        HttpClient2.getInstance().post(url,null,object : ResponseCallback<UserReturnPayResult>(){
            override fun onSuccess(statusCode: Int, rawJsonResponse: String?, response: UserReturnPayResult?) {
                if (statusCode == 200) {
                    // The list is replaced only if the response contains one; a missing list keeps
                    // the old items. The total, with 0 when money is missing, and the countdown
                    // are still updated.
                    response?.data?.list?.let {
                        data.clear()
                        data.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                    tvReturnPay.text = "已充值 ${response?.data?.money?:0} 元"
                    tvReturnCutdown.updateCountdown("活动倒计时: ",response?.data?.over_time,"天","活动已结束")

                } else if (statusCode == USER_RETURN_ACTIVITY_OVER){
                    // Clears the stored event data, shows a toast, and then closes the screen
                    // after the delay.
                    UserReturnHelper.resetUserReturnData()
                    ToastUtils.show("当前活动已过期")
                    finishDelay()
                }
            }
            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }
        })

    }

    override fun setContentView() {
        setContentView(R.layout.activity_user_return_pay)
    }

}
