/*
 * Logs the result of a video download and deletes the target file on error, so a failed download
 * leaves nothing behind.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.common.util.svga.download.SvgaDownloadCallback
import java.io.File

class VideoDownloadCallback(private val file : File) : SvgaDownloadCallback {
    override fun onError(errorMsg: String) {
        file.delete()
        LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> :", "end : down load video file failure : $errorMsg")
    }

    override fun onComplete() {
        LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> :", "end : down load video file success")
    }
}
