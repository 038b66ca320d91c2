package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the device: saved pictures, the downloaded update APK and the video cache.
 */
public class BitmapSaver {

    /** Set while UpdateApkService downloads the new APK. */
    public static volatile boolean isDownloading = false;

    private BitmapSaver() {
    }

    /** The file for a path; a bare name goes into the photo folder. Missing folders are made. */
    public static File createFile(String path) throws IOException {
        // A relative path, e.g. "a/b.jpg", is placed under PHOTO_DIR.
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(CommonUtils.PHOTO_DIR, path);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Results of mkdirs and createNewFile are not checked; createNewFile throws
            // IOException when the folder could not be made.
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static void save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        // A null bitmap leaves the file untouched.
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
        }
    }

    /** Where the update APK of the given name is downloaded. */
    public static String getDownloadFilePath(String name) {
        // The name takes no extension: "six" becomes EXTERNAL_ROOT/nineShow/download/six.apk.
        return CommonUtils.EXTERNAL_ROOT + "/nineShow/download/" + name + ".apk";
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static File getVideoCacheDir() {
        File dir = new File(CommonUtils.EXTERNAL_ROOT + "/nineShow/video-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes every cached video; true when none is left. */
    public static boolean clearVideoCache() {
        // listFiles gives null when the folder cannot be read, which counts as cleared; a
        // non-empty subfolder fails to delete and makes the result false.
        File[] files = getVideoCacheDir().listFiles();
        boolean cleared = true;
        if (files != null) {
            for (File file : files) {
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
