/*
 * Bottom-docked dialog for a voice room's VIP seat. It shows who holds the seat, and then either
 * the viewer's remaining time on it or how close the viewer is to qualifying. setInfo stores the
 * seat data and reruns initData, and initView also runs initData, so whichever comes last fills
 * the views. When the viewer holds the seat, takePopuWindow starts a one-second RxJava interval
 * that redraws the time through prepareTimer and dismisses near zero. The post button sends the
 * room id to the mic endpoint, and the dialog closes on success or failure.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.VoiceMicListBean
import com.ixvavel.sixninexiu.bean.VoiceTokenResult
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiConfig
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.ImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.view.CircleImageFrameView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveMoreVoiceGuestDialog(
    context: Context,
    private var roomInfo: RoomInfo
) : BaseDialog(context) {

    /**
     * Kept from the constructor so format strings and span colours can be read from resources;
     * initData and prepareTimer skip that work when it is null.
     */
    private var mContext: Context? = null

    init {
        mContext = context
        LogUtil.debugWithTag(TAG, "$roomInfo")
    }

    /**
     * Both are set only while a countdown runs, and reloadGetSecurity disposes only when both are
     * non-null.
     */
    private var countDownObserver: Observer<Long>? = null
    private var vipInfoBean: VoiceTokenResult? = null
    private var codeCountDownSub: Disposable? = null


    /** 上麦按钮  */
    private var btnLianmaiPost: Button? = null

    private var headRootCl: ConstraintLayout? = null

    /** 贵宾位剩余时间  */
    private var mNoHeadphonesTimeTv: TextView? = null

    private var mNoConnectMacTitleTv: TextView? = null

    /** 显示用户昵称  */
    private var bomNameTv: TextView? = null
    private var userEmptyIv: ImageView? = null
    private var userIconIv: CircleImageFrameView? = null

    /** 贵宾资格提示  */
    private var tvNoHeadphonesTitle: TextView? = null


    /**
     * Docks the dialog window at the bottom of the screen; a null window is ignored.
     */
    override fun getWindows(windows: Window?) {
        super.getWindows(windows)
        windows?.setGravity(Gravity.BOTTOM)
    }

    override fun initEvents() {
        super.initEvents()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * Stops any running countdown before the dialog goes away, so the interval does not keep
     * calling prepareTimer after a back press or an outside touch.
     */
    override fun cancel() {
        reloadGetSecurity()
        super.cancel()
    }

    override fun getContentView(): Int {
        return R.layout.pw_voice_lianmai_guest
    }

    override fun initView() {
        super.initView()
        btnLianmaiPost = findViewById<View>(R.id.btn_lianmai_post) as Button?
        headRootCl = findViewById<View>(R.id.cl_head_root) as ConstraintLayout?
        mNoConnectMacTitleTv = findViewById<View>(R.id.tv_no_lian_mai_title) as TextView?
        mNoHeadphonesTimeTv = findViewById<View>(R.id.tv_no_headphones_time) as TextView?
        bomNameTv = findViewById<View>(R.id.tv_bom_name) as TextView?
        bomNameTv?.setSelected(true);
        userEmptyIv = findViewById<View>(R.id.user_empty_icon) as ImageView?
        userIconIv = findViewById<View>(R.id.iv_user_icon) as CircleImageFrameView?
        tvNoHeadphonesTitle = findViewById<View>(R.id.tv_no_headphones_title) as TextView?
        //上麦
        initListener()
        // Covers setInfo having been called before the views were found, when its own initData
        // call could only skip the still-null views.
        initData()
    }

    private fun initData() {
        // the seat's data comes with setInfo, after initView
        if (vipInfoBean?.data == null) return
        this?.btnLianmaiPost?.visibility = View.VISIBLE
        // When isStealth is 0, the nickname is shown, or a fallback label when it is empty, and
        // the avatar loads with a placeholder. Any other value, null included, shows the mystery
        // icon and label.
        when (vipInfoBean?.data?.isStealth) {
            0 -> {
                var name = vipInfoBean?.data?.nickname
                if (!TextUtils.isEmpty(name)) {
                    bomNameTv?.setText(vipInfoBean?.data?.nickname)
                } else {
                    bomNameTv?.setText("贵宾位")
                }
                ImageLoader.loadCircleImage(
                    context,
                    vipInfoBean?.data?.headimage,
                    userIconIv,
                    R.drawable.icon_vippostion_pop
                )
            }
            else -> {
                userIconIv?.setImageResource(R.drawable.sendgift_mystery_head_icon)
                bomNameTv?.setText("神秘人")
            }
        }

        //当前用户就是贵宾位上的用户
        if (vipInfoBean?.data?.vipUid.toString().equals(NineShowApplication.currentUser?.uid.toString())) {
            // The viewer holds the seat, so the qualification hint is swapped for the time views.
            // Any earlier countdown is cleared before a new one starts from endTime, and the post
            // button is hidden.
            tvNoHeadphonesTitle?.visibility = View.GONE
            mNoHeadphonesTimeTv?.visibility = View.VISIBLE
            mNoConnectMacTitleTv?.visibility = View.VISIBLE
            LogUtil.debugWithTag(TAG, "您的贵宾位还剩余    $vipInfoBean")
            reloadGetSecurity()
            // A missing endTime becomes 0, which gives a negative remaining time, so
            // takePopuWindow returns without starting a timer.
            takePopuWindow(vipInfoBean?.data?.endTime ?: 0)
            this?.btnLianmaiPost?.visibility = View.GONE
            return
        }
        tvNoHeadphonesTitle?.visibility = View.VISIBLE
        mNoHeadphonesTimeTv?.visibility = View.GONE
        mNoConnectMacTitleTv?.visibility = View.GONE

        mContext?.let {
            val builder: SpannableStringBuilder =
                (if (vipInfoBean?.data?.myMoney!! >= vipInfoBean?.data?.vipMoney!!) {
                    SpannableStringBuilder("现在您已具备贵宾资格，欢迎您上位")
                } else {
                    if (vipInfoBean?.data?.myMoney!! <= 0 || TextUtils.isEmpty(vipInfoBean?.data?.nickname)) {
                        var message = String.format(
                            mContext!!.getString(R.string.popu_tips_guest),
                            vipInfoBean?.data?.vipMoney)
                        var builder = SpannableStringBuilder(message)
                        var colorSpan = mContext?.resources?.getColor(R.color.c_ff3d55)
                        colorSpan?.let {
                            val foregroundColorSpan = ForegroundColorSpan(colorSpan)
                            // The colour starts at index 7 and covers the digits of vipMoney plus
                            // two more characters, so vipMoney 5000 colours indices 7 to 13. These
                            // positions depend on the popu_tips_guest text.
                            builder.setSpan(foregroundColorSpan, 7, 7 + vipInfoBean?.data?.vipMoney.toString().length + 2,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        builder
                    } else {
                        var message = String.format(mContext!!.getString(R.string.popu_tips_guest_money),
                            vipInfoBean?.data?.vipMoney!! - vipInfoBean?.data?.myMoney!!)
                        var builder = SpannableStringBuilder(message)
                        var colorSpan = mContext?.resources?.getColor(R.color.c_ff3d55)
                        colorSpan?.let {
                            // The shortfall gets the same colouring from index 2: vipMoney 5000
                            // and myMoney 1200 give 3800, four digits, so the span runs from 2 to
                            // 8.
                            builder.setSpan(
                                ForegroundColorSpan(colorSpan),
                                2,
                                2 + (vipInfoBean?.data?.vipMoney!! - vipInfoBean?.data?.myMoney!!).toString().length + 2,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        builder
                    }
                })
            tvNoHeadphonesTitle?.text = builder
        }
    }


    private fun initListener() {
        btnLianmaiPost?.setOnClickListener {
            // Clicks from a viewer who is not logged in send no request.
            if (NineShowApplication.currentUser == null) return@setOnClickListener
            LogUtil.errorWithTag(TAG, "POST_SET_VIP_SEAT  $roomInfo")
            val params = NSRequestParams()
            params.put("rid", roomInfo.rid)
            HttpClient.getInstance().post(
                ApiConfig.getInstance().voiceMicUrl, params, object : JsonHttpResponseHandler<VoiceMicListBean>() {
                // Any response closes the dialog, and a code other than 200 also shows the server
                // message as a toast.
                override fun onSuccess(i: Int, s: String?, javaBean: VoiceMicListBean?) {
                    security()
                    javaBean?.let {
                        if (it.code != 200)
                            ToastUtils.showToast(it.message)
                    }


                }

                override fun onFailure(i: Int, s: String?) {
                    LogUtil.infoWithTag(TAG, "onFailure $i  $s")
                    // A failure callback with status 200 broadcasts show_gift_dialog before the
                    // dialog closes.
                    if (i == 200)
                        BroadcastManager.getInstance().sendBroadcast("show_gift_dialog")

                    security()
                }
            })
        }

    }


    /**
     * This offset is subtracted from the remaining seconds in takePopuWindow. Nothing in this
     * class changes it, so the countdown uses the full remaining time.
     */
    private var mTime = 0

    /** 显示贵宾位剩余时间  */
    fun prepareTimer(time: Int) {
        LogUtil.debugWithTag(TAG, "您的贵宾位还剩余$time")
        // Splits the seconds into minutes and seconds, padding seconds below 10 with a zero: 125
        // becomes 2 and 5, shown as 2分05秒.
        val minu = time / 60
        val sec = time % 60
        var time = minu.toString() + "分" + sec + "秒"
        if (sec < 10) {
            time = minu.toString() + "分0" + sec + "秒"
        }
        LogUtil.debugWithTag(TAG, "您的贵宾位还剩余$time")
        val text = "(\u60A8\u7684\u8D35\u5BBE\u4F4D\u8FD8\u5269\u4F59$time)"
        val builder = SpannableStringBuilder(text)
        // The colour runs from index 9 up to, but not including, the last character; the length
        // check keeps index 9 inside the text.
        if (mContext != null && text.length > 9) {
            val colorSpan = mContext!!.resources.getColor(R.color.c_ff3d55)
            builder.setSpan(ForegroundColorSpan(colorSpan), 9, text.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        mNoHeadphonesTimeTv?.text = builder
    }


    /** 重置倒计时  */
    fun reloadGetSecurity() {
        // Does nothing when no countdown is set. Otherwise it disposes the subscription and clears
        // both fields, so a later takePopuWindow starts fresh.
        if (codeCountDownSub != null && countDownObserver != null) {
            codeCountDownSub?.dispose()
            codeCountDownSub = null
            countDownObserver = null
        }
    }


    /** 释放popu  */
    fun security() {
        // Stops the countdown before dismissing, so no tick arrives after the dialog closes.
        reloadGetSecurity()
        dismiss()
    }

    /**
     * Replaces the room and seat data and redraws at once; views not yet found are skipped by the
     * safe calls.
     */
    fun setInfo(roomInfo: RoomInfo, response: VoiceTokenResult) {
        this.roomInfo = roomInfo
        this.vipInfoBean = response
        initData()
    }


    /**倒计时消失 */
    fun takePopuWindow(endTime: Int) {
        // The remaining seconds are endTime minus the current Unix time in seconds: endTime
        // 1000090 at time 1000000 gives elapse 90.
        val ts = (System.currentTimeMillis() / 1000).toInt()
        var elapse = endTime - ts
        LogUtil.debugWithTag(TAG, "-----take----$endTime")
        val nSecond: Int
        if (mTime == 0) {
            nSecond = elapse
        } else {
            nSecond = elapse - mTime
        }
        // Nothing starts if the seat has already expired or the offset uses up all the remaining
        // time.
        if (elapse <= 0 || nSecond <= 0) {
            return
        }
        countDownObserver = object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                codeCountDownSub = d
            }

            // Ticks start at 0 one second after subscribing, so with nSecond 90 the label shows
            // 90, 89 and so on down to 1. At tick 89 the value reaches 1 and security dismisses
            // the dialog.
            override fun onNext(aLong: Long) {
                prepareTimer(nSecond - aLong.toInt())
                if ((nSecond - aLong).toInt() == 1) {
                    security()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                dismiss()
                reloadGetSecurity()
            }

            override fun onComplete() {
                reloadGetSecurity()
            }
        }
        // take(elapse) caps the ticks at the remaining seconds, so the stream completes on its own
        // if security has not disposed it first. Ticks arrive on the main thread, where the views
        // are updated.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(elapse.toLong())
            .subscribe(countDownObserver as Observer<in Long>)

    }

    companion object {
        private val TAG = LiveMoreVoiceGuestDialog::class.java.simpleName
    }
}
