/*
 * Keeps SVGA frame files in the .frame/ cache directory. openOrDownloadFrame returns a stream for
 * a non-empty cached file, or starts an asynchronous download of the frame by ID and returns null.
 * The singleton and the check-then-download flow are the same as in BigResourcesDownManage, but
 * this class has its own lazily created downloader.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloadCallback
import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloader
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class FrameResourceDownManager {

    companion object {
        private var instance: FrameResourceDownManager? = null

        /**
         * Returns the shared instance and creates it on the first call.
         */
        fun getInstance() = getOrCreateInstance().also { instance = it }

        private fun getOrCreateInstance(): FrameResourceDownManager {
            if (instance == null) {
                instance = FrameResourceDownManager()
            }
            return instance!!
        }

    }

    private val tag: String = BigResourcesDownManage.javaClass.simpleName

    /**
     * If this directory is missing, openOrDownloadFrame neither reads nor downloads and just
     * returns null.
     */
    private val frameDirPath = NineShowFilePathManager.getInstance().getFilePath(".frame/")

    private var downloader: SvgaDownloader? = null

    // Returns the readable size of the file; a missing file is created empty and reported as 0.
    fun getFileSize(file: File): Long {
        var size: Long = 0
        try {
            if (file.exists()) {
                size = FileInputStream(file).use { it.available().toLong() }
            } else {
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
     * frameID serves as both the last URL segment and the local file name, and the caller must
     * close any stream returned. An existing zero-byte file counts as missing and is downloaded
     * again.
     */
    fun openOrDownloadFrame(frameID: String): FileInputStream? {
        try {
            val file = File(frameDirPath, frameID)
            if (File(frameDirPath).exists()) {
                if (file.exists() && getFileSize(file) > 0) {
                    return FileInputStream(file)
                } else {
                    if (downloader == null) {
                        downloader = SvgaDownloader(NineShowApplication.instance)
                    }
                    // Download errors are ignored, so the next call for the same frame simply
                    // tries again.
                    downloader?.download("https://assets.example/resource/mobile/newSvga/head/" + frameID, frameID, object : SvgaDownloadCallback {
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

}
