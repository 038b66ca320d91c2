/*
 * Makes sure SVGA animation files are in the .gift/ cache directory, downloading missing ones, and
 * returns readable streams for files already cached. checkBigResources starts a background thread
 * and walks three name lists. For each name it calls an open-or-download method only to trigger
 * the download, and it closes any stream that comes back. Each open method returns a stream when
 * the directory exists and the file is non-empty. Otherwise it starts an asynchronous download
 * through a lazily created SvgaDownloader and returns null, so callers must ask again later.
 * downloadVideoFile instead saves into a directory the caller chooses, using OkHttpManager.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloadCallback
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloader
import com.senseme.effects.download.OkHttpManager
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class BigResourcesDownManage {

    companion object {
        const val PHONE_7_FILE = "phone_7.svga"
        const val HEART_CORRECT_MAN_FILE = "heart_correct_man.svga"
        const val TEAMPK_MVP_UP_MAN_FILE = "teampk_mvp_up_man.svga"
        const val TEAMPK_MVP_UP_WOMAN_FILE = "teampk_mvp_up_woman.svga"
        const val TEAMPK_MVP_MAN_FILE = "teampk_mvp_man.svga"
        const val TEAMPK_MVP_WOMAN_FILE = "teampk_mvp_woman.svga"
        const val HEART_CORRECT_FAILURE_FILE = "heart_correct_failure.svga"
        const val HEART_CORRECT_SUCCESS_FILE = "heart_correct_success.svga"
        const val HEART_CORRECT_WOMAN_FILE = "heart_correct_woman.svga"
        const val ENTERROOM_LOCALTYCOON_2000561_FILE = "enterroom_localtycoon_2000561.svga"
        const val ENTERROOM_LOCALTYCOON_2000560_FILE = "enterroom_localtycoon_2000560.svga"
        const val ENTERROOM_LOCALTYCOON_2000558_FILE = "enterroom_localtycoon_2000558.svga"
        const val ENTERROOM_LOCALTYCOON_2000559_FILE = "enterroom_localtycoon_2000559.svga"
        const val ENTERROOM_LOCALTYCOON_2000556_FILE = "enterroom_localtycoon_2000556.svga"
        const val ENTERROOM_LOCALTYCOON_2000557_FILE = "enterroom_localtycoon_2000557.svga"
        const val ENTERROOM_LOCALTYCOON_2000555_FILE = "enterroom_localtycoon_2000555.svga"

        const val ANIM_NIUDAN_FILE = "anim_niudan.svga"
        const val ANIM_RED_EGG_FILE = "anim_red_egg.svga"
        const val ANIM_YELLOW_EGG_FILE = "anim_yellow_egg.svga"

        const val PHONE_3_FILE = "phone_3.svga"
        const val PHONE_5_FILE = "phone_5.svga"

        private var instance: BigResourcesDownManage? = null

        /**
         * Returns the shared instance and creates it on the first call; the also block stores that
         * same object again.
         */
        fun getInstance() = getOrCreateInstance().also { instance = it }

        private fun getOrCreateInstance(): BigResourcesDownManage {
            if (instance == null) {
                instance = BigResourcesDownManage()
            }
            return instance!!
        }

    }

    private val tag: String = BigResourcesDownManage.javaClass.simpleName

    /**
     * All three open methods share this directory. If it does not exist, they neither read nor
     * download and just return null.
     */
    private val giftDirPath = NineShowFilePathManager.getInstance().getFilePath(".gift/")

    /**
     * checkBigResources fetches these names from the activeSvga base URL, and it does the same for
     * tycoonFileNames.
     */
    private var mvpFileNames = arrayListOf<String>(
            HEART_CORRECT_MAN_FILE,
            TEAMPK_MVP_UP_MAN_FILE,
            TEAMPK_MVP_UP_WOMAN_FILE,
            TEAMPK_MVP_MAN_FILE,
            TEAMPK_MVP_WOMAN_FILE,
            HEART_CORRECT_FAILURE_FILE,
            HEART_CORRECT_SUCCESS_FILE,
            HEART_CORRECT_WOMAN_FILE
    )

    private var tycoonFileNames = arrayListOf<String>(
            ENTERROOM_LOCALTYCOON_2000561_FILE,
            ENTERROOM_LOCALTYCOON_2000560_FILE,
            ENTERROOM_LOCALTYCOON_2000558_FILE,
            ENTERROOM_LOCALTYCOON_2000559_FILE,
            ENTERROOM_LOCALTYCOON_2000556_FILE,
            ENTERROOM_LOCALTYCOON_2000557_FILE,
            ENTERROOM_LOCALTYCOON_2000555_FILE
    )

    /**
     * These names come from a separate activity base URL through getOldBackSvga, unlike the other
     * two lists.
     */
    private var animFileNames = arrayListOf<String>(
            ANIM_NIUDAN_FILE,
            ANIM_RED_EGG_FILE,
            ANIM_YELLOW_EGG_FILE,

            PHONE_3_FILE,
            PHONE_5_FILE,

            PHONE_7_FILE
    )

    /**
     * The first cache miss in any open method creates this downloader, and later downloads from
     * this instance reuse it.
     */
    private var downloader: SvgaDownloader? = null

    fun checkBigResources() {
        LogUtil.debugWithTag(tag, "download_svga >> checkBigResources : 00")
        // A new thread keeps the disk checks off the caller's thread; each call to
        // checkBigResources starts another thread.
        Thread {
            mvpFileNames.forEach {
                // The returned stream is closed at once, because this call only starts a download
                // when the file is missing or empty.
                openOrDownloadActiveSvga(it)?.close()
            }
            tycoonFileNames.forEach {
                openOrDownloadActiveSvga(it)?.close()
            }

            animFileNames.forEach { it ->
                getOldBackSvga("https://assets.example/resource/mobile/activity/old2020/", it)?.close()
            }
        }.start()
    }

    /**
     * Returns an open stream to giftDirPath/fileName when that file is non-empty, and the caller
     * must close it. Otherwise it downloads url + fileName and returns null. Because the two are
     * simply joined, url must end with a separator: ".../x/" plus "a.svga" requests
     * ".../x/a.svga".
     */
    fun openOrDownloadFile(url: String, fileName: String): FileInputStream? {
        try {
            val file = File(giftDirPath, fileName)
            if (File(giftDirPath).exists()) {
                // The && means getFileSize runs only when the file exists, so its create-empty
                // branch never runs here. An existing zero-byte file counts as missing and is
                // downloaded again.
                if (file.exists() && getFileSize(file) > 0) {
                    val inputStream = FileInputStream(file)
                    return inputStream
                } else {
                    if (downloader == null) {
                        downloader = SvgaDownloader(NineShowApplication.instance)
                    }
                    downloader?.download(url + fileName, fileName, object : SvgaDownloadCallback {
                        override fun onError(errorMsg: String) {
                        }

                        override fun onComplete() {
                            LogUtil.debugWithTag(tag, "download >> Success : $url$fileName")
                        }
                    })
                }
            }
        } catch (ex: Exception) {
            // Any failure, such as a stream that cannot be opened, is printed and falls through to
            // return null.
            ex.printStackTrace()
        }
        return null
    }

    // Returns the readable size of the file; a missing file is created empty and reported as 0.
    fun getFileSize(file: File): Long {
        var size: Long = 0
        try {
            if (file.exists()) {
                // available() returns an Int, so the reported size never goes above Int.MAX_VALUE;
                // use closes the stream afterwards.
                size = FileInputStream(file).use { it.available().toLong() }
            } else {
                // If the parent directory is missing, createNewFile throws IOException. That is
                // caught below, and 0 is returned.
                file.createNewFile()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Works like openOrDownloadFile with the activeSvga base URL fixed. checkBigResources uses it
     * for the mvp and tycoon lists.
     */
    fun openOrDownloadActiveSvga(name: String): FileInputStream? {
        try {
            val file = File(giftDirPath, name)
            if (File(giftDirPath).exists()) {
                if (file.exists() && getFileSize(file) > 0) {
                    return FileInputStream(file)
                } else {
                    if (downloader == null) {
                        downloader = SvgaDownloader(NineShowApplication.instance)
                    }
                    downloader?.download("https://assets.example/resource/mobile/activeSvga/" + name, name, object : SvgaDownloadCallback {
                        override fun onError(errorMsg: String) {
                        }

                        override fun onComplete() {
                            LogUtil.debugWithTag(tag, "downloadSuccess")
                        }
                    })
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Works like openOrDownloadFile, but it also logs each request and any download failure.
     */
    fun getOldBackSvga(url: String, name: String): FileInputStream? {
        LogUtil.debugWithTag(tag, "download_svga >> getOldBackSvga : $name")
        try {
            val file = File(giftDirPath, name)
            if (File(giftDirPath).exists()) {
                if (file.exists() && getFileSize(file) > 0) {
                    return FileInputStream(file)
                } else {
                    if (downloader == null) {
                        downloader = SvgaDownloader(NineShowApplication.instance)
                    }
                    downloader?.download(url + name, name, object : SvgaDownloadCallback {
                        override fun onError(errorMsg: String) {
                            LogUtil.debugWithTag(tag, "download_svga >> fialed : $url$name")
                        }

                        override fun onComplete() {
                            LogUtil.debugWithTag(tag, "download_svga >> Success : $url$name")
                        }
                    })
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }


    /**
     * Unlike the SVGA methods, this creates parentDir when needed and never returns a stream. A
     * non-empty existing file is left alone and no download starts.
     */
    fun downloadVideoFile(url: String, parentDir: String, fileName: String) {
        val parentFile = File(parentDir)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        val file = File(parentDir, fileName)
        if (file.exists() && getFileSize(file) > 0) {
            return
        }
        // A missing file is created empty here before the download fills it. For an existing empty
        // file this call just returns false.
        file.createNewFile()
        LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> :", "downLoad : url : $url , path : ${file.absolutePath}")
        // VideoDownloadCallback deletes this file on error, so a failed attempt leaves no file
        // behind for the size check to find later.
        OkHttpManager.getInstance().downLoadVideoFile(url, file, VideoDownloadCallback(file))
    }
}
