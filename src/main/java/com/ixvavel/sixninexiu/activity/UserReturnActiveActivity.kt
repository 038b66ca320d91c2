/*
 * Shows a recall dialog for returning users and walks them through claiming a free gift bag. Its
 * panels are sized as fractions of the screen width, and initDatas fills a three-column grid from
 * showFreeBag. On confirm, a user with a phone number claims the bag through getFreeBag. A 200
 * status then triggers checkAuth, whose result is stored through UserReturnHelper and decides
 * between the welfare screen and an expiry toast, and the activity then finishes. A user without a
 * phone is sent to phone binding, and a launch with souceType 1 sends a broadcast when destroyed.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.UserReturenActiveAdapter
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.GiftReturnItem
import com.ixvavel.sixninexiu.bean.UserReturnFreeBagResult
import com.ixvavel.sixninexiu.bean.UserReturnPayTaskBean
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.ResponseCallback
import com.ixvavel.sixninexiu.common.stats.UmengStatistics
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.view.UserReturnGridLayoutManager
import com.ixvavel.sixninexiu.view.UserReturnHelper

/**
 * @desc   : 老用户召回活动
 */
class UserReturnActiveActivity : BaseActivity() {
    companion object {
        //高宽比例
        const val FITTER_TOP_IV_WIDTH_PERCENT = 0.87f
        /**
         * Height ratios apply to the fitted width, not the screen: on a 1080 px screen the top
         * image is 0.87*1080=939 px wide and 939*0.3=281 px tall after truncation.
         */
        const val FITTER_TOP_IV_HEIGHT_PERCENT = 0.3f
        const val FITTER_bot_IV_HEIGHT_PERCENT = 0.74f
        const val FITTER_BT_CONFIRM_PERCENT = 0.57f
        const val FITTER_BT_CONFIRM_HEIGHT_PERCENT = 0.157f
        /**
         * Passed with a height ratio of 1.0f, so the close button is square: 0.067*1080=72 px on
         * each side.
         */
        const val FITTER_DIALOG_CLOSE = 0.067f
        /**
         * On a 1080 px screen 0.015*1080 gives a 16 px divider.
         */
        const val ITEM_DIVIDER = 0.015f

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, UserReturnActiveActivity::class.java))
        }

        /**
         * The extra is read back in setContentView under the same "souceType" key.
         */
        fun startActivity(context: Context, souceType: Int) {
            context.startActivity(Intent(context, UserReturnActiveActivity::class.java).apply {
                putExtra("souceType", souceType)
            })
        }
    }

    /**
     * Only the value 1 has an effect, in onDestroy.
     */
    private var souceType = 0

    //适配屏幕宽高
    private val widthScreen: Int by lazy {
        // Lazy, so it is computed on first use by fitterView or the decoration; with no resources
        // it is 0 and every fitted size becomes 0.
        resources?.displayMetrics?.widthPixels ?: 0
    }

    //每个item的间距
    private val divider: Int by lazy { (ITEM_DIVIDER * widthScreen).toInt() }

    private val Tag = UserReturnActiveActivity::class.java.simpleName

    override fun setContentView() {
        setContentView(R.layout.activity_user_return_active)
        // Without the extra this falls back to 0, the same as the one-argument starter.
        souceType = intent.getIntExtra("souceType", 0)
    }

    /**
     * Three spans to match the modulo-3 column logic in the decoration; initDatas sets the layout
     * mode from the item count.
     */
    val layoutManager: UserReturnGridLayoutManager = UserReturnGridLayoutManager(this, 3)

    val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val child = parent.getChildAdapterPosition(view)
            // Column is position modulo 3: the left column gets a right gap, the middle gets both,
            // the right gets a left gap, so neighbours are 2*divider apart; a position of -1 gives
            // -1 here, matches no branch and gets no offsets.
            when (child % 3) {
                0 -> outRect.right = divider
                1 -> {
                    outRect.right = divider
                    outRect.left = divider
                }
                2 -> outRect.left = divider
            }
        }
    }

    /**
     * Filled in place by initDatas with clear and addAll rather than reassigned, and the same list
     * goes to the adapter constructor below.
     */
    var data = mutableListOf<GiftReturnItem>()
    val adapter = UserReturenActiveAdapter(data)

    /**
     * 判断是否绑定手机
     */
    private fun ifUserBindPhone() {
        val phone = NineShowApplication.currentUser?.phone
        // A missing user and an empty or null phone both take the binding branch.
        if (NineShowApplication.currentUser != null && !phone.isNullOrEmpty()) {
            //已绑定手机
            UmengStatistics.onEvent("999072")
            // Claims the bag; the auth check only follows if that request returns 200.
            getFreeBag()
        } else {
            //未绑定手机，跳转至手机绑定界面
            ToastUtils.show(getString(R.string.user_return_bind_phone))
            // The claim is not retried here; the user has to tap confirm again after binding.
            AccountBindPhoneActivity.startActivity(this, 0)
        }
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.ivDialogClose).setOnClickListener {
            UmengStatistics.onEvent("999071")
            finish()
        }
        findViewById<TextView>(R.id.tvDialogConfirm).setOnClickListener {
            ifUserBindPhone()
        }
        findViewById<RecyclerView>(R.id.recyDialog).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyDialog).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recyDialog).adapter = adapter

        //适配View
        findViewById<ImageView>(R.id.ivDialogRule).post {
            fitterView(
                findViewById<ImageView>(R.id.ivDialogRule),
                FITTER_TOP_IV_WIDTH_PERCENT,
                FITTER_TOP_IV_HEIGHT_PERCENT
            )
            // Only the width is fitted here; the middle block keeps its layout height.
            fitterView(
                findViewById<LinearLayout>(R.id.llDialogMiddle),
                FITTER_TOP_IV_WIDTH_PERCENT
            )
            fitterView(
                findViewById<RelativeLayout>(R.id.rlDialogBot),
                FITTER_TOP_IV_WIDTH_PERCENT, FITTER_bot_IV_HEIGHT_PERCENT
            )
            fitterView(
                findViewById<TextView>(R.id.tvDialogConfirm),
                FITTER_BT_CONFIRM_PERCENT, FITTER_BT_CONFIRM_HEIGHT_PERCENT
            )
            fitterView(
                findViewById<ImageView>(R.id.ivDialogClose),
                FITTER_DIALOG_CLOSE, 1.0f
            )
        }
    }

    /**
     * 检查用户挽回活动身份
     */
    private fun checkAuthorStatus() {
        HttpClient2.getInstance()
            .request("https://www.liveshow.example/activity/activity_olduserRecallV3/checkAuth", null,
                object : ResponseCallback<UserReturnPayTaskBean>() {
                    override fun onSuccess(
                        statusCode: Int,
                        rawJsonResponse: String?,
                        response: UserReturnPayTaskBean?
                    ) {
                        LogUtil.debugWithTag("user_return_tag >> : ", response.toString())
                        // Only a 200 status stores the result, but the flag is read and the
                        // activity finishes on every success callback.
                        if (statusCode == 200) {
                            UserReturnHelper.saveUserReturnData(response)
                        }
                        if (!UserReturnHelper.isReturnFlag()) {
                            UserReturnWelfareAndLiveActivity.startActivity(this@UserReturnActiveActivity)
                        } else {
                            ToastUtils.show("当前活动已过期")
                        }
                        finish()

                    }

                    // Failure is ignored, so the dialog stays open with no message.
                    override fun onFailure(statusCode: Int, errorMsg: String) {
                    }
                })
    }

    /**
     * 按比例适配
     */
    private fun fitterView(view: View, width: Float, height: Float? = null) {
        val layoutParams = view.layoutParams
        // Width is a fraction of the screen width, and height is a fraction of that fitted width;
        // both are truncated by toInt.
        layoutParams.width = (width * widthScreen).toInt()
        if (height != null) {
            LogUtil.debugWithTag(Tag, "height  : ${(layoutParams.width * height).toInt()}")
            layoutParams.height = (layoutParams.width * height).toInt()
        }
        // Assigning the params back is what makes the view lay out again with the new size.
        view.layoutParams = layoutParams
    }

    override fun initDatas() {
        HttpClient2.getInstance().request("https://www.liveshow.example/activity/activity_olduserRecallV3/showFreeBag", null,
            object : JsonCallbackHandler<UserReturnFreeBagResult>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: UserReturnFreeBagResult?
                ) {
                    // A non-200 status leaves the grid and name unchanged and only shows the
                    // server message.
                    if (statusCode == 200) {
                        response?.data?.userInfo?.let {
                            findViewById<TextView>(R.id.tvDialogUserName).text =
                                it.nickname ?: "--"
                        }
                        response?.data?.giftInfo?.let {
                            data.clear()
                            data.addAll(it)
                            // The layout mode is set from the new count before the adapter is
                            // notified, so the grid is laid out for that count.
                            layoutManager.setLayoutMode(data.size)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        ToastUtils.show(message ?: "")
                    }
                }
            })

    }

    private fun getFreeBag() {
        HttpClient2.getInstance().request("https://www.liveshow.example/activity/activity_olduserRecallV3/getFreeBag", null,
            object : JsonCallbackHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtils.show(errorMsg ?: "")
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    // The server message is shown for any status; the auth check runs only on 200.
                    ToastUtils.show(message ?: "")
                    if (statusCode == 200)
                        checkAuthorStatus()
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only launches that passed souceType 1 send this broadcast on destroy.
        if (souceType == 1)
            BroadcastManager.getInstance()
                .sendBroadcast("ACTION_USER_RETURN_PUSH_DIALOG")
    }

}
