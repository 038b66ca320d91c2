/*
 * Shows a card dialog for an activity item. When dstUid is non-empty the card is given to that
 * user, and when it is empty the current user claims it. During data initialisation, getData
 * fetches the card's cover, count and expiry for uniKey. It then styles the single action button
 * from that reply and from the status passed in. A tap either just dismisses the dialog or calls
 * sendData, which posts to a give or claim endpoint chosen by dstUid and closes the dialog after
 * the reply. Inside a live room the window sits at the bottom and gets a bottom spacer sized from
 * the screen width.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.qcloud.tim.uikit.PushContants
import org.json.JSONObject

/**
 * 活动吉喵 卡片弹窗
 */
class ActivityJiMiaoCardDialog(
    context: Context,
    //赠送给谁，如果为空表示自领，不为空表示赠送
    val dstUid: String,
    //卡片的uniKey
    val uniKey: String,
    //状态，为0且卡片未过期时按钮可用
    val status: Int
) : BaseDialog(context), View.OnClickListener {

    /**
     * Read once from the application context on first use, so a later change in screen width is
     * not seen by this dialog.
     */
    private val screenWidth: Int by lazy {
        NineShowApplication.appContext.resources.displayMetrics.widthPixels
    }

    override fun getContentView(): Int {
        return R.layout.dialog_activity_jimiao_card
    }

    /**
     * Bottom gravity is applied only while the live-room flag is set; otherwise the BaseDialog
     * window setup stands unchanged.
     */
    override fun getWindows(window: Window?) {
        super.getWindows(window)
        if (PushContants.ISINLIVEROOM) {
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * The fetch starts during data initialisation, so the button keeps its layout text and
     * background until getData's reply arrives.
     */
    override fun initDatas() {
        super.initDatas()
        getData()
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<TextView>(R.id.btn_activity_jimiao_look).setOnClickListener(this)
    }

    override fun initView() {
        super.initView()
        if (PushContants.ISINLIVEROOM) {
            // 直播间内按屏幕宽度调整底部留白的高度
            val bottomView = findViewById<View>(R.id.bottom_view)
            val layoutParams = bottomView.layoutParams
            layoutParams.width = 100
            // The spacer height is a fraction of screen width; for example, 1080 px wide gives
            // (1080 * 0.06666).toInt() = 71 px.
            layoutParams.height = (screenWidth * 0.06666).toInt()
            bottomView.layoutParams = layoutParams
        }
    }

    override fun onClick(view: View?) {
        // Taps that arrive when the dialog is not showing are ignored, so no request starts after
        // it has closed.
        if (!isShowing) {
            return
        }
        when (view?.id) {
            com.ixvavel.sixninexiu.appunion.R.id.btn_activity_jimiao_look -> {
                // If the button's background equals the disabled drawable that getData sets, the
                // tap only closes the dialog; otherwise it posts the give or claim.
                if (findViewById<TextView>(R.id.btn_activity_jimiao_look).background == ContextCompat.getDrawable(
                        context,
                        R.drawable.btn_activity_jimiao_card_no
                    )
                ) {
                    dismiss()
                } else {
                    sendData()
                }

            }
        }

    }

    // 根据 dstUid存不存在判断赠送状态
    fun sendData() {
        // The endpoint depends on dstUid: a non-empty value adds dstuid and uses the give
        // endpoint, while an empty value uses the claim endpoint without it. Both add uni_key.
        var url = ""
        val params = NSRequestParams()
        if (!TextUtils.isEmpty(dstUid)) {
            params.put("dstuid", dstUid)
            url = "https://www.showroom.example/activity/activity_2021JiMiao/giveAskerMiao"
        } else {
            url = "https://www.showroom.example/activity/activity_2021JiMiao/getClaimMiao"
        }

        params.put("uni_key", uniKey)
        HttpClient2.getInstance().post(url, params, object : JsonCallbackHandler<BaseResultInfo>() {
            // A failed request shows the server message and closes the dialog if it is still
            // showing.
            override fun onFailure(statusCode: Int, message: String?) {
                ToastUtils.show(message)
                if (isShowing) {
                    dismiss()
                }
            }

            override fun onSuccess(
                statusCode: Int,
                response: String?,
                msg: String?,
                info: BaseResultInfo?
            ) {
                // A null body returns without a toast and leaves the dialog open.
                if (response == null || context == null) {
                    return
                }
                try {
                    val json = JSONObject(response)
                    val code = json.optInt("code")
                    val message = json.optString("message")
                    // Both 200 and 402 notify the caller with uniKey. Any other code only shows
                    // the message, so a reply with code 500 toasts its message and closes the
                    // dialog without a callback.
                    if (code == 200 || code == 402) {
                        onSubmitInterface?.onSubmit(uniKey)
                    }
                    ToastUtils.show(message)
                    if (isShowing) {
                        dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A body that does not parse as JSON shows a fixed toast chosen by dstUid,
                    // then the dialog closes.
                    ToastUtils.show(if (!TextUtils.isEmpty(dstUid)) "赠送" else "领取卡片失败")
                    if (isShowing) {
                        dismiss()
                    }
                }
            }

        })
    }

    // 获取卡片信息
    private fun getData() {
        val params = NSRequestParams()
        params.put("uni_key", uniKey)
        // The type is "send" when giving and "claim" when claiming, which is the same dstUid test
        // that sendData uses.
        params.put("type", if (!TextUtils.isEmpty(dstUid)) "send" else "claim")
        HttpClient2.getInstance().get("https://www.showroom.example/activity/activity_2021JiMiao/getUserStockMiaoInfo", params, object : JsonCallbackHandler<BaseResultInfo>() {
            // A failure only toasts a non-empty message; the dialog stays open with its button
            // unstyled.
            override fun onFailure(statusCode: Int, message: String?) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message)
                }
            }

            override fun onSuccess(
                statusCode: Int,
                response: String?,
                msg: String?,
                info: BaseResultInfo?
            ) {
                if (response != null) {
                    try {
                        val json = JSONObject(response)
                        val code = json.optInt("code")
                        val message = json.optString("message")
                        // Only code 200 reads the data object. Other codes toast the message, or a
                        // generic failure text when the message is empty.
                        if (code == 200) {
                            val data = json.optJSONObject("data")
                            // data is used without a null check, so a 200 reply without a data
                            // object ends in the catch block and shows the generic failure toast.
                            val coverUrl = data.optString("cover_url")
                            val count = data.optInt("count") //数量
                            val isExpire = data.optInt("is_expire") // 是否过期

                            // The label and text colour follow the mode: giving shows a give-one
                            // label and claiming shows an accept label.
                            if (!TextUtils.isEmpty(dstUid)){
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).text = "赠送1只"
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).setTextColor(Color.parseColor("#FFD18D"))
                            }else{
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).text = "收下"
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).setTextColor(Color.parseColor("#FB2418"))
                            }

                            // 状态为0 且未过期
                            if (status == 0 && isExpire == 0) {
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).isEnabled = true
                                if (!TextUtils.isEmpty(dstUid)){
                                    findViewById<TextView>(R.id.btn_activity_jimiao_look).background = ContextCompat.getDrawable(context, R.drawable.btn_activity_jimiao_card_give)
                                }else{
                                    findViewById<TextView>(R.id.btn_activity_jimiao_look).background = ContextCompat.getDrawable(context, R.drawable.activity_im_jimiao_card_btn)
                                }

                            } else {
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).isEnabled = false
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).setTextColor(Color.parseColor("#FFFFFF"))
                                findViewById<TextView>(R.id.btn_activity_jimiao_look).background = ContextCompat.getDrawable(context, R.drawable.btn_activity_jimiao_card_no)
                            }

                            //卡片数量
                            if (count <= 0) {
                                findViewById<RoundTextView>(R.id.tv_miao_count).visibility = View.GONE
                            } else {
                                findViewById<RoundTextView>(R.id.tv_miao_count).visibility = View.VISIBLE
                                findViewById<RoundTextView>(R.id.tv_miao_count).text = count.toString()
                            }
                            // The cover is loaded without cache on every fetch.
                            ImageLoader.loadImageNoCache(context, coverUrl, findViewById<ImageView>(R.id.iv_jimiao_card_icon))
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message)
                            } else {
                                ToastUtils.show("获取失败")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.show("获取失败")
                    }
                }
            }

        })
    }

    /**
     * Must be set before the post reply arrives to receive the success; while it is null, results
     * are only toasted.
     */
    var onSubmitInterface: OnSubmitInterface? = null

    /**
     * 赠送或领取成功回调
     */
    interface OnSubmitInterface {
        /**
         * Receives the same uniKey that the dialog was built with.
         */
        fun onSubmit(uniKey: String)
    }
}
