/*
 * Shows a full-width gift animation laid out on a 750 by 1334 unit design canvas, with close, hug
 * and no-notification buttons placed around a frame box scaled to screen pixels. The constructor
 * sizes and positions everything once. attach builds the player, routes its logs and registers
 * this view for callbacks. playFile then starts playback on a background thread. Config ready,
 * completion and destroy are relayed to the listener as onPrepared, onComplete and onError, while
 * failures are only logged.
 */
package com.ixvavel.sixninexiu.view.alphaVideo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ALog

import java.io.File

class VideoGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?  = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAnimListener {

    /**
     * MODE_TOP and MODE_SIDE choose which margins setMargins writes. WIDTH_SCALE is button width
     * as a share of frame width, and HEIGHT_SCALE is button height as a share of that width.
     */
    companion object {
        const val TAG = "VideoGiftView >> "
        const val MODE_TOP = 0
        const val MODE_SIDE = 1
        const val WIDTH_SCALE: Float = 0.42f
        const val HEIGHT_SCALE: Float = 0.314f
    }

    val density by lazy { context.resources.displayMetrics.density }

    val screenWidth by lazy { context.resources.displayMetrics.widthPixels }

    val screenHeight by lazy { context.resources.displayMetrics.heightPixels }

    /**
     * Design canvas as width then height; the view keeps this aspect ratio at full screen width.
     */
    val allFrame = intArrayOf(750, 1334)

    val arrFrame = intArrayOf(112, 223, 642, 1025) // 左,上,右,下

    private val videoContainer: RelativeLayout

    private var animView: AnimView? = null

    private var listener: VideoGiftListener? = null


    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        // init ui
        videoContainer = findViewById(com.ixvavel.sixninexiu.appunion.R.id.video_view)
        val videoRoot = findViewById<RelativeLayout>(R.id.video_view)
        val lp = videoRoot.layoutParams
        // On a 1080-pixel-wide screen the height is 1334 * 1080 / 750 = 1920.96, truncated to
        // 1920.
        val heightOf = { w: Int -> (allFrame[1].toFloat() * w / allFrame[0]).toInt() }
        lp.width = screenWidth
        lp.height = heightOf(screenWidth)
        videoRoot.layoutParams = lp
        // ratio maps canvas units to pixels; at 1080 pixels it is 1.44, so the frame is 530 * 1.44
        // = 763.2 pixels wide.
        val ratio = screenWidth.toFloat() / allFrame[0];
        val frameRealWidth = (arrFrame[2] - arrFrame[0]) * ratio
        LogUtil.debugWithTag(TAG, "ratio : $ratio , frameRealWidth : $frameRealWidth")

        // Each button is 42% of the frame width, and its height is 31.4% of that width: 763.2
        // gives 320 by 100 pixels.
        setSize(findViewById<ImageView>(R.id.ivHug), { (frameRealWidth * WIDTH_SCALE).toInt() }, { it -> (it * HEIGHT_SCALE).toInt() })
        setSize(findViewById<ImageView>(R.id.ivNoNotification), { (frameRealWidth * WIDTH_SCALE).toInt() }, { it -> (it * HEIGHT_SCALE).toInt() })
        // Puts the button row 20 dp below the frame's bottom edge, e.g. 1025 * 1.44 = 1476 pixels
        // plus 20 * density.
        setMargins(findViewById<LinearLayout>(R.id.llBt), MODE_TOP) {
            val marginTop = arrFrame[3] * ratio + density * 20
            marginTop.toInt()
        }
        // Aligns the close button with the frame's top edge, 24 dp left of its right edge; nothing
        // is written when the params carry no margins.
        findViewById<ImageView>(R.id.ivClose).apply {
            val marginTop = (arrFrame[1] * ratio).toInt()
            val marginLeft = (arrFrame[2] * ratio - density * 24).toInt()
            val closeLp = layoutParams as? ViewGroup.MarginLayoutParams
            closeLp?.topMargin = marginTop
            closeLp?.leftMargin = marginLeft
            closeLp?.let { layoutParams = it }
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { listener?.onClose() }
        findViewById<ImageView>(R.id.ivHug).setOnClickListener { listener?.onHug() }
        findViewById<ImageView>(R.id.ivNoNotification).setOnClickListener { listener?.onNoNotification() }

    }

    private fun getResourceLayout(): Int {
        return R.layout.view_video_gift
    }

    /**
     * MODE_SIDE writes the same value to the left and right margins, and other modes change none.
     * The params are set back on the view so the new margins get laid out.
     */
    private fun <T : View> setMargins(view: T, mode: Int, marginOf: (T) -> Int) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        when (mode) {
            MODE_TOP -> lp?.topMargin = marginOf.invoke(view)
            MODE_SIDE -> {
                lp?.leftMargin = marginOf.invoke(view)
                lp?.rightMargin = marginOf.invoke(view)
            }
        }
        view.layoutParams = lp
    }

    /**
     * When heightOf is given, height is derived from the computed width; otherwise the existing
     * height stays.
     */
    private fun <T : View> setSize(view: T, widthOf: () -> Int, heightOf: ((Int) -> Int)? = null) {
        val lp = view.layoutParams
        val width = widthOf()
        lp.width = width
        heightOf?.invoke(width)?.let {
            lp.height = it
        }
        view.layoutParams = lp
    }

    /**
     * Replaces the container's contents with a new player that fills it; any exception is printed
     * and swallowed.
     */
    private fun initAnimView() {
        try {
            animView = AnimView(context)
            videoContainer.removeAllViews()
            val lpr = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            animView?.layoutParams = lpr
            animView?.supportMask(true, true);
            animView?.enableAutoTxtColorFill(true);
            animView?.setVideoMode(1);
            animView?.enableVersion1(true);
            videoContainer.addView(animView)
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun initLog() {
        ALog.isDebug = false
        ALog.log = LogAdapter()
    }


    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil.debugWithTag(TAG, "errorType  = " + errorType + "     errorMsg = " + errorMsg)
    }

    override fun onVideoComplete() {
        listener?.onComplete()
        LogUtil.debugWithTag(TAG, "onVideoComplete")
    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        listener?.onPrepared()
        return true
    }

    override fun onVideoDestroy() {
        listener?.onError()
        LogUtil.debugWithTag(TAG, "onVideoDestroy")
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        LogUtil.debugWithTag(TAG, "frameIndex  = " + frameIndex + "     config = " + config)
    }

    override fun onVideoStart() {
        LogUtil.debugWithTag(TAG, "onVideoStart")
    }


    /**
     * The listener is stored first, and the player must exist before setAnimListener or
     * registration hits null.
     */
    fun attach(listener: VideoGiftListener? = null) {
        this.listener = listener
        initAnimView()
        initLog()
        animView?.setAnimListener(this)
    }

    fun playFile(filePath: String ,fileName: String) {
        val path = "$filePath/$fileName"
        if (TextUtils.isEmpty(path)) {
            return
        }
        // Without a prior attach, the player is created here, but this path does not register this
        // view as its listener.
        if(animView == null && context != null){
            initAnimView()
        }
        // Each call starts playback from a new background thread.
        Thread {
            val file = File(path)
            animView?.startPlay(file)
        }.start()
    }
}
