/*
 * Holds process-wide state and startup for the app: onCreate stores the instance and runs initApp,
 * which sets appContext, file paths, SDKs, a receiver, location and an HTTP response cache, and
 * hands device id, tracker and IM setup to background work. Other code reads and writes many
 * static fields here directly, such as screen sizes, user and network state, and notification
 * lists. The preference helpers open their SharedPreferences files lazily from appContext, so they
 * need initApp to have run first. Activities added through addActivity go into a list that exitApp
 * and the finish helpers walk, and the lifecycle callbacks flip inBackground.
 */
package com.ixvavel.sixninexiu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.GetAnchorGameInfo;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AdManagerHolder;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NetworkClient;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.stats.Tracker;
import com.ixvavel.sixninexiu.common.util.AppInitUtils;
import com.ixvavel.sixninexiu.common.util.BitmapSaver;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.PreferenceHelper;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.ThreadPool;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.UrlFileNameGenerator;
import com.ixvavel.sixninexiu.common.util.ViewTouchHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.gamebuttjoint.ApkOperator;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.login.LoginStateManager;
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowView;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NineShowApplication extends Application {
    public static final String FLAG_89_KEY = "89";
    public static final String SHOW_GUIDE_TAG_KEY = "showGuideTag";
    public static final String SHOW_GUIDE_OVER_TAG_KEY = "SP_SHOW_GUIDE_OVER_TAG";

    /**
     * Activities registered through addActivity, kept in insertion order; exitApp and the finish
     * helpers walk this list.
     */
    private List<Activity> activityStack = new LinkedList<>();
    /* 主播通知 */
    public static List<AnchorNotification> anchorNotifications = new ArrayList<>();
    /* 活动通知 */
    public static List<ActivityNotification> activityNotifications = new ArrayList<>();
    /* 主播通知小红点消息数量 */
    public static int anchorNotificationCount = 0;
    /* 活动通知小红点消息数量 */
    public static int activityNotificationCount = 0;
    public static String appVersion;
    public static int screenLongSide;
    public static int screenShortSide;
    /**
     * Starts at 2f rather than 0, so getScreenDensity reads the display only if something has set
     * this back to 0.
     */
    public static float screenDensity = 2f;
    public static int statusBarHeight;
    public static int navBarHeight = 0;
    public static String defaultVersionCode = "-1";
    private static SharedPreferences ignoreVersionPrefs;
    private static SharedPreferences videoDataPrefs;
    private static SharedPreferences firstUsedPrefs;
    private static SharedPreferences mbLivePrefs;
    private static SharedPreferences signDatePrefs;
    private static SharedPreferences payGiftTipPrefs;
    private static SharedPreferences badgeUrlsPrefs;
    private static long startTime;

    private String svgaDir;

    static {
        // Runs once when the class loads, before onCreate, so vector drawables from resources can
        // be used by AppCompat views created later.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public NSActivityLifecycleCallbacks lifecycleCallbacks;
    public static final Map<Integer, Boolean> levelFlags = new HashMap<>();
    public static boolean isEnabled = true;
    public static boolean isPaused = false;
    public static String lastTag = "";
    public static boolean isLoaded = false;
    public static boolean isUmengReady = false;
    private HttpProxyCacheServer proxyCache;
    public static boolean isVerified = false;
    // 焦点User
    public static UserBase currentUser;
    public static int callCount = 0;

    /**
     * 用户处于的网络状态，默认为无网
     */
    public static NetType netType = NetType.NONET;
    /**
     * Filled by setupSmAntiFraud with the device id from the anti-fraud SDK during initApp.
     */
    public static String smDeviceId = "";
    public static String smAppKey = "YOUR_SHUMEI_APP_KEY";

    /**
     * 网络状态的定义
     */
    public enum NetType {
        MOBILE, WIFI, NONET
    }

    public static String mainTag;
    // initApp has not run yet (MainTabActivity runs it then)
    public static boolean needInitApp = true;
    public static boolean launchFlag = true, appInitialized, mainTabCreated;
    public static int startupMode;
    public static String signature = "";
    public static String subChannel = "";
    public static boolean isDebug = false;
    // 签到、充值引导、直播间等页面之间共用的状态
    public static int showGiftIdent;
    public static boolean signDataStale, chargeGuidePending, doupic, doutuEnabled, useEnterRoom2, isGuestEntry, showWwj, immort;
    public static int chargeState, liveRoomState, noviceDialogCount;
    public static String oneArAnchorImg, videoUrl, verifyId, agencyAnchorGif, giftVersion, guestName = "guest";
    // 小米游戏中心账号
    public static String xiaomiUid, xiaomiSessionId, cpUserInfo;
    public static String lastOpenPage = "";
    public static boolean isFirstLaunch = true;
    public static Application application;
    public static int launchCount;
    public static String userId, appChannel, token, chAn, cid;
    // 直播间信息
    public static GetAnchorGameInfo.DataBean anchorGameInfo;
    public static String anchorId;
    public LocationClient locationClient;
    public static Context appContext;
    /**
     * The Application object that the system creates from the manifest; onCreate sets it.
     */
    public static NineShowApplication instance;
    private static LoginStateManager loginManager;
    /**
     * Volatile, so a thread that reads it sees the UserSession that initApp assigns.
     */
    public static volatile UserSession sharedHelper;
    // 应用是否处于后台
    public static boolean inBackground = false;
    public static boolean hasNavBar;
    public static boolean isNotifyEnabled = true;
    public static int beautyLevel;
    private static List<RoomSystemMessage> roomSystemMessages = new ArrayList<>();
    private static List<UserCustomLevel> userCustomLevels = new ArrayList<>();
    public static String province = "";
    public static String city;
    public static double latitude, longitude;
    /**
     * Written by the background thread started in initBackgroundTasks, so code that runs right
     * after launch may still see the initial value.
     */
    public static String deviceId = "";
    public static boolean initDone = false;
    /**
     * Cleared only when the coordinate upload answers, whatever its status, so until then each fix
     * the listener gets triggers another upload.
     */
    private static boolean firstLocationPending = true;
    public static boolean cityAutoLocated = false;
    private static List<String> badgeUrlList = new ArrayList<>();
    private static ApkOperator apkOperator;
    private static UploadManager uploadManager;

    public NineShowApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initApp, because getVideoCache and other static helpers reach this
        // object through getInstance.
        instance = this;
        LogUtils.initLogger();
        initApp(this);
    }

    /**
     * Does nothing while lifecycleCallbacks is null, which is why initApp calls it only after
     * creating and registering the callbacks. Going to the background sets inBackground and hides
     * the floating voice-call window; coming back to the foreground reverses both.
     */
    private void setupAppStatusListener() {
        if (null != lifecycleCallbacks) {
            lifecycleCallbacks.setOnAppStatusListener(new NSActivityLifecycleCallbacks.AppStatusListener() {
                @Override
                public void onForeground() {
                    inBackground = false;
                    VoiceCallWindowManager.mIsSwitchDesktop = false;
                    VoiceCallWindowView.getInstance().isShowWindow(true);
                }

                @Override
                public void onBackground() {
                    inBackground = true;
                    VoiceCallWindowManager.mIsSwitchDesktop = true;
                    VoiceCallWindowView.getInstance().isShowWindow(false);
                }
            });
        }
    }

    /**
     * Deletes the local file of each listed video that has a path, then overwrites
     * "nativeVideoList" in VIDEO_DATA with the JSON of the emptied list, which Gson writes as
     * "[]". commit writes to disk on the calling thread.
     */
    public static void clearNativeVideos() {
        if (videoDataPrefs == null) {
            videoDataPrefs = appContext.getSharedPreferences("VIDEO_DATA", Context.MODE_PRIVATE);
        }
        List<NativeVideo> list = getNativeVideos();
        for (NativeVideo nativeVideo : list) {
            if (!TextUtils.isEmpty(nativeVideo.getNativeEncordPath())) {
                //删除本地视频文件
                BitmapSaver.deleteFile(nativeVideo.getNativeEncordPath());
            }
        }
        Gson gson = new Gson();
        list.clear();
        String data = gson.toJson(list);
        SharedPreferences.Editor edit = videoDataPrefs.edit();
        edit.putString("nativeVideoList", data);
        edit.commit();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller are seen by every other
     * reader.
     */
    public static List<RoomSystemMessage> getRoomSystemMessages() {
        return roomSystemMessages;
    }

    /**
     * Replaces the contents in place, so references obtained earlier from getRoomSystemMessages
     * stay valid; a null argument makes addAll throw NullPointerException.
     */
    public static void setRoomSystemMessages(List<RoomSystemMessage> systemMessages) {
        roomSystemMessages.clear();
        roomSystemMessages.addAll(systemMessages);
    }

    /**
     * Same in-place replacement as setRoomSystemMessages, so lists returned by getUserCustomLevels
     * see the new levels.
     */
    public static void setUserCustomLevels(List<UserCustomLevel> customLevels) {
        userCustomLevels.clear();
        userCustomLevels.addAll(customLevels);
    }

    /**
     * IS_FIRST_USED holds several flags under the keys first, onkeyRegistChangePwd,
     * useOnkeyRegist, isCharged and 89; each setter opens the file lazily from appContext and
     * commits one key synchronously.
     */
    public static void setFirstUsed(boolean isFirst) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = firstUsedPrefs.edit();
        edit.putBoolean("first", isFirst);
        edit.commit();
    }

    public static void setOnkeyRegistChangePwd(boolean b) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = firstUsedPrefs.edit();
        edit.putBoolean("onkeyRegistChangePwd", b);
        edit.commit();
    }

    /**
     * Uses its own file, IS_FIRST_SHOW_MBLIVE, under the key first; isFirstShowMbLive reads it
     * back.
     */
    public static void setFirstShowMbLive(boolean isFirst) {
        if (mbLivePrefs == null) {
            mbLivePrefs = appContext.getSharedPreferences("IS_FIRST_SHOW_MBLIVE", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mbLivePrefs.edit();
        edit.putBoolean("first", isFirst);
        edit.commit();
    }

    public static void setUseOnkeyRegist(boolean isUseOnkeyRegist) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = firstUsedPrefs.edit();
        edit.putBoolean("useOnkeyRegist", isUseOnkeyRegist);
        edit.commit();
    }

    /**
     * Empties both notification lists and resets both red-dot counters together, so the counters
     * match the emptied lists.
     */
    public static void clearNotifications() {
        anchorNotifications.clear();
        activityNotifications.clear();
        activityNotificationCount = 0;
        anchorNotificationCount = 0;
    }

    /**
     * Returns the operator built in initApp, or builds one from appContext if none exists yet.
     */
    public static ApkOperator getApkOperator() {
        if (apkOperator != null) {
            return apkOperator;
        } else {
            apkOperator = new ApkOperator(appContext);
            return apkOperator;
        }
    }

    public static String getBadgeUrls() {
        if (badgeUrlsPrefs == null) {
            badgeUrlsPrefs = appContext.getSharedPreferences("DEFAULT_BADGE_URLS", Context.MODE_PRIVATE);
        }
        // Returns the empty string when no badge URLs have been saved with setBadgeUrls.
        return badgeUrlsPrefs.getString("badgeUrls", "");
    }

    /**
     * Returns the live list that setBadgeUrlList refills in place.
     */
    public static List<String> getBadgeUrlList() {
        return badgeUrlList;
    }

    /**
     * The instance is set in onCreate, so the null branch is only a guard.
     */
    public static NineShowApplication getInstance() {
        if (instance == null)
            instance = new NineShowApplication();
        return instance;
    }

    /**
     * initApp assigns a fresh LoginStateManager; this lazy path only serves calls made before
     * that.
     */
    public static LoginStateManager getLoginManager() {
        if (loginManager == null)
            loginManager = new LoginStateManager();
        return loginManager;
    }

    /**
     * Keeps the proxy server on the application instance, built on the first call and reused by
     * every later call.
     */
    public static HttpProxyCacheServer getVideoCache() {
        NineShowApplication instance = NineShowApplication.getInstance();
        HttpProxyCacheServer proxyCache = instance.proxyCache;
        if (proxyCache == null) {
            proxyCache = instance.buildVideoCache();
            instance.proxyCache = proxyCache;
        }
        return proxyCache;
    }


    public static UploadManager getUploadManager() {
        if (uploadManager != null) {
            return uploadManager;
        } else {
            // Chunk size 512 KiB (524,288 bytes), put threshold 1 MiB (1,048,576 bytes), connect
            // timeout 10 and response timeout 60 seconds, HTTPS, and the fixed zone0 region.
            Configuration build = new Configuration.Builder().chunkSize(512 * 1024).putThreshhold(1024 * 1024).connectTimeout(10).responseTimeout(60).useHttps(true).zone(FixedZone.zone0).build();
            uploadManager = new UploadManager(build);
            return uploadManager;
        }
    }

    public static List<UserCustomLevel> getUserCustomLevels() {
        return userCustomLevels;
    }

    public static List<NativeVideo> getNativeVideos() {

        List<NativeVideo> nativevideoList = new ArrayList<>();
        return nativevideoList;
    }

    /**
     * Asks for high-accuracy fixes in the gcj02 coordinate system with address details, every 5000
     * ms. locationClient must already exist, which initLocation ensures by creating it first.
     */
    private void setupLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        locationClient.setLocOption(option);
    }

    /**
     * Registers with the anti-fraud SDK under smAppKey, then copies its device id into smDeviceId
     * and into AppPrefs. It needs appContext, so initApp calls it after setting that field.
     */
    private void setupSmAntiFraud() {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();// 初始化SmOption对象
        option.setOrganization(smAppKey);
        SmAntiFraud.create(appContext, option);
        smDeviceId = SmAntiFraud.getDeviceId();
        AppPrefs.getInstance().setSmDeviceId(SmAntiFraud.getDeviceId());
        LogUtil.debugWithTag("NineShowApplication", "数美SDK  deviceId = " + SmAntiFraud.getDeviceId());
    }

    /**
     * Defaults to false when the flag was never written; setOnkeyRegistChangePwd writes it.
     */
    public static boolean isOnkeyRegistChangePwd() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("onkeyRegistChangePwd", false);
    }

    /**
     * Reads the isCharged key that setCharged writes; false when nothing is stored.
     */
    public static boolean isCharged() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("isCharged", false);
    }

    /**
     * Defaults to true: with nothing stored, the first show still counts as pending.
     */
    public static boolean isFirstShowMbLive() {
        if (mbLivePrefs == null) {
            mbLivePrefs = appContext.getSharedPreferences("IS_FIRST_SHOW_MBLIVE", Context.MODE_PRIVATE);
        }
        return mbLivePrefs.getBoolean("first", true);
    }

    /**
     * Reads the useOnkeyRegist key written by setUseOnkeyRegist; false when nothing is stored.
     */
    public static boolean isUseOnkeyRegist() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("useOnkeyRegist", false);
    }

    /**
     * Keeps at most 20 cached video files in the video cache directory, each named from its URL by
     * UrlFileNameGenerator.
     */
    private HttpProxyCacheServer buildVideoCache() {
        return new HttpProxyCacheServer.Builder(appContext).maxCacheFilesCount(20).cacheDirectory(BitmapSaver.getVideoCacheDir()).fileNameGenerator(new UrlFileNameGenerator()).build();
    }

    /**
     * Runs on the background thread from initBackgroundTasks and logs how many milliseconds the
     * lookup took.
     */
    public void initDeviceId() {
        long start = System.currentTimeMillis();
        NineShowApplication.deviceId = (new DeviceIdentityProvider()).getDeviceId(appContext);
        LogUtil.error("init long time = " + (System.currentTimeMillis() - start));
    }

    /**
     * The order matters: appContext must be set before any step that opens preferences or SDKs,
     * the path manager must be initialised before svgaDir is read, and svgaDir is used at the end
     * for the HTTP cache.
     */
    public void initApp(Application app) {
        // Cleared first, so code that checks needInitApp does not start a second run.
        needInitApp = false;
        appContext = app.getApplicationContext();
        TUIKit.setsAppContext(app);
        HttpClient2.getInstance().init();
        application = app;
        // Passed to the path manager; it is 1 when app_config has no stored value.
        int storageStatus = (new PrefsStore(appContext, "app_config")).getInt("storageStatus", 1);
        NineShowFilePathManager.Companion.getInstance().init(appContext, storageStatus);
        svgaDir = NineShowFilePathManager.Companion.getInstance().getDirPath(".svga/");
        setupSmAntiFraud();
        initCrashReport();
        initBackgroundTasks();
        sharedHelper = UserSession.getInstance();
        loginManager = new LoginStateManager();
        firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        cid = ConfigPrefs.getInstance().getCid();
        netType = NetworkClient.getCurrentNetType(appContext);
        initScreenMetrics(appContext);
        ImageLoader.getInstance();
        apkOperator = new ApkOperator(appContext);
        initExtras();
        registerSystemReceiver();
        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId("YOUR_MI_APP_ID");
        miAppInfo.setAppKey("YOUR_MI_APP_KEY");
        // The init callback is empty, so the result of the game-center setup is not acted on here.
        MiCommplatform.Init(appContext, miAppInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(int code, @Nullable String msg) {
            }
        });
        MiCommplatform.getInstance().setToastDisplay(false);
        initLocation();
        ViewTouchHelper.getInstance().init(app);

        // Created before setupAppStatusListener runs, because that method skips its work while
        // lifecycleCallbacks is null.
        lifecycleCallbacks = new NSActivityLifecycleCallbacks();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        setupAppStatusListener();
        JumpHelper.init(app);
        //初始化缓存
        try {
            // Installs a 128 MiB (134,217,728 byte) cache under svgaDir/http; an IOException is
            // only printed, and the app then runs without this cache.
            HttpResponseCache.install(new File(svgaDir, "http"), 128 * 1024 * 1024L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the isCharged key that isCharged reads back.
     */
    public static void setCharged(boolean charged) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = firstUsedPrefs.edit();
        edit.putBoolean("isCharged", charged);
        edit.commit();
    }

    /**
     * Stores the sign date string exactly as given, under sign_date in the SIGN_DATE file.
     */
    public static void setSignDate(String signDate) {
        if (signDatePrefs == null) {
            signDatePrefs = appContext.getSharedPreferences("SIGN_DATE", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = signDatePrefs.edit();
        edit.putString("sign_date", signDate);
        edit.commit();
    }

    /**
     * Writes the key "89", the same string as FLAG_89_KEY.
     */
    public static void setFlag89(boolean flag) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = appContext.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = firstUsedPrefs.edit();
        edit.putBoolean("89", flag);
        edit.commit();
    }

    /**
     * Passes appChannel, as it stands when this runs, and a fixed version string to the
     * crash-report SDK.
     */
    public void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppChannel(appChannel);
        strategy.setAppVersion("4.0.5");
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * The receiver is registered on the application context and is never unregistered here, so it
     * stays registered for the life of the process.
     */
    public void registerSystemReceiver() {
        SystemInfoReceivers receivers = new SystemInfoReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("");
        // From Android 13 a receiver of the app's own broadcasts says that it is not exported
        // (required from target SDK 34).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receivers, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receivers, intentFilter);
        }
    }

    /**
     * The listener is registered and the options are set before start, so the first fix already
     * uses them.
     */
    public void initLocation() {
        locationClient = new LocationClient(appContext);
        LocationListener locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);    //注册监听函数
        setupLocation();
        locationClient.start();
    }

    public static void setFirstShowPayGiftTip(boolean isFirst) {
        if (payGiftTipPrefs == null) {
            payGiftTipPrefs = appContext.getSharedPreferences("IS_FIRST_SHOW_PAY_GIFT_TIP", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = payGiftTipPrefs.edit();
        edit.putBoolean("first", isFirst);
        edit.commit();
    }

    /**
     * Computes the metrics on the first call while the field is still 0; after that the cached
     * value is returned and is not refreshed.
     */
    public static int getScreenShortSide(Context context) {
        if (screenShortSide == 0)
            initScreenMetrics(context);
        return screenShortSide;
    }

    /**
     * Sorts the display into a long side and a short side, so the result does not depend on
     * orientation: 1080 by 2340 in portrait and 2340 by 1080 in landscape both give long 2340 and
     * short 1080.
     */
    private static void initScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        if (width > height) {
            screenLongSide = width;
            screenShortSide = height;
        } else {
            screenLongSide = height;
            screenShortSide = width;
        }
        // Once the status bar height is positive it is kept, so later calls only recompute the
        // screen sides.
        if (statusBarHeight <= 0)
            statusBarHeight = CommonUtils.getStatusBarHeight(context);
    }

    /**
     * Stores the badge URLs under badgeUrls in DEFAULT_BADGE_URLS, which getBadgeUrls reads back.
     */
    public static void setBadgeUrls(String badgeUrls) {
        if (badgeUrlsPrefs == null) {
            badgeUrlsPrefs = appContext.getSharedPreferences("DEFAULT_BADGE_URLS", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = badgeUrlsPrefs.edit();
        edit.putString("badgeUrls", badgeUrls);
        edit.commit();
    }

    /**
     * Handles each fix. It keeps the previous city and province when the new ones are null, stores
     * the coordinates, uploads them while the first upload is still pending, stops the client, and
     * may fill in the nearby setting.
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getCity() != null) {
                city = location.getCity();
            }
            if (location.getProvince() != null) {
                province = location.getProvince();
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            LogUtil.error("onReceiveLocation errorCode: " + location.getLocType());
            LogUtil.error("onReceiveLocation mLongitude: " + longitude);
            LogUtil.error("onReceiveLocation mLatitude: " + latitude);
            // Double.MIN_VALUE is the smallest positive double, so these checks turn any
            // coordinate within 0.00001 of zero into exactly 0.
            if (Math.abs(longitude - Double.MIN_VALUE) < 0.00001) {
                longitude = 0;
            }
            if (Math.abs(latitude - Double.MIN_VALUE) < 0.00001) {
                latitude = 0;
            }
            //首次定位后上报坐标
            if (firstLocationPending) {
                // firstLocationPending is cleared only inside this callback, so a fix that arrives
                // before the reply uploads the coordinates again.
                RemoteApi.getInstance().uploadCoordinate(longitude, latitude, city, new ResultCallbacks.IntCallbackAlt() {
                    @Override
                    public void getData(int status) {
                        firstLocationPending = false;
                    }
                });
            }
            // Stops updates after this fix. The 5000 ms span from setupLocation only applies until
            // this point, and another start is needed to get new fixes.
            locationClient.stop();
            // Replaces the nearby setting only while it still holds the literal "附近" and a
            // province is known; cityAutoLocated records that the swap happened.
            if(!TextUtils.isEmpty(province) && TextUtils.equals("附近", AppPrefs.getInstance().getNearby())){
                AppPrefs.getInstance().setNearby(province);
                cityAutoLocated = true;
            }
            // Sent on every fix, whether or not the stored values changed.
            BroadcastManager.getInstance().sendBroadcast("action_update_hall_title");
        }
    }

    /**
     * A value of 0 triggers the full metrics pass, which also fills the short side and the status
     * bar height.
     */
    public static int getScreenLongSide(Context context) {
        if (screenLongSide == 0)
            initScreenMetrics(context);
        return screenLongSide;
    }

    /**
     * A value of 0 runs the full metrics pass, which also refreshes both screen sides.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            initScreenMetrics(context);
        }
        return statusBarHeight;
    }

    /**
     * Reads the density from the activity's default display only when the cached value is 0, then
     * keeps it for later calls.
     */
    public static float getScreenDensity(Activity activity) {
        if (screenDensity == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
        }
        return screenDensity;
    }

    public void initExtras() {
    }

    /**
     * Starts what waits for the splash screen: the device id (OAID) and the ad SDK.
     */
    public void applyStartupMode(int mode) {
        AppInitUtils.getInstance().init(appContext);
        AdManagerHolder.init(appContext);
    }

    private static boolean showLoginTip = true, showRegisterTip = true, loginStateChanged, userInfoChanged;

    public static void setShowLoginTip(boolean show) {
        showLoginTip = show;
    }

    public static void setShowRegisterTip(boolean show) {
        showRegisterTip = show;
    }

    public static void setLoginStateChanged(boolean changed) {
        loginStateChanged = changed;
    }

    public static void setUserInfoChanged(boolean changed) {
        userInfoChanged = changed;
    }

    /**
     * Finishes every tracked activity that is not already finishing, empties the list, then ends
     * the process with System.exit(0), so nothing after this call runs.
     */
    public void exitApp() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        System.exit(0);
    }

    /**
     * Work here runs off the main thread, so the fields it sets (deviceId, chAn, hasNavBar,
     * beautyLevel) may still hold their initial values when early screens read them. The tracker
     * starts only when AppPrefs.isVf() is false; otherwise the stored chAn is loaded instead.
     */
    public void initBackgroundTasks() {
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.error("initUmeng = " + System.currentTimeMillis());
                initDeviceId();
                if (!AppPrefs.getInstance().isVf()) {
                    LogUtil.error("NSTracker = " + System.currentTimeMillis());
                    Tracker.getInstance().init(appContext, appChannel);
                } else {
                    chAn = AppPrefs.getInstance().getChAn();
                    LogUtil.error("verify over");
                }
                hasNavBar = CommonUtils.hasNavigationBar(appContext);
                beautyLevel = CommonUtils.getNavigationBarHeight();
                PreferenceHelper.init(appContext, "beautyConfig");
            }
        }).start();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared pool, in parallel with the thread above; no order between the
                // two is enforced.
                ImManager.init(appContext);
            }
        });
    }

    /**
     * Appends even if the activity is already in the list, so the same activity can appear twice.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        activityStack.remove(activity);
    }

    /**
     * Matches the exact class only, not subclasses, and a null cls does nothing. Removing through
     * the iterator before calling finish avoids a ConcurrentModificationException from the
     * LinkedList.
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        if (cls != null) {
            Iterator<Activity> ite = activityStack.iterator();
            while (ite.hasNext()) {
                Activity activity = ite.next();
                if (activity.getClass().equals(cls)) {
                    ite.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Unlike finishActivitiesOfClass, this leaves the finished activities in activityStack.
     * MainTabActivity and its subclasses are kept open.
     */
    public void finishActivitiesExceptMain() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing() && !(activity instanceof MainTabActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * A null list leaves the current URLs in place; otherwise the contents are replaced in place.
     */
    public static void setBadgeUrlList(List<String> list) {
        if (list != null) {
            badgeUrlList.clear();
            badgeUrlList.addAll(list);
        }
    }

    /**
     * A true flag stores versionCode; false stores "0", which clears the ignored version because
     * isIgnoredVersion compares the values as integers.
     */
    public static void setIgnoreVersionCode(boolean flag, String versionCode) {
        if (ignoreVersionPrefs == null) {
            ignoreVersionPrefs = appContext.getSharedPreferences("ignoreVersionCode", Context.MODE_PRIVATE);
        }
        if (flag) {
            SharedPreferences.Editor edit = ignoreVersionPrefs.edit();
            edit.putString("ignoreVersionCode", versionCode);
            edit.commit();
        } else {
            SharedPreferences.Editor edit = ignoreVersionPrefs.edit();
            edit.putString("ignoreVersionCode", "0");
            edit.commit();
        }
    }

    /**
     * Compares as integers, so "0405" and "405" match. Both the argument and the stored value must
     * parse, or Integer.parseInt throws NumberFormatException. Example: after
     * setIgnoreVersionCode(true, "405"), isIgnoredVersion("405") is true and
     * isIgnoredVersion("406") is false.
     */
    public static boolean isIgnoredVersion(String versionCode) {
        if (ignoreVersionPrefs == null) {
            ignoreVersionPrefs = appContext.getSharedPreferences("ignoreVersionCode", Context.MODE_PRIVATE);
        }
        String ignoreCodeStr = ignoreVersionPrefs.getString("ignoreVersionCode", "0");
        int ignoreCode = Integer.parseInt(versionCode);
        int ignoreIntCode = Integer.parseInt(ignoreCodeStr);
        if (ignoreCode == ignoreIntCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes at most the first video whose index equals the given one, with TextUtils.equals
     * treating two null indexes as equal, then saves the list to VIDEO_DATA as JSON.
     */
    public static void removeNativeVideo(NativeVideo video) {
        if (videoDataPrefs == null) {
            videoDataPrefs = appContext.getSharedPreferences("VIDEO_DATA", Context.MODE_PRIVATE);
        }
        List<NativeVideo> list = getNativeVideos();
        for (NativeVideo nativeVideo : list) {
            if (TextUtils.equals(nativeVideo.getVideoIndex(), video.getVideoIndex())) {
                list.remove(nativeVideo);
                // Leaving the loop right after remove is required, because continuing a for-each
                // over a list changed this way could throw ConcurrentModificationException.
                break;
            }
        }
        Gson gson = new Gson();
        String data = gson.toJson(list);
        SharedPreferences.Editor edit = videoDataPrefs.edit();
        edit.putString("nativeVideoList", data);
        edit.commit();
    }

    public static void loadImage(Context context,
                                 ImageView imageView, String url) {
        // Returns without loading when either the view or the URL is null; otherwise the default
        // anchor drawable is shown as the placeholder while the image loads.
        if (imageView == null || url == null) {
            return;
        }

        ImageLoader.loadImageWithPlaceholder(context, url, imageView, R.drawable.anthor_moren);
    }

    public static Bitmap loadBitmap(Context context, String url,
                                    Bitmap specBitmap) {
        // Loads the image through ImageLoader and scales it to the pixel sizes that
        // DensityUtils.dp2px gives for 35 by 14 dp; when scaling returns null, the caller's
        // specBitmap is returned instead.
        Bitmap bitmap = ImageLoader.loadBitmap(context, url);
        Bitmap spec = CommonUtils.scaleBitmap(bitmap, DensityUtils.dp2px(context, 35f),
                DensityUtils.dp2px(context, 14f));
        if (spec == null)
            return specBitmap;
        else {
            return spec;
        }
    }
}
