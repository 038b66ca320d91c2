/*
 * Queues chat messages that carry a car id and plays the matching gift animation, one at a time,
 * from a local file in a LiveRoomGiftView. A single shared instance holds the queue, the gift list
 * read from AppPrefs when it is built, and the views that init inflates. init must run before
 * messages arrive, because the views and callbacks are bound there. A Boolean view tag
 * (R.id.tag_svg_anim) marks playback as busy; callbacks clear it and call playNextMessage to take
 * the next message. When a gift's file is not on disk, it is downloaded for later use and the
 * queue moves on without waiting.
 */
package com.ixvavel.sixninexiu.common.util.gift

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
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean
import com.ixvavel.sixninexiu.common.AppPrefs
import com.ixvavel.sixninexiu.common.net.HttpClient2
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.common.util.GsonUtil2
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

@Suppress("DEPRECATION")
class LiveGiftVideoManager {

    private val tag = "LiveGiftVideoManager"

    /**
     * Pending messages in arrival order; playNextMessage takes the oldest with pollFirst.
     */
    private var messageQueue = LinkedList<ChatMessage>()

    /**
     * Filled by the init block from the svgGiftList preference and searched linearly by gid; stays
     * empty if that preference is empty or does not parse with code 200.
     */
    private var gifts: MutableList<SvgGiftDownBean.DataBean.SvgaListBean> = mutableListOf()
    /**
     * Gift files are cached here under the name "<gid>_<updatetime>", and both showGift and
     * downloadGifts look for them here.
     */
    private val giftDir = NineShowFilePathManager.getInstance().appFilePath(".gift/")
    private val mp4Suffix = ".mp4"

    private val svgaSuffix = ".svga"

    /**
     * The no-argument Handler binds to the looper of the thread that first calls get(), so work
     * posted by LiveRoomGiftCallback runs on that thread.
     */
    private var handler = Handler()

    /**
     * Assigned only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    var giftStub: ViewStub? = null

    var svgaView: SVGAImageView? = null

    var svgaParser: SVGAParser? = null

    var giftView: LiveRoomGiftView? = null

    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Car id of the message now being handled; showGift and playCarSvga read it after
     * playNextMessage sets it.
     */
    private var currentCarId: String? = null

    /**
     * Created on first use and then shared by downloadGift and the background thread in
     * downloadGifts.
     */
    private var downloader: SvgaDownloader? = null


    companion object {
        /**
         * 单例
         */
        private var instance: LiveGiftVideoManager? = null
            set(value) {
                field = value
            }//setter
            get() {
                //getter
                if (field == null) {
                    // The getter creates the instance on first read, so the !! in get() cannot
                    // fail.
                    field = LiveGiftVideoManager()
                }
                return field
            }

        fun get(): LiveGiftVideoManager {
            return instance!!
        }
    }

