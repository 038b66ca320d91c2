/*
 * Works out where a downloaded game APK is stored locally, creates that file and its folder, and
 * reports whether a game package is installed and whether it needs an update. The local path comes
 * from the last segment of the download URL, placed under the app's game folder. Install state
 * comes from comparing installed packages against a package scheme and a remote version code.
 */
package com.ixvavel.sixninexiu.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

/***
 * 游戏文件操作类
 */
public class GameFileUtil {

    /** 游戏未安装到本机 */
    public static int UNINSTALLED = 1;
    /** 游戏以安装到本机 */
    public static int INSTALLED = 0;
    /** 游戏已安装，但远程游戏版本高于本机 */
    public static int INSTALLED_UPDATE = 2;

    /** 文件创建结果 */
    public static boolean isCreateFileSucess = true;

    /**
     * Public flag that this class never reads or writes; other callers set it.
     */
    public static boolean isApkDownload = false;

    /**
     * 创建文件
     */
    public static void createFile(final String url){
        // The folder is built from the same base path that getApkLocalPath uses, so the APK file
        // is created inside it.
        File dir = new File(NineShowFilePathManager.Companion.getInstance().getPath("NineShowGame/"));
        File file = new File(getApkLocalPath(url));
        // 创建文件夹
        if(!dir.exists()){
            dir.mkdirs();
        }
        // 创建文件
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                // Only the first failure shows here, because nothing in this class sets the flag
                // back to true.
                isCreateFileSucess = false;
                e.printStackTrace();
            }
        }
    }
    /**
     * 取得apk文件的本地存储路径
     */
    public static String getApkLocalPath(final String url){
        String fileName = "";
        if(!TextUtils.isEmpty(url) && url.contains("/")){
            fileName = url.substring(url.lastIndexOf("/") + 1);
            return NineShowFilePathManager.Companion.getInstance().getPath("NineShowGame/") + fileName;
        }
        return fileName;
    }
    /**
     * 获取游戏安装状态
     */
    public static int doType(PackageManager packageManager,String apkPackScheme, int apkVersionCode){
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for(PackageInfo packageInfo : packageInfoList){
            String packName = packageInfo.packageName;
            int versionCode = packageInfo.versionCode;
            // Packages are matched by suffix, so the first installed package whose name ends the
            // scheme decides the result. The three branches cover every version comparison, so
            // that package always returns here.
            if(apkPackScheme.endsWith(packName)){
                if(apkVersionCode == versionCode){// 如果版本号一致，则已安装
                    return INSTALLED;
                }else if(apkVersionCode > versionCode){// 如果本地版本号比较小，则有更新
                    // Example: remote version 5 against installed version 3 returns
                    // INSTALLED_UPDATE.
                    return INSTALLED_UPDATE;
                }else if(apkVersionCode < versionCode){// 本机版本较高，也视为已安装
                    return INSTALLED;
                }
            }
        }
        return UNINSTALLED;
    }

}
