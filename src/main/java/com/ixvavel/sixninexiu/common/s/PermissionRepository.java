/*
 * Singleton that supplies permission explanation lists for display and helps with runtime
 * permissions. Two methods build fixed lists: one with a title, description and icon per entry,
 * the other with a title, description, link and Android permission name. openPermissionMenu
 * chooses a MenuIntentProvider class by device maker, instantiates it, and starts the intent it
 * returns. hasPermission reports whether a permission is granted, depending on the OS level and
 * the app's target SDK.
 */
package com.ixvavel.sixninexiu.common.s;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.permission.menu.Default;
import com.ixvavel.sixninexiu.common.permission.menu.HUAWEI;
import com.ixvavel.sixninexiu.common.permission.menu.LETV;
import com.ixvavel.sixninexiu.common.permission.menu.LG;
import com.ixvavel.sixninexiu.common.permission.menu.MEIZU;
import com.ixvavel.sixninexiu.common.permission.menu.OPPO;
import com.ixvavel.sixninexiu.common.permission.menu.SAMSUNG;
import com.ixvavel.sixninexiu.common.permission.menu.SONY;
import com.ixvavel.sixninexiu.common.permission.menu.VIVO;
import com.ixvavel.sixninexiu.common.permission.menu.XIAOMI;
import com.ixvavel.sixninexiu.common.permission.menu.intent.MenuIntentProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionRepository {
    /**
     * Set lazily on the first getInstance call and, being static, kept for the life of the
     * process.
     */
    private static PermissionRepository instance;
    private static final String DEFAULT_KEY = "Default";
    public static final String HUAWEI_KEY = "huawei";
    public static final String MEIZU_KEY = "meizu";
    public static final String XIAOMI_KEY = "xiaomi";
    public static final String SONY_KEY = "sony";
    public static final String OPPO_KEY = "oppo";
    public static final String LG_KEY = "lg";
    public static final String VIVO_KEY = "vivo";
    public static final String SAMSUNG_KEY = "samsung";
    public static final String LETV_KEY = "letv";
    /**
     * Maps a lower-case manufacturer name to the provider class used by openPermissionMenu;
     * DEFAULT_KEY is the fallback for any maker not listed.
     */
    private static HashMap<String, Class<? extends MenuIntentProvider>> menuByManufacturer = new HashMap();

    static {
        menuByManufacturer.put(DEFAULT_KEY, Default.class);
        menuByManufacturer.put(OPPO_KEY, OPPO.class);

        menuByManufacturer.put(VIVO_KEY, VIVO.class);
        menuByManufacturer.put(SONY_KEY, SONY.class);
        menuByManufacturer.put(XIAOMI_KEY, XIAOMI.class);
        menuByManufacturer.put(HUAWEI_KEY, HUAWEI.class);
        menuByManufacturer.put(MEIZU_KEY, MEIZU.class);
        menuByManufacturer.put(LG_KEY, LG.class);
        menuByManufacturer.put(LETV_KEY, LETV.class);
        menuByManufacturer.put(SAMSUNG_KEY, SAMSUNG.class);

    }

    public static PermissionRepository getInstance() {
        if (instance == null)
            instance = new PermissionRepository();
        return instance;
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers can replace entries but not add or
     * remove them; each call builds new objects.
     */
    public List<PermissionInfo> getPermissionInfos() {
        List<PermissionInfo> permissionInfos = Arrays.asList(
                new PermissionInfo("定位信息", "如您使用附近功能或直播定位功能时，我们将使用该权限", R.drawable.permission_location),
                new PermissionInfo("文件存储", "如您需要更换头像或上传视频时需要调用设备上的照片、媒体内容和文件权限", R.drawable.permission_file),
                new PermissionInfo("获取设备信息", "用于判别用户身份，预防恶意程序及安全运营所需", R.drawable.permission_drvice),
                new PermissionInfo("使用手机摄像头", "如您需要开直播、上传照片或视频，修改头像时，我们将使用该权限", R.drawable.permission_camera),
                new PermissionInfo("录音功能", "如您在APP中使用直播功能或录制小视频时，我们将使用该权限", R.drawable.permission_voice),
                new PermissionInfo("拨打电话", "如您在APP中使用电话通讯功能与客服联系，我们将使用该权限", R.drawable.permission_call)
        );
        return permissionInfos;
    }

    /**
     * Returns the same kind of fixed-size list; each entry also carries a link and the Manifest
     * permission string it describes.
     */
    public List<PermissionInfo> getPrivacyPermissionInfos() {
        List<PermissionInfo> permissionInfos = Arrays.asList(
                new PermissionInfo("位置信息", "允许示例应用访问位置信息", "https://www.sampleapp.example/mobileapp/mobile_privacy?type=2", Manifest.permission.ACCESS_COARSE_LOCATION),
                new PermissionInfo("相机权限", "允许示例应用使用相机功能", "https://www.sampleapp.example/mobileapp/mobile_privacy?type=3", Manifest.permission.CAMERA),
                new PermissionInfo("电话权限", "允许示例应用使用拨打电话功能", "https://www.sampleapp.example/mobileapp/mobile_privacy?type=1", Manifest.permission.CALL_PHONE),
                new PermissionInfo("录音权限", "允许示例应用使用录音功能", "https://www.sampleapp.example/mobileapp/mobile_privacy?type=5", Manifest.permission.RECORD_AUDIO),
                new PermissionInfo("文件存储和访问权限", "允许示例应用使用文件存储和访问功能", "https://www.sampleapp.example/mobileapp/mobile_privacy?type=4", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                );
        return permissionInfos;
    }

    public void openPermissionMenu(Context context) {
        // The maker name is lower-cased to match the keys, so a maker reported as "Xiaomi" becomes
        // "xiaomi" and selects XIAOMI; any maker without an entry falls back to Default.
        Class<? extends MenuIntentProvider> permissionClass = menuByManufacturer.get(Build.MANUFACTURER.toLowerCase());
        if (permissionClass == null) {
            permissionClass = menuByManufacturer.get(DEFAULT_KEY);
        }
        try {
            // newInstance needs an accessible no-argument constructor; reflection failures and
            // exceptions from getMenuIntent or startActivity are caught below and only printed.
            Intent intent =  permissionClass.newInstance().getMenuIntent(context);
            // A provider may return null, and then nothing is started.
            if (intent == null) return;
            // NEW_TASK lets startActivity work when the context is not an Activity; setFlags
            // replaces any flags the provider had set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean hasPermission(Context context, String permission){
        // Below API 23, permissions are granted at install time, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        // Apps targeting API 23 or later use the runtime check; older targets use
        // PermissionChecker, which also reflects permissions the user revoked through app-ops.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M){
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

}
