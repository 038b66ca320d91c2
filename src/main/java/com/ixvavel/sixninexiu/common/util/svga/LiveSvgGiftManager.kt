/*
 * Queues gift messages and plays them one at a time, each as either an SVGA animation or an MP4
 * video, inside a view inflated from a ViewStub. enqueue adds a GiftData and calls playNext, which
 * treats a Boolean tag on the stub as a busy flag, takes the head of the queue and branches on
 * source_type. Playback looks up the gift in lists read from AppPrefs at construction and uses a
 * cached file named gid_updatetime (plus ".svga" for SVGA) when one exists. When it starts a
 * cached version it first deletes older versions of that gift, and otherwise it falls back to
 * network decoding or a download. The parse, animation and video listeners clear the busy flag and
 * call playNext when they finish, so the queue drains through those callbacks rather than through
 * a loop.
 */
package com.ixvavel.sixninexiu.common.util.svga

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonParseException
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils
import com.ixvavel.sixninexiu.common.util.GsonUtil2
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.gift.GiftAnimListener
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloadCallback
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloader
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList

class LiveSvgGiftManager {
    private val logTag = "LiveSvgManager"
    /**
     * Pending gifts in FIFO order; enqueue appends inside synchronized(this), while playNext also
     * polls it when called from the listener callbacks.
     */
    private val messageQueue = LinkedList<GiftData>()
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the manager; the
     * video listener posts its work here.
     */
    private var handler = Handler()
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var context: Context
    /**
     * Stays empty unless the cached JSON parses with code 200, in which case findGift returns null
     * for every gift and the uncached paths are used.
     */
    private var svgaGiftList : List<SvgGiftDownBean.DataBean.SvgaListBean> = ArrayList()
    private var mp4GiftList : List<SvgGiftDownBean.DataBean.SvgaListBean> = ArrayList()
    /**
     * Cache directory shared by both formats; SVGA files end in ".svga" and video files have no
     * extension, e.g. "12_1700.svga" and "12_1700".
     */
    private val giftDir = NineShowFilePathManager.getInstance().getFilePath(".gift/")
    var giftStub: ViewStub? = null
    var svgaParser: SVGAParser? = null
    var svgaView: SVGAImageView? = null
    var giftView: LiveRoomGiftView? = null
    /**
     * Set by playNext before either play method runs; both play methods read gid from it.
     */
    private var currentMessage :GiftData? = null
    private var downloader : SvgaDownloader ? = null
    private val svgaExt = ".svga"
    private val svgaSuffix = ".svga"
    private val mp4Suffix = ".mp4"
    companion object {
        private var instance: LiveSvgGiftManager? = null
        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun get(): LiveSvgGiftManager {
            if (instance == null) instance = LiveSvgGiftManager()
            return instance!!
        }
    }

