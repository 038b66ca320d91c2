/*
 * Finds where the video named by NineShowApplication.videoUrl is cached on the device. getFileName
 * takes the url's last path segment, getVideoCacheDir picks the storage folder, and
 * getLocalVideoPath joins the two. getDownloadUrl returns the url itself. Every method reads the
 * shared videoUrl again on each call, so results follow its current value.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.common.util.LogUtil
import java.io.File

object AlphaVideoHelper {
    const val TAG: String = "MBLiveAlphaVideoHelper >> :"

    // file name: the part of the download url after the last "/" ;
    @JvmStatic
    fun getFileName(): String? {
        val downloadUrl: String = NineShowApplication.videoUrl.orEmpty()
        if (TextUtils.isEmpty(downloadUrl)) return null
        var index = downloadUrl.lastIndexOf("/")
        if (index < 0) return null
        var listCacheFileName: String? = null
        if (index + 1 < downloadUrl.length) {
            listCacheFileName = downloadUrl.substring(index + 1)
            LogUtil.debugWithTag(TAG, "file name is : $listCacheFileName")
        }
        return listCacheFileName
    }

    // get local path ;
    @JvmStatic
    fun getLocalVideoPath(context: Context): String? {
        if (TextUtils.isEmpty(getFileName())) return null
        var defaultVideo = File(getVideoCacheDir(context), getFileName()!!)
        // A zero-length file is treated as missing, so only a file with content is returned.
        return if (defaultVideo.exists() && defaultVideo.length() > 0) {
            defaultVideo.absolutePath
        } else null
    }

    fun getDownloadUrl(): String? {
        LogUtil.debugWithTag(TAG, "down load url : ${NineShowApplication.videoUrl ?: "empty"}")
        if (TextUtils.isEmpty(NineShowApplication.videoUrl)) return null
        return NineShowApplication.videoUrl
    }

    @JvmStatic
    fun getVideoCacheDir(context: Context): String {
        val cachePath: String
        // The internal cacheDir is used only when storage is not mounted and is removable;
        // otherwise the external Movies folder is used, falling back to cacheDir when that is
        // null.
        if (!((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            return context.cacheDir.path
        } else {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path ?: context.cacheDir.path
        }
        LogUtil.debugWithTag(TAG, cachePath)
        return cachePath
    }
}
