package com.zhongrun.nineshow_base.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The app's storage folders (gifts, frames, svga, games ...): each is a sub-folder of one base
 * folder, made on first use. Storage status 1 puts the base on the external storage when it is
 * mounted; otherwise it is the app's internal files folder. Paths end with "/".
 */
class NineShowFilePathManager private constructor() {

    private var baseDir: File? = null

    fun init(context: Context, storageStatus: Int) {
        // External only for status 1 with storage mounted; a null from getExternalFilesDir also
        // falls back to filesDir.
        val external = if (storageStatus == 1 && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            context.getExternalFilesDir(null) else null
        baseDir = external ?: context.filesDir
    }

    fun getPath(name: String): String {
        // Before init, every path call throws IllegalStateException.
        val base = baseDir ?: throw IllegalStateException("NineShowFilePathManager.init was not called")
        val dir = File(base, name)
        if (!dir.exists()) {
            // A failed mkdirs is not reported; the path comes back either way.
            dir.mkdirs()
        }
        return dir.absolutePath + "/"
    }

    /**
     * These three return exactly what getPath returns.
     */
    fun getFilePath(name: String): String = getPath(name)

    fun getDirPath(name: String): String = getPath(name)

    fun appFilePath(name: String): String = getPath(name)

    companion object {
        // One instance per process; a later init moves the base folder for all later calls.
        private val instance = NineShowFilePathManager()

        @JvmStatic
        fun getInstance(): NineShowFilePathManager = instance
    }
}