    /**
     * Loads the last saved gift list JSON; an empty string, a code other than 200, or a
     * JsonParseException leaves both lists empty, and a null list keeps the empty default.
     */
    init {
        val svgGiftList = AppPrefs.getInstance().svgGiftList
        if (!TextUtils.isEmpty(svgGiftList)){
            try {
                val fromJson: SvgGiftDownBean = GsonUtil2.fromJson(svgGiftList, SvgGiftDownBean::class.java)
                if (fromJson.code == 200){
                    if (fromJson.data.svgaList != null){
                        svgaGiftList = fromJson.data.svgaList
                    }
                    if (fromJson.data.mp4GiftList != null){
                        mp4GiftList = fromJson.data.mp4GiftList
                    }
                }
            }catch (e: JsonParseException){
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化
     */
    fun init(mRoot: ViewStub, lifecycleOwner: LifecycleOwner) {
        // ViewStub.inflate swaps the stub out of its parent, so calling init a second time with
        // the same stub throws; the stub object itself is kept in giftStub because the busy tag
        // lives on it.
        context = mRoot.context
        giftStub = mRoot
        this.lifecycleOwner = lifecycleOwner
        mRoot.layoutResource = R.layout.ns_liveroom_gift_video
        val rootView = mRoot.inflate()
        svgaView = rootView.findViewById(R.id.ns_svg)
        giftView = rootView.findViewById(R.id.mblive_video_gift_anim)
        svgaParser = SVGAParser(context)
        // Must run after the two findViewById calls, since it only binds listeners to views that
        // were found.
        bindCallbacks()

    }

    /**
     * Reads the busy flag: an absent or null tag casts to null and becomes false, and only a
     * stored true means a gift is playing.
     */
    private fun isAnimating() = giftStub?.getTag(R.id.tag_svg_anim) as Boolean? ?: false

    /**
     * 播放下一个
     */
    private fun playNext() {
        // Does nothing while busy or when the queue is empty; otherwise it sets the flag before
        // starting playback, so a re-entrant call cannot start a second gift.
        val isFun = !isAnimating()
        LogUtil.errorWithTag(logTag,"isFun $isFun")
        if (isFun) {
            if (messageQueue.size > 0) {
                giftStub?.setTag(R.id.tag_svg_anim, true)
                currentMessage = messageQueue.pollFirst()
                if (currentMessage != null) {
                    LogUtil.errorWithTag(logTag, "nextHideMessage $currentMessage")
                    // A source_type of 1 selects SVGA; every other value, including 0, goes to the
                    // video path.
                    if (currentMessage?.source_type == 1){
                        LogUtil.errorWithTag(logTag, "loadSvgaAnimation")
                        playSvgaAnimation()
                    }else {
                        LogUtil.errorWithTag(logTag, "loadVideoAnimation")
                        playVideoAnimation()
                    }
                }
            }
        }
    }


    private fun bindCallbacks(){
        //svga播放动画
        svgaView?.let {view->
            view.scaleType = ImageView.ScaleType.FIT_END
            // The view's callback reports frames and the end of each animation, which keeps the
            // queue moving.
            view.callback = SvgAnimCallback(view,this)
        }
        //mp4播放回调
        giftView?.let {view->
            view.setListener(GiftViewListener(view,this))
        }
    }
    private fun playSvgaAnimation() {
        // The remote URL is built from the numeric gid, e.g. gid 12 gives ".../mgift12.svga",
        // while gids 500 and 2000 use the underscore form ".../mgift_500.svga".
        var gifUrl = "https://img.cdn.example/resource/mobile/newSvga/mgift${currentMessage?.gid}$svgaSuffix"
        if(currentMessage?.gid == 500 || currentMessage?.gid == 2000){
           gifUrl = "https://img.cdn.example/resource/mobile/newSvga/mgift_${currentMessage?.gid}$svgaSuffix"
        }
        svgaView?.let { view->
            view.visibility = View.VISIBLE
            giftView?.let {
                it.visibility = View.INVISIBLE
            }
            val callback = SvgParseListener(view,this)
            // A gift missing from the SVGA list is decoded straight from the URL with no caching,
            // and the method returns early.
            val findGift = findGift(currentMessage?.gid.toString(),this.svgaGiftList)
            if (findGift == null){
                if (gifUrl.startsWith("http") || gifUrl.startsWith("https")){
                    try {
                        svgaParser?.decodeFromURL(URL(gifUrl),callback)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }
                }
                return
            }
            if (findGift != null){
                // The cache name combines gid and updatetime, e.g. gid "12" with updatetime "1700"
                // gives "12_1700.svga", so a new updatetime produces a new file.
                val newFileName = findGift.gid+ "_"+findGift.updatetime + svgaSuffix
                val newGiftFile = File(giftDir, newFileName)
                val file = File(giftDir)
                if (file.exists()) {
                    val listFiles = file.listFiles()
                    if (listFiles != null ){
                        for (f in listFiles) {
                            if (!TextUtils.equals(newFileName,f.name)){
                                // Older SVGA cache files of this gift (same gid, other updatetime)
                                // are deleted.
                                if (isStaleCache(f.name, findGift.gid, svgaSuffix) && f.exists()) {
                                    f.delete()
                                }

                            }
                        }
                    }
                }
                // A present but empty file counts as not cached, so it is fetched again.
                if (newGiftFile.exists() && getFileLength(newGiftFile) > 0) {
                    svgaParser?.decodeFromInputStream(FileInputStream(newGiftFile), newGiftFile.absolutePath, callback, true)
                } else {
                    // Decodes from the network for this play and also saves a copy under the cache
                    // name for later plays.
                    loadSvga(gifUrl, callback, findGift)
                }
            }

        }
    }

    private fun playVideoAnimation() {
        giftView?.visibility = View.VISIBLE
        svgaView?.visibility = View.INVISIBLE
        // A gift missing from the MP4 list is skipped: the flag is cleared and the next queued
        // gift starts.
        val findGift = findGift(currentMessage?.gid.toString(),this.mp4GiftList)
        if (findGift == null){
            giftStub?.setTag(R.id.tag_svg_anim, null)
            playNext()
        }
        if (findGift != null){
            // Video cache names have no extension, e.g. "12_1700".
            val newFileName = findGift.gid+ "_"+findGift.updatetime
            val newGiftFile = File(giftDir, newFileName)
            val file = File(giftDir)
            if (file.exists()) {
                val listFiles = file.listFiles()
                if (listFiles != null ){
                    for (f in listFiles) {
                        if (!TextUtils.equals(newFileName,f.name)){
                            if (isStaleCache(f.name, findGift.gid, "") && f.exists()) {
                                f.delete()
                            }
                        }
                    }
                }
            }
            if (newGiftFile.exists() && getFileLength(newGiftFile) > 0) {
                // When playback ends or fails, GiftViewListener clears the flag and advances the
                // queue.
                giftView?.play("$giftDir/$newFileName")
            } else {
                val giftUrl = "https://img.cdn.example/resource/mobile/phoneGiftMp4/mgift${findGift.gid}$mp4Suffix"
                // Captured before playNext because playNext overwrites currentMessage with the
                // next queued gift.
                val pendingMessage = currentMessage
                giftStub?.setTag(R.id.tag_svg_anim, null)
                // Lets the queued gifts play while this video downloads; if the queue is empty,
                // this call does nothing.
                playNext()
                loadVideo(giftUrl,findGift.gid,findGift.updatetime)
                LogUtil.errorWithTag(logTag, "loadSvgaAnimation onComplete    下载视频 ")

                pendingMessage?.apply {
                    // Re-appends the same gift at the tail so it plays after the download;
                    // loadVideo's onComplete calls playNext to start it if nothing else is
                    // running.
                    messageQueue.add(GiftData(gid, source_type, time))
                }
            }
        }
    }
    /**
     * Stops whatever is showing and drops all pending gifts; the busy tag is not touched here.
     */
    fun clearAll(){
        giftView?.clearAnimation()
        svgaView?.stopAnimation()
        messageQueue.clear()
    }

    /**
     * 加入队列
     */

    fun enqueue(message: ChatMessage?) {
        synchronized(this) {
            // A null message is ignored; otherwise the gift is stamped with the enqueue time in
            // milliseconds and playback is attempted at once.
            message ?: return
            messageQueue.add(GiftData(message.gid, message.source_type, System.currentTimeMillis()))
            LogUtil.errorWithTag(logTag,"startPlay   size = " +messageQueue.size +"     ")
            playNext()
        }
    }
   /**
    * Receives the result of every SVGA decode; a failure clears the flag and skips to the next
    * gift, and a success starts the animation, whose end SvgAnimCallback reports.
    */
   private  class SvgParseListener(
        private val view: SVGAImageView,
        private val manager: LiveSvgGiftManager
    ) : SVGAParser.ParseCompletion {
        override fun onError() {
            LogUtil.errorWithTag(manager.logTag,"ParseCompletion onError ")
            manager.giftStub?.setTag(R.id.tag_svg_anim, null)
            manager.playNext()         // 出错时直接播下一个
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            LogUtil.errorWithTag(manager.logTag,"ParseCompletion onComplete    size = " +manager.messageQueue.size +"     ")
            view.setVideoItem(videoItem)
            view.startAnimation()
        }
    }
    private  class SvgAnimCallback(
        private val view: SVGAImageView,
        private val manager: LiveSvgGiftManager
    ) : SVGACallback{
        override fun onPause() {

        }

        override fun onStep(frame: Int, percentage: Double) {
            // Sets the flag again on every frame, so it reads as busy for the whole time the
            // animation runs.
            manager.giftStub?.setTag(R.id.tag_svg_anim, true)
        }

        override fun onRepeat() {

        }

        /**
         * The end of the animation is what frees the player for the next SVGA or video gift.
         */
        override fun onFinished() {
            LogUtil.errorWithTag(manager.logTag, "onFinished")
            view.clearAnimation()
            manager.giftStub?.setTag(R.id.tag_svg_anim, null)
            manager.playNext()
        }
    }
    private  class GiftViewListener(
        private val view: LiveRoomGiftView,
        private val manager: LiveSvgGiftManager
    ) : GiftAnimListener{
        override fun onStart() {
            LogUtil.errorWithTag(manager.logTag ,"startAction")
        }

        override fun onComplete() {
            LogUtil.errorWithTag(manager.logTag ,"endAction")
            // Waits 600 ms before freeing the player, so the next gift starts no sooner than 600
            // ms after this video ends.
            manager.handler.postDelayed({
                view.clearAnimation()
                manager.giftStub?.setTag(R.id.tag_svg_anim, null)
                manager.playNext()
            },600)
        }

        override fun onPrepared() {
            // Set through the handler, so the flag is written on the handler's thread, like the
            // other flag writes in this listener.
            manager.handler.post {
                LogUtil.errorWithTag(manager.logTag,"onPrepared")
                manager.giftStub?.setTag(R.id.tag_svg_anim, true)
            }
        }

        override fun onError() {
            LogUtil.errorWithTag(manager.logTag,"onError")
            // A video error skips the gift rather than retrying it.
            manager.handler.post {
                manager.giftStub?.setTag(R.id.tag_svg_anim, null)
                manager.playNext()
            }
        }

    }

    /**
     * Returns available() of a fresh stream as the size, or 0 when an IOException occurs; a
     * missing file is created empty and reported as 0.
     */
    fun getFileLength(file: File): Long {
        var length: Long = 0
        try {
            if (file.exists()) {
                val fileInputStream = FileInputStream(file)
                length = fileInputStream.available().toLong()
            } else {
                file.createNewFile()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return length
    }
    /**
     * True when the name is gid_updatetime plus the given suffix, with no further "_" or "." in
     * the updatetime part.
     */
    private fun isStaleCache(name: String, gid: String, suffix: String): Boolean {
        // Ensures the stamp is not empty: for gid "12" and ".svga", "12_.svga" has length 8, equal
        // to the 2+1+5 minimum, so it returns false.
        if (name.length <= gid.length + 1 + suffix.length) return false
        if (!name.startsWith(gid + "_") || !name.endsWith(suffix)) return false
        val stamp = name.substring(gid.length + 1, name.length - suffix.length)
        // "12_1600.svga" with ".svga" gives stamp "1600" and returns true; with the empty video
        // suffix, "12_1600.svga" gives "1600.svga", which contains ".", so SVGA files survive
        // video cleanup.
        return !stamp.contains("_") && !stamp.contains(".")
    }

    /**
     * A linear scan that returns the first entry whose string gid equals the given one;
     * TextUtils.equals tolerates a null gid, and an empty list or no match returns null.
     */
    fun findGift(gid : String, mList : List<SvgGiftDownBean.DataBean.SvgaListBean>) : SvgGiftDownBean.DataBean.SvgaListBean? {
        if (mList.size > 0){
            mList.forEach { it ->
                if (TextUtils.equals(gid,it?.gid)){
                    return it
                }
            }
        }
        return null
    }

    private fun loadSvga(gifUrl : String, callback: SVGAParser.ParseCompletion, findGift: SvgGiftDownBean.DataBean.SvgaListBean){
        // Only an "http" prefix triggers a network decode; any other string is treated as an asset
        // path.
        if (gifUrl.startsWith("http") || gifUrl.startsWith("https")){
            try {
                svgaParser?.decodeFromURL(URL(gifUrl),callback)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }else {
            svgaParser?.decodeFromAssets(gifUrl, callback)
        }
        if (downloader == null){
            // Created lazily with the application context and then shared by every download in
            // this class.
            downloader = SvgaDownloader(NineShowApplication.appContext)
        }
        var gid = findGift.gid + "_" + findGift.updatetime
        var newGiftName = gid+ svgaSuffix
        // The download result is only logged; the current play already uses the network decode
        // started above.
        downloader?.download(gifUrl,newGiftName,object : SvgaDownloadCallback {
            override fun onComplete() {
                LogUtil.debugWithTag(logTag,"downloadSuccess")
            }

            override fun onError(errorMsg: String) {
            }
        })
    }
    private fun loadVideo(gifUrl : String, id: String, updateTime: String){
        if (downloader == null){
            downloader = SvgaDownloader(NineShowApplication.appContext)
        }
        var gid = id + "_" + updateTime
        downloader?.download(gifUrl,gid,object : SvgaDownloadCallback {
            override fun onComplete() {
                // Resumes the queue, where playVideoAnimation has re-queued the gift that was
                // waiting for this file.
                playNext()
                LogUtil.debugWithTag(logTag,"video downloadSuccess")
            }

            override fun onError(errorMsg: String) {
            }
        })
    }

    /**
     * source_type selects the player in playNext; time is the enqueue time and is kept when a gift
     * is re-queued.
     */
    data class GiftData(val gid:Int,val source_type:Int,val time: Long)

    /**
     * Starts the two other preload utilities, then runs one background thread per list; each
     * thread removes older versions and downloads only the gifts that have no non-empty cache
     * file.
     */
    fun preloadGifts(){
        GiftResourceUtils.instance.fetchAllGifts()
        LiveGiftVideoManager.get().downloadGifts()
        mp4GiftList?.let {
            Thread{
                it.forEach { item ->
                    item?.let {bean->
                        val newFileName = bean.gid + "_" + bean.updatetime
                        val newGiftFile = File(giftDir, newFileName)
                        val file = File(giftDir)
                        if (file.exists()) {
                            val listFiles = file.listFiles()
                            if (listFiles != null ){
                                for (f in listFiles) {
                                    if (!TextUtils.equals(newFileName,f.name)){
                                        // The empty suffix matches only extensionless names, so
                                        // ".svga" files are never removed by this loop.
                                        if (isStaleCache(f.name, bean.gid, "") && f.exists()) {
                                            f.delete()
                                        }
                                    }
                                }
                            }
                        }
                        if (newGiftFile.exists() && getFileLength(newGiftFile) > 0) {
                            //本地有礼物，不需要下载
                        } else {
                            if (downloader ==null){
                                downloader = SvgaDownloader(NineShowApplication.appContext)
                            }
                            val gifUrl  = "https://img.cdn.example/resource/mobile/phoneGiftMp4/mgift${bean.gid}$mp4Suffix"
                            downloader?.download(gifUrl,"${bean.gid}_${bean.updatetime}",object :
                                SvgaDownloadCallback {
                                override fun onComplete() {
                                    LogUtil.debugWithTag(logTag,"downloadSuccess")
                                }
                                override fun onError(errorMsg: String) {
                                }
                            })

                        }
                    }
                }
            }.start()
        }

        svgaGiftList?.let {
            Thread{
                it.forEach { item ->
                    item?.let {bean->
                        val newFileName = bean.gid + "_" + bean.updatetime + svgaSuffix
                        val newGiftFile = File(giftDir, newFileName)
                        val file = File(giftDir)
                        if (file.exists()) {
                            val listFiles = file.listFiles()
                            if (listFiles != null ){
                                for (f in listFiles) {
                                    if (!TextUtils.equals(newFileName,f.name)){
                                        if (isStaleCache(f.name, bean.gid, svgaSuffix) && f.exists()) {
                                            f.delete()
                                        }
                                    }
                                }
                            }
                        }
                        if (newGiftFile.exists() && getFileLength(newGiftFile) > 0) {
                            //本地有礼物，不需要下载
                        } else {
                            if (downloader ==null){
                                downloader = SvgaDownloader(NineShowApplication.appContext)
                            }
                            var giftUrl = "https://img.cdn.example/resource/mobile/newSvga/mgift"
                            // Gids containing wealth_grade or anchor_grade come from the
                            // activeSvga folder with no "mgift" prefix, e.g. "wealth_grade_3"
                            // gives ".../activeSvga/wealth_grade_3.svga", while "12" gives
                            // ".../newSvga/mgift12.svga".
                            if (bean.gid.contains("wealth_grade")){
                                giftUrl = "https://img.cdn.example/resource/mobile/activeSvga/"
                            }else if (bean.gid.contains("anchor_grade")){
                                giftUrl = "https://img.cdn.example/resource/mobile/activeSvga/"
                            }
                            downloader?.download("$giftUrl${bean.gid}$svgaSuffix",newFileName,object : SvgaDownloadCallback {
                                override fun onComplete() {
                                    LogUtil.debugWithTag(logTag,"downloadSuccess")
                                }

                                override fun onError(errorMsg: String) {
                                }
                            })
                        }
                    }
                }
            }.start()
        }
    }

}