    /**
     * 播放座驾svga动画
     */
    private fun playCarSvga() {
        val url =
            "http://img.streamhub.example/resource/mobile/pc/car/$currentCarId$svgaSuffix"
        // A local copy lets the parse callback receive a non-null view even if svgaView is
        // reassigned later.
        val imageView = svgaView
        if (imageView != null) {
            svgaView?.visibility = View.VISIBLE
            giftView?.visibility = View.INVISIBLE
            // On a successful parse, this callback starts the animation; on an error, it clears
            // the busy tag and advances the queue.
            val completion = SvgaParseCallback(imageView, this)

           if (url.startsWith("http") || url.startsWith("https")) {
                try {
                    svgaParser?.decodeFromURL(URL(url), completion)
                } catch (e : MalformedURLException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Takes the next message only when no animation is marked busy. The busy tag is set before
     * showGift runs, so a second call made meanwhile returns early.
     */
    private fun playNextMessage() {
        val futurePlay = !isPlaying()
        LogUtil.errorWithTag(tag, "isFun $futurePlay")
        if (!futurePlay) {
            return
        }
        when {
            messageQueue.size > 0 -> {
                giftView?.setTag(R.id.tag_svg_anim, true)
                val nextHideMessage = messageQueue.pollFirst()
                // toString on a null carId gives the text "null", which passes the empty check;
                // findGiftByGid("null") then normally finds nothing, and showGift moves on.
                currentCarId = nextHideMessage?.carId.toString()
                if (!TextUtils.isEmpty(currentCarId)) {
                    LogUtil.errorWithTag(tag, "nextHideMessage $currentCarId")
                    showGift()
                }
            }
        }
    }

    private fun bindViewCallbacks() {
        svgaView?.let { animCallback ->
            animCallback.scaleType = ImageView.ScaleType.FIT_END
            animCallback.callback = SvgaAnimCallback(animCallback, this)
        }
        giftView?.let { giftTrack ->
            giftTrack.setListener(LiveRoomGiftCallback(giftTrack, this))
        }
    }

    /**
     * A missing tag counts as idle. The tag is read as Boolean?, so it must only ever be set to
     * true or null.
     */
    private fun isPlaying(): Boolean {
        return giftView?.getTag(R.id.tag_svg_anim) as Boolean? ?: false
    }


    private fun showGift() {
        giftView?.visibility = View.VISIBLE
        svgaView?.visibility = View.GONE
        // The !! depends on playNextMessage having set currentCarId just before calling here.
        val gift = findGiftByGid(currentCarId!!)
        if (gift == null) {
            // With no matching gift, the busy tag is cleared and the method recurses, so messages
            // without a gift are skipped one after another until one plays or the queue empties.
            giftView?.setTag(R.id.tag_svg_anim, null)
            playNextMessage()
            return
        }
        gift?.let {
            // For example, gid 12 with updatetime 5 gives "12_5", the name downloadGift also saves
            // under.
            val fileName = "${gift.gid}_${gift.updatetime}"
            val saveFile = File(giftDir, fileName)
            val dir = File(giftDir)
            if (dir.exists()) {
                // 删除同一礼物的旧版本文件
                dir.listFiles()?.map {
                    // Every other file in the directory whose name starts with gift.gid and an
                    // underscore is deleted, which leaves only the current version's file.
                    if (!TextUtils.equals(fileName, it.name)) {
                        // The trailing underscore keeps other gifts safe: with gid 12, "12_4" is
                        // deleted but "120_5" is not.
                        if (it.name.startsWith("${gift.gid}_") && it.exists()) {
                            it.delete()
                        }
                    }
                }
            }
            // A file counts as cached only if it has readable bytes. getFileLength creates an
            // empty file when none exists, which still fails this test.
            if (saveFile.exists() && getFileLength(saveFile) > 0) {
                giftView?.play("$giftDir/$fileName")
            } else {
                // The current message is not replayed once the download finishes; only later
                // messages for this gift find the file.
                downloadGift("https://img.streamhub.example/resource/mobile/phoneGiftCar/mgift${gift.gid}$mp4Suffix", gift)
                giftView?.setTag(R.id.tag_svg_anim, null)
                playNextMessage()
            }
        }
    }


    /**
     * 清空播放队列
     */
    fun clearQueue(){
        // Pending messages are dropped, but the busy tag is left unchanged.
        giftView?.clearAnimation()
        messageQueue.clear()
    }

    /**
     * 初始化视图与回调
     * @param mRoot view下ViewStub
     * @param lifecycleOwner 生命周期持有者
     */
    fun init(mRoot: ViewStub, lifecycleOwner: LifecycleOwner) {
        this.context = mRoot.context
        this.giftStub = mRoot
        this.lifecycleOwner = lifecycleOwner
        mRoot.layoutResource = R.layout.ns_liveroom_gift_video
        // A ViewStub can be inflated only once, so calling init twice with the same stub throws.
        val rootView = mRoot.inflate()
        this.svgaView = rootView.findViewById(R.id.ns_svg)
        this.giftView = rootView.findViewById(R.id.mblive_video_gift_anim)
        val parserHolder = SVGAParser.e
        this.svgaParser = SVGAParser(context)
        //绑定回调
        bindViewCallbacks()
    }

    fun addMessage(message: ChatMessage?) {
        // Messages are ignored while no user is signed in, and also when null or when repeat is 0.
        if (NineShowApplication.currentUser == null) return
        synchronized(this) {
            if(message == null ) return
            if (message.repeat == 0) {
                return
            }
            // 队列已有多条时：若含当前用户的消息则丢弃新消息，否则用新消息替换整个队列
            if (messageQueue.size > 1) {
                // Example: two queued messages, neither from the current user, plus a new one
                // gives a queue holding only the new one. If a queued message is the current
                // user's, the return inside forEach leaves addMessage, so the new message is
                // dropped and playNextMessage is not called.
                val lists = LinkedList<ChatMessage>()
                messageQueue.forEach {
                    if (NineShowApplication.currentUser?.uid == it.uid) {
                        return
                    }
                }
                messageQueue.clear()
                lists.add(message)
                messageQueue.addAll(lists)
            } else {
                // With zero or one queued message, the new one is simply appended.
                messageQueue.add(message)
            }
            LogUtil.errorWithTag(tag, "startPlay   size = " + messageQueue.size + "     ")
            // Called even while an animation runs; playNextMessage then returns at once, and a
            // completion callback picks the message up later.
            playNextMessage()
            return
        }
    }

    /**
     * 读取已下载文件的可读长度，文件不存在时创建空文件
     * @param file 本地文件
     * @return 可读长度
     */
    fun getFileLength(file: File): Long {
        try {
            return if (file.exists()) {
                FileInputStream(file).use { inputStream ->
                    inputStream.available().toLong()
                }
            } else {
                file.createNewFile()
                0
            }
        } catch (e : FileNotFoundException) {
            e.printStackTrace()
        } catch (e : IOException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Returns the first gift whose gid equals the given string, or null when none match or the
     * list is empty.
     */
    fun findGiftByGid(gid: String): SvgGiftDownBean.DataBean.SvgaListBean? {
        if (gifts.size > 0) {
            gifts.forEach {
                if (TextUtils.equals(gid, it?.gid)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The file name matches what showGift checks; the callbacks only log, so nothing is played
     * when the download ends.
     */
    private fun downloadGift( url: String,gift: SvgGiftDownBean.DataBean.SvgaListBean) {
        if (downloader == null) {
            downloader = SvgaDownloader(NineShowApplication.appContext)
        }
        downloader?.download(url,"${gift.gid}_${gift.updatetime}", object : SvgaDownloadCallback {
            override fun onComplete() {
                LogUtil.debugWithTag(tag, "downloadSuccess")
            }

            override fun onError(errorMsg: String) {

            }
        })
    }

    /**
     * The background thread walks the gift list loaded when this instance was built, not the
     * response of this request, which GiftResourceCallback stores under liveCarList.
     */
    fun downloadGifts() {
        HttpClient2.getInstance().request("https://api.streamhub.example/index.php/common/getresource", null, GiftResourceCallback())
        if (gifts != null) {
            Thread( Runnable {
                gifts.forEach { gift ->
                    gift?.let {
                        val fileName = "${it.gid}_${it.updatetime}"
                        val saveFile = File(giftDir, fileName)
                        val dir = File(giftDir)
                        if (dir.exists()) {
                            dir.listFiles()?.map { f->
                                if (!TextUtils.equals(fileName, f.name)) {
                                    if (f.name.startsWith("${it.gid}_") && f.exists()) {
                                        f.delete()
                                    }
                                }
                            }
                        }
                        // Runs after the old-version cleanup, so the directory exists before the
                        // first download writes into it.
                        dir.mkdirs()
                        if (saveFile.exists() && getFileLength(saveFile) > 0) {
                            // Leaves only this gift's lambda; the loop goes on to the next gift.
                            return@let
                        }
                        if (downloader == null) {
                            downloader = SvgaDownloader(NineShowApplication.appContext)
                        }
                        downloader?.download("https://img.streamhub.example/resource/mobile/phoneGiftCar/mgift${it.gid}$mp4Suffix",
                            "${it.gid}_${it.updatetime}", object : SvgaDownloadCallback {
                                override fun onComplete() {
                                    LogUtil.debugWithTag(tag, "downloadSuccess")
                                }

                                override fun onError(errorMsg: String) {
                                }
                            })
                    }
                }
            }).start()
        }
    }


    /**
     * On each frame it sets the busy tag on the stub; when the animation finishes, it clears that
     * tag and asks the manager for the next message.
     */
    class SvgaAnimCallback(private val view: SVGAImageView, private val manager: LiveGiftVideoManager): SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
            val giftView = manager.giftStub
            giftView?.setTag(R.id.tag_svg_anim, true)
        }

        override fun onFinished() {
            LogUtil.errorWithTag(manager.tag, "onFinished")
            view.clearAnimation()
            val giftView = manager.giftStub
            giftView?.setTag(R.id.tag_svg_anim, null)
            manager.playNextMessage()
        }

        override fun onPause() {

        }

        override fun onRepeat() {

        }

    }

    /**
     * A parse error advances the queue at once; a successful parse starts the animation, whose end
     * is then handled by SvgaAnimCallback.
     */
    class SvgaParseCallback(private val view: SVGAImageView, private val manager: LiveGiftVideoManager) : SVGAParser.ParseCompletion {
        override fun onError() {

            LogUtil.errorWithTag(manager.tag, "ParseCompletion onError ")
            val giftView = manager.giftStub
            giftView?.setTag(R.id.tag_svg_anim, null)
            manager.playNextMessage()
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            LogUtil.errorWithTag(manager.tag, "ParseCompletion onComplete    size = " + manager.messageQueue.size + "     ")
            this.view.setVideoItem(videoItem)
            this.view.startAnimation()
        }
    }


    /**
     * Each step is posted to the manager's handler, so tag changes and the call to playNextMessage
     * run on that handler's thread. onPrepared marks the view busy, and onError clears it at once.
     */
    class LiveRoomGiftCallback(private val view: LiveRoomGiftView, private val manager: LiveGiftVideoManager): GiftAnimListener {
        override fun onError() {
            LogUtil.errorWithTag(manager.tag, "onError")
            manager.handler.post(Runnable {
                view.clearAnimation()
                view.setTag(R.id.tag_svg_anim, null)
                manager.playNextMessage()
            })
        }

        override fun onComplete() {
            LogUtil.errorWithTag(manager.tag, "onFinished")
            // The next message starts 600 ms after completion rather than right away.
            manager.handler.postDelayed(Runnable {
                view.clearAnimation()
                view.setTag(R.id.tag_svg_anim, null)
                manager.playNextMessage()
            },600)
        }

        override fun onStart() {
            LogUtil.errorWithTag(manager.tag, "startAction")
        }

        override fun onPrepared() {
            manager.handler.post(Runnable{
                LogUtil.errorWithTag(manager.tag, "onPrepared")
                view.setTag(R.id.tag_svg_anim, true)
            })
        }

    }

    /**
     * Saves the raw response text as liveCarList only when code is 200; failures are ignored. The
     * init block reads svgGiftList, not this key.
     */
    class GiftResourceCallback : JsonCallbackHandler<BaseResultInfo>(){

        override fun onSuccess(statusCode: Int, response: String?, message: String?, info: BaseResultInfo?) {
            if (info != null) {
                if (info.code == 200) {
                    val pr = AppPrefs.getInstance()
                    pr.liveCarList = response
                }
            }
        }

        override fun onFailure(statusCode: Int, message: String?) {

        }

    }

    /**
     * Runs once, when the instance is first created. Unparseable JSON only prints a stack trace,
     * and gifts stays empty.
     */
    init {
        val ap = AppPrefs.getInstance()
        val gifts = ap.svgGiftList
        if (!TextUtils.isEmpty(gifts)) {
            try {
                val list = GsonUtil2.fromJson(gifts, SvgGiftDownBean::class.java)
                if (list != null && list.code == 200 && list.data.mp4CarList != null) {
                    this.gifts = list.data.mp4CarList
                }
            } catch (e : JsonParseException ) {
                e.printStackTrace()
            }
        }
    }
}
