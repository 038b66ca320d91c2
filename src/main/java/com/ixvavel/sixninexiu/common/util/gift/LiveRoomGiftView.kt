/*
 * Plays gift animation files in a full-size AnimView from the qgame anim player, placed inside the
 * video container of an inflated layout. It also turns the player's lifecycle callbacks into
 * GiftAnimListener events. setListener stores the listener, rebuilds the AnimView, routes the
 * library's logging to Android Log and registers this view as the player's listener. play then
 * starts the file at a given path on a new thread. Config-ready, start, complete and destroy map
 * to onPrepared, onStart, onComplete and onError.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.content.Context
import android.util.AttributeSet
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ixvavel.sixninexiu.appunion.R
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ALog
import com.tencent.qgame.animplayer.util.IALog
import java.io.File

class LiveRoomGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), IAnimListener {

    private val videoContainer : RelativeLayout
    private var listener: GiftAnimListener? = null
    private var animView: AnimView? = null
    val tag = "LiveRoomGiftView"

    init {
        LayoutInflater.from(context).inflate(resourceLayout, this)
        // Every AnimView built by setupAnimView is added to this container.
        videoContainer = findViewById(R.id.video_view)

    }

    private fun setupAnimView(){
        try {
            this.animView = AnimView(context)
            // Clearing the container first means each rebuild, one per setListener call, replaces
            // the old AnimView instead of stacking a new one on it.
            this.videoContainer.removeAllViews()
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            animView?.layoutParams = params
            // 支持遮罩
            animView?.supportMask(true,true)

            // 根据文本配置填充文本
            animView?.enableAutoTxtColorFill(true)

            // 视频模式
            animView?.setVideoMode(1);

            // 兼容老版本
            animView?.enableVersion1(true)

            animView?.let {
                videoContainer.addView(it)
            }

        }catch (e: Exception){
            // A failure here is only printed, which may leave animView null or not yet added to
            // the container.
            e.printStackTrace()
        }

    }

    private fun setupLogger(){
        // Library debug output is switched off, and whatever it still logs goes through
        // LogAdapter.
        ALog.isDebug = false
        ALog.log = LogAdapter()
    }

    private fun dpToPx(context: Context, dpF: Float): Float {
        val scale = context.resources.displayMetrics.density
        // The 0.5f offset rounds when the caller truncates, e.g. 10.3 dp at density 3.0 gives
        // 31.4, which truncates to 31.
        return dpF * scale + 0.5f
    }

    private val resourceLayout: Int
        get() = com.ixvavel.sixninexiu.R.layout.ns_live_room_video_gift

    class LogAdapter : IALog{
        override fun d(tag: String, msg: String) {
          Log.d(tag,msg)
        }

        override fun e(tag: String, msg: String) {
            Log.e(tag,msg)
        }

        override fun e(tag: String, msg: String, tr: Throwable) {
            Log.e(tag,msg,tr)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag,msg)
        }

    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil.debugWithTag(tag,"errorType  = $errorType     errorMsg = $errorMsg");
    }

    override fun onVideoComplete() {
        listener?.onComplete()
        LogUtil.debugWithTag(tag,"onVideoComplete");
    }

    /**
     * Returning true lets the player go on with this config after the listener has been told
     * playback is prepared.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        listener?.onPrepared()
        return true
    }

    /**
     * A destroyed video is reported to the listener as onError.
     */
    override fun onVideoDestroy() {
        listener?.onError()
        LogUtil.debugWithTag(tag,"onVideoDestroy");
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        LogUtil.debugWithTag(tag,"frameIndex  = $frameIndex     config = $config");
    }

    override fun onVideoStart() {
        listener?.onStart()
        LogUtil.debugWithTag(tag,"onVideoStart");
    }

    fun setListener(listener: GiftAnimListener? = null){
        this.listener = listener
        setupAnimView()
        setupLogger()
        animView?.setAnimListener(this)
    }

    fun play(path : String){

        // An empty path is ignored.
        if(TextUtils.isEmpty(path)) return

        // If setListener has not built a view yet, one is built here, but this path does not
        // register this object as its anim listener.
        if(animView == null && context != null){
            setupAnimView()
        }

        // startPlay runs on a new thread for each call, so the calling thread does not wait on it.
        val thread = Thread(object : Runnable  {
            override fun run() {
                val filePath = File(path)
                animView?.startPlay(filePath)
            }

        });

        thread.start()

    }
}
