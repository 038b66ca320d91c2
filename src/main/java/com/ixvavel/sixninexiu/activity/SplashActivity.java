package com.ixvavel.sixninexiu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.BadgesData;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResult;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo;
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.r.LoadCallback;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AdvertiseMentManager;
import com.ixvavel.sixninexiu.common.util.BigResourcesDownManage;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftUpdateStore;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.HomeDialogManager;
import com.ixvavel.sixninexiu.common.util.HomeTagManager;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ModuleInitializer;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.startup.StartupAnchorLoader;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.svga.LiveSvgGiftManager;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.login.LoginResultHandler;
import com.ixvavel.sixninexiu.service.DownLoadService;
import com.ixvavel.sixninexiu.thirdfunc.sdk.ThirdSdkManager;
import com.tencent.qcloud.tim.uikit.PushContants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ui.statusbar.util.StatusBarUtils;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private ImageView img;

    /**
     * Default wait in milliseconds before the automatic move away from the splash, used when no
     * advertisement changes countdown.
     */
    private final long DEFUALT_SPLASH_DISPLAY_TIME = 1200;
    /**
     * Delay handed to sendEmptyMessageDelayed by handlerGo. handleAd replaces it with the ad's
     * down_time in seconds times 1000, so down_time "3" gives 3000 ms; quickGo sets 300.
     */
    private long countdown = DEFUALT_SPLASH_DISPLAY_TIME;

    /**
     * True while an ad tap or the skip text owns navigation. uiHandler then stops acting on its
     * timed messages, and ad types that do not leave the screen set it back to false.
     */
    private boolean isClicked = false;

    /**
     * Ad chosen from the cached list by initAdInfo. It stays null when none was cached, and then
     * ad taps are ignored.
     */
    private AdvertiseMent advertiseMent;
    private AdvertiseMentManager mAdvertiseMentManager;


    /**
     * What values of uiHandler messages, one per login state. The numbers only tell the two apart.
     */
    private final int MSG_LOGIN_FILED = 301;
    private final int MSG_LOGIN_SUCCESS = 201;
    private final int FIRSTPUBLIC_TYPE_NINESHOW = 0;
    private final int FIRSTPUBLIC_TYPE_360 = 1;
    private final int FIRSTPUBLIC_TYPE_SOUGOU = 2;
    private final int FIRSTPUBLIC_TYPE_SHANPING = 3;
    private ImageView iv_firstPublish;
    private RelativeLayout rela;
    private TextView tv_adver_into;
    /**
     * Set once uiHandler has navigated, so a second pending message of the other kind cannot start
     * a second screen.
     */
    private boolean isJump = false;
    /**
     * Main-thread handler that performs the delayed navigation. onDestroy clears and nulls it,
     * which is why handlerGo checks for null.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            // A message that arrives after a jump is dropped.
            if (isJump) {
                return;
            }
            switch (msg.what) {
                case MSG_LOGIN_FILED:
                    // With a tap in progress and an ad present, the tap's own navigation stands,
                    // so the message is dropped and not rescheduled.
                    if (isClicked) {
                        // A tap without an ad cannot navigate, so the flag is cleared and the same
                        // message is re-sent at once to carry on.
                        if (advertiseMent == null) {
                            isClicked = false;
                            uiHandler.sendEmptyMessage(MSG_LOGIN_FILED);
                        }
                        return;
                    }
                    isJump = true;
                    goMainWithoutLogin();
                    // Drops whatever is still queued, including a message of the other login kind,
                    // once navigation has started.
                    uiHandler.removeCallbacksAndMessages(null);
                    break;
                case MSG_LOGIN_SUCCESS:
                    if (isClicked) {
                        if (advertiseMent == null) {
                            isClicked = false;
                            uiHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        }
                        return;
                    }
                    isJump = true;
                    goMain();
                    uiHandler.removeCallbacksAndMessages(null);
                    break;
            }

        }
    };
    /**
     * Push payload forwarded to MainTabActivity by goMain. It comes from the launch intent or is
     * built by initUmeng from the "extra" push data.
     */
    private String umOfflineMessage;
    private int offlineMessageType;
    /**
     * Only READ_PHONE_STATE is requested, even though the rationale text also names storage.
     */
    private static final String[] PER_LIST = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private static final int PER_REC = 120;
    /**
     * Matches the default request code of the EasyPermissions settings dialog, so onActivityResult
     * can tell when the user returns from the settings screen.
     */
    private static final int REQUEST_CODE_SETTING = 16061;
    private static final int QUERYROOM_REQUEST = 1001;
    /**
     * Set when the rationale is denied, so onPermissionsDenied does not open the settings dialog
     * for an activity that is already finishing.
     */
    boolean isFinish;


    @Override
    protected void setContentView() {
        // The system bars are hidden only up to Lollipop; newer versions rely on setStatusBar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            hideBottomUIMenu();
        }
        setContentView(R.layout.ns_splash);
        initView();
        toDoAccessibility();
        CommonUtils.md52(NineShowApplication.signature);
    }

    /**
     * Fetches the system badge lists and caches their image URLs. A failure is ignored, and the
     * earlier saved list is kept.
     */
    private void getSystemBadgesData() {
        NSRequestParams params = new NSRequestParams();
        HttpClient.getInstance().request("https://api.liveshow.example/ucenter/my/sysBadge", params, new JsonHttpResponseHandler<BadgesResult>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BadgesResult response) {
                // Saves only when both the response and its data are present.
                if (response != null && response.getData() != null) {
                    storeDefaultBadgeUrls(response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * Flattens both badge lists into one URL list, activity badges first and user badges after.
     * For example, two activity badges and one user badge give three entries. Null or empty lists
     * add nothing, and the list is saved even when empty.
     */
    private void storeDefaultBadgeUrls(BadgesData badgeData) {
        List<String> urls = new ArrayList<>();
        List<Badge> bageList = badgeData.getActBageList();
        if (bageList != null && bageList.size() > 0) {
            for (int i = 0; i < bageList.size(); i++) {
                urls.add(bageList.get(i).getUrl());
            }
        }
        List<TaskBadge> userBadgeList = badgeData.getUserBadgeList();
        if (userBadgeList != null && userBadgeList.size() > 0) {
            for (int i = 0; i < userBadgeList.size(); i++) {
                // User badge URLs get the "?9696" query appended, while activity badge URLs are
                // stored as they are.
                urls.add(userBadgeList.get(i).getUrl() + "?9696");
            }
        }
        CommonUtils.saveJoinedList(urls);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setColor(this, 0, null);
    }

    @Override
    protected String getActStatisticsTag() {
        return "splash";
    }

    @Override
    protected boolean isStatActivity() {
        return false;
    }

    // 获取系统危险权限
    public void toDoAccessibility() {
        // Home tags are requested before and apart from the permission check, so they load
        // whatever the user answers.
        getHomeTagList();
        // Runtime permissions exist only from Marshmallow on. Older versions go straight to
        // initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appPermissionTask();
        } else {
            initData();
        }
    }

    /**
     * 获取首页标签
     */
    private void getHomeTagList() {
        HomeTagManager homeTagManager = new HomeTagManager();
        homeTagManager.requestHomeTags();
    }


    private void getRandomBestAnchor() {
        // The recommended anchor is loaded only when none is stored yet.
        if (!AppPrefs.getInstance().hasRandomBestAnchor()) {
            new StartupAnchorLoader().loadRecommend();
        }
    }

    /**
     * APP必须的权限申请
     */
    @AfterPermissionGranted(PER_REC)
    public void appPermissionTask() {
        LogUtil.error("appPermissionTask ");
        // When the permission is missing, the request is made and initData waits for
        // @AfterPermissionGranted to call this method again.
        if (!checkSdkMustPermisson()) {
            EasyPermissions.requestPermissions(SplashActivity.this, "为了使星光TV能正常使用，需要获取存储、设备权限", PER_REC, PER_LIST);
        } else {
            sendPassCheckPer();
        }
    }

    public boolean checkSdkMustPermisson() {
        return EasyPermissions.hasPermissions(this, PER_LIST);
    }

    /**
     * initData is posted instead of called directly, so it runs after the current permission or
     * activity-result callback returns on the main thread.
     */
    private void sendPassCheckPer() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the system settings screen. Launch goes on only if the permission is now
        // granted; otherwise the splash closes with a notice.
        if (requestCode == REQUEST_CODE_SETTING) {
            if (checkSdkMustPermisson()) {
                sendPassCheckPer();
            } else {
                finish();
                Toast.makeText(this, "由于您有使用APP必须的权限未打开，APP暂时不能使用。", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == QUERYROOM_REQUEST) {
            // Only result code 20 from the room query opens the main tabs; any other result leaves
            // the splash as it is.
            if (resultCode == 20) {
                startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                CommonUtils.finishWithAnimation(this, true);
            }
        }
    }

    /**
     * Starts the app after the permission step. The order matters: initUmeng must fill the push
     * payload before handlerGo can lead to goMain, and initAdInfo must run before handlerGo so a
     * cached ad's countdown is used for the delay. The requests started here run independently,
     * and their failures do not stop launch.
     */
    protected void initData() {
        initUmeng();
        getRandomBestAnchor();
        NineShowApplication.launchFlag = false;
        NineShowApplication.getInstance().applyStartupMode(NineShowApplication.startupMode);
        //初始化三方SDK
        ThirdSdkManager.init();

        // The config response reaches mAdvertiseMentManager only if initAdInfo below has already
        // created it; the callback checks for null.
        getRoomSystemMessage();
        new LoginResultHandler().checkToken();
        initAdInfo();//获取广告数据
        // 获取游戏平台下载地址
        GameCenterHelper.loadVersionList(null);
        // 获取系统徽章
        getSystemBadgesData();
        NineShowApplication.appInitialized = true;
        //初始化所有模块
        ModuleInitializer.initModules();

        //埋点  启动APP
        UmengStatistics.onEvent("90902");
        UmengStatistics.onEvent("601");

        //是否编辑过昵称
        SharedPreferences preferences = getSharedPreferences("user_edit", Context.MODE_PRIVATE);
        // A nickname saved locally after editing replaces the one on the current user. An empty or
        // missing value leaves it unchanged.
        String nickName = "";
        if (preferences != null) {
            nickName = preferences.getString("nickname", "");
        }
        if (!nickName.equals("")) {
            if (NineShowApplication.currentUser != null) {
                NineShowApplication.currentUser.setNickname(nickName);
            }
        }
        // Asks DownLoadService for the gift list. Any exception from starting the service is
        // ignored so launch still goes on.
        try {
            ComponentName cn = new ComponentName(SplashActivity.this, DownLoadService.class);
            Intent intent = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
            intent.setComponent(cn);
            startService(intent);
        } catch (Exception e) {
        }
        AppPrefs.getInstance().setFirstOpen(true);
        // Schedules the timed move away from the splash. If no ad was cached, the fetchAds
        // callback calls handlerGo again and restarts the wait.
        handlerGo();
        // For a logged-in user, the IM account is synced and the login and user-info change flags
        // are reset.
        if (NineShowApplication.currentUser != null) {
            UserSession.syncImUser(String.valueOf(NineShowApplication.currentUser.getUid()));
            NineShowApplication.setLoginStateChanged(false);
            NineShowApplication.setUserInfoChanged(false);
        }
        getGiftListBySvg();
        // app配置
        RemoteApi.getInstance().getAppConfig();
    }


    /**
     * 获取礼物下载列表
     */
    private void getGiftListBySvg() {
        NSRequestParams params = new NSRequestParams();
        HttpClient2.getInstance().request("https://api.liveshow.example/common/getGiftListBySvg", params, new ResponseCallback<SvgGiftDownBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, SvgGiftDownBean response) {
                // Only a response with code 200 updates the saved list and downloads files.
                if (null == response || response.getCode() != 200) {
                    return;
                }
                // Taken before the new list is saved: a store made first from the saved list holds
                // the new times already, and every item would be skipped below.
                final GiftUpdateStore store = GiftUpdateStore.Companion.getInstance();
                AppPrefs.getInstance().setSvgGiftList(rawJsonResponse);
                LiveSvgGiftManager.Companion.get().preloadGifts();
                // 下载礼物文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<SvgGiftDownBean.DataBean.GiftListBean> giftList;
                        List<SvgGiftDownBean.DataBean.SvgaListBean> svgaList;

                        if (null != response.getData() && null != response.getData().getGiftList()) {
                            giftList = response.getData().getGiftList();

                            for (SvgGiftDownBean.DataBean.GiftListBean bean : giftList) {
                                // Skips a gift whose saved update time equals the server's, so
                                // files are fetched again only when updatetime changes.
                                if (TextUtils.equals(store.getUpdateTime(bean.getGid()), bean.getUpdatetime())) {
                                    continue;
                                }
                                // Gifts marked isshow "0" are neither recorded nor downloaded.
                                if (TextUtils.equals(bean.getIsshow(), "0")) {
                                    continue;
                                }
                                // The time is saved before the download, so an item whose download
                                // throws still counts as current on the next launch.
                                store.saveUpdateTime(bean.getGid(), bean.getUpdatetime());
                                try {
                                    CommonUtils.downloadFile(CommonUtils.getZipDir(SplashActivity.this),
                                            "https://img.liveshow.example/resource/mobile/image/chat/mgift" + bean.getGid() + ".png?v=" + bean.getUpdatetime(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // 添加svg 文件下载
                        if (null != response.getData() && null != response.getData().getSvgaList()) {
                            svgaList = response.getData().getSvgaList();
                            for (SvgGiftDownBean.DataBean.SvgaListBean bean : svgaList) {
                                if (TextUtils.equals(store.getUpdateTime(bean.getGid()), bean.getUpdatetime())) {
                                    continue;
                                }
                                if (TextUtils.equals(bean.getIsshow(), "0")) {
                                    continue;
                                }
                                store.saveUpdateTime(bean.getGid(), bean.getUpdatetime());
                                try {
                                    // The SVGA file, from the paths LiveSvgGiftManager plays: activeSvga/ for
                                    // the grade animations, newSvga/mgift for gifts. Kept as gid.svga, apart
                                    // from the gift's png (mgift + gid).
                                    String svgaPath = bean.getGid().contains("wealth_grade") || bean.getGid().contains("anchor_grade")
                                            ? "activeSvga/" : "newSvga/mgift";
                                    // For example, gid "wealth_grade_3" becomes
                                    // "activeSvga/wealth_grade_3.svga", and gid "123" becomes
                                    // "newSvga/mgift123.svga" stored as "123.svga". The ?v= query
                                    // carries the update time.
                                    CommonUtils.downloadFileIfStale(CommonUtils.getZipDir(SplashActivity.this),
                                            "https://img.liveshow.example/resource/mobile/" + svgaPath + bean.getGid() + ".svga?v=" + bean.getUpdatetime(), bean.getGid() + ".svga", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * 获取房间跳转信息
     *
     * @param rid
     */
    private void getRoominfo(final String rid) {
        // Looks up the ad's room so onClick can open it. The result lands in roomInfo some time
        // later, so a tap before it arrives sees null.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        HttpClient.getInstance().request("https://api.liveshow.example/v2/room_live/getRoomInfo", params, new JsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, EnterRoomResultInfo response) {
                // A failed request or a null response leaves roomInfo null, and onClick then uses
                // its fallbacks.
                if (response != null) {
                    roomInfo = response.getData();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });

    }

    /**
     * Room for the current ad, filled asynchronously by getRoominfo. onClick checks it to choose
     * between a room jump and a link or the home screen.
     */
    private RoomInfo roomInfo;

    /**
     * 获取首发数据
     */
    private void setFirstPublish(int type) {
        // Unknown types change nothing. initView passes the official channel, so the image starts
        // hidden.
        switch (type) {
            case FIRSTPUBLIC_TYPE_NINESHOW: // 官方渠道
                iv_firstPublish.setVisibility(View.GONE);
                break;
            case FIRSTPUBLIC_TYPE_360: // 360
                iv_firstPublish.setVisibility(View.VISIBLE);
                iv_firstPublish.setImageResource(R.drawable.icon_copyright_360info);
                break;
            case FIRSTPUBLIC_TYPE_SOUGOU:// 搜狗
                iv_firstPublish.setVisibility(View.VISIBLE);
                iv_firstPublish.setImageResource(R.drawable.icon_copyright_sougouinfo);
                break;
            case FIRSTPUBLIC_TYPE_SHANPING: // 闪频渠道
                iv_firstPublish.setVisibility(View.VISIBLE);
                iv_firstPublish.setImageResource(R.drawable.icon_copyright_shanpininfo);
                break;
            default:
                break;
        }

    }

    /**
     * 获取广告信息
     */
    private void initAdInfo() {
        // Uses a cached ad at once if one exists. Otherwise it fetches ads for later launches and
        // only reschedules the timer, so no ad is shown on this launch.
        mAdvertiseMentManager = new AdvertiseMentManager();
        AdvertiseMent advertiseMent = mAdvertiseMentManager.pickRandomAd();
        if (advertiseMent != null) {
            SplashActivity.this.advertiseMent = advertiseMent;
            handleAd(SplashActivity.this.advertiseMent);
        } else {

            // On success handlerGo is called again, which replaces the pending message and
            // restarts the wait with the current countdown.
            mAdvertiseMentManager.fetchAds(new LoadCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    handlerGo();
                }

                @Override
                public void onFail() {
                }
            });
        }


    }

    private void handleAd(AdvertiseMent adMent) {
        // Nothing is shown once the activity is finishing.
        if (adMent == null || isFinishing()) {
            return;
        }
        // Both default to -1, so a time that fails to parse makes the check below fail: now < -1
        // is never true, and the ad is skipped.
        long stime = -1;
        long etime = -1;
        try {
            stime = Long.parseLong(adMent.getStime());
            etime = Long.parseLong(adMent.getEtime());
        } catch (Exception e) {
            LogUtil.error("ns exc");
        }
        long now = System.currentTimeMillis() / 1000;
        // Times are in epoch seconds, valid from stime up to but not including etime. For example,
        // stime 1000 and etime 2000 show the ad at now 1500 but not at 2000.
        if (stime <= now && now < etime) {
            // Sets the delay before handlerGo in initData uses it. The timer starts now, while the
            // image may still be loading.
            countdown = Long.parseLong(adMent.getDown_time()) * 1000;
            // An empty rid or "0" means the ad has no room to look up.
            if (!TextUtils.isEmpty(adMent.getRid()) && !"0".equals(adMent.getRid())) {
                getRoominfo(adMent.getRid());
            }

            // The image loads in the background. Views change only on the UI thread and only while
            // the activity is alive and the ad field is set.
            mAdvertiseMentManager.loadAdImage(adMent, new LoadCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    if (!isFinishing() && advertiseMent != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.errorWithTag("AdvertiseMentManager", "show-----");

                                if (bitmap == null) {
                                    if (!TextUtils.isEmpty(advertiseMent.getId())) {
                                        UmengStatistics.submitAdClick(1, advertiseMent.getId(), 0);
                                    }
                                    ImageLoader.loadImageCrossFade(SplashActivity.this, advertiseMent.getPic_url(), img);
                                    rela.setVisibility(View.VISIBLE);
                                    tv_adver_into.setVisibility(View.VISIBLE);
                                    iv_firstPublish.setVisibility(View.GONE);

                                } else {
                                    if (!TextUtils.isEmpty(advertiseMent.getId())) {
                                        UmengStatistics.submitAdClick(1, advertiseMent.getId(), 0);
                                    }
                                    ImageLoader.loadBitmapImage(SplashActivity.this, bitmap, img);
                                    rela.setVisibility(View.VISIBLE);
                                    tv_adver_into.setVisibility(View.VISIBLE);
                                    iv_firstPublish.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Shortens the wait to 300 ms and reschedules through handlerGo.
     */
    private void quickGo() {
        countdown = 300;
        handlerGo();
    }


    /**
     * Does nothing while a tap owns navigation or after onDestroy has cleared the handler.
     */
    private void handlerGo() {
        if (uiHandler == null) {
            return;
        }
        if (!isClicked) {
            // The message is chosen from the login state at the moment of the call. A finishing
            // activity is treated like a logged-out one.
            if (!isFinishing() && NineShowApplication.sharedHelper != null && NineShowApplication.sharedHelper.isLoggedIn()) {
                // Removing the same kind first keeps at most one pending message of each kind, so
                // a second call restarts the wait.
                uiHandler.removeMessages(MSG_LOGIN_SUCCESS);

                uiHandler.sendEmptyMessageDelayed(MSG_LOGIN_SUCCESS, countdown);
            } else {
                uiHandler.removeMessages(MSG_LOGIN_FILED);

                uiHandler.sendEmptyMessageDelayed(MSG_LOGIN_FILED, countdown);
            }
        }
    }

    private void goMainWithoutLogin() {
        if (NineShowApplication.currentUser != null) {
            // A stored user whose third field is "nineshow" goes to LoginActivity with the "login"
            // extra. Every other case clears the user and opens the login entry screen.
            if (TextUtils.equals("nineshow", NineShowApplication.currentUser.getThird())) {
                goMainUsedLogin();
            } else {
                NineShowApplication.currentUser = null;
                startActivity(new Intent(SplashActivity.this, LoginEntryActivity.class));
                overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
                finish();
            }
        } else {
            NineShowApplication.currentUser = null;
            startActivity(new Intent(SplashActivity.this, LoginEntryActivity.class));
            overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
            finish();
        }

    }

    private void goMainUsedLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login", true);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
        finish();
    }


    /**
     * Marks that the main screen was entered, and forwards the push payload only when its type is
     * the one initUmeng or the launch intent marked for forwarding.
     */
    private void goMain() {
        NineShowApplication.sharedHelper.setEnteredMain(true);
        Intent intent = new Intent(this, MainTabActivity.class);
        if (offlineMessageType == PushContants.UmOffMessage) {
            intent.putExtra("umOfflineMessage", umOfflineMessage);
            intent.putExtra("offlineMessageType", PushContants.UmOffMessage);
        }
        Log.e("dsvvdsvsvds2", "" + umOfflineMessage);
        startActivity(intent);
        finish();
    }

    private void initView() {
        rela = findViewById(R.id.linear_advertisement);
        iv_firstPublish = findViewById(R.id.iv_copyright_shoufa);
        tv_adver_into = findViewById(R.id.tv_adver_into);
        setFirstPublish(FIRSTPUBLIC_TYPE_NINESHOW);// 默认为官方渠道

        img = findViewById(R.id.iv_splash);
        tv_adver_into.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    /**
     * 处理推送消息点击
     */
    public void initUmeng() {
        // Reads the payload passed in the launch intent first. A missing type defaults to 0, so
        // goMain does not forward it unless the push data below replaces it.
        Intent intent = getIntent();
        umOfflineMessage = intent.getStringExtra("umOfflineMessage");
        offlineMessageType = intent.getIntExtra("offlineMessageType", 0);

        String message = null;
        // Vendor push extras arrive as plain string entries in the launch intent's bundle.
        if (null != getIntent().getExtras()) {
            Bundle pushBundle = getIntent().getExtras();
            String url = (String) pushBundle.get("url");
            String title = (String) pushBundle.get("title");
            String url_content = (String) pushBundle.get("url_content");
            String msgType = (String) pushBundle.get("msgType");
            String content = (String) pushBundle.get("content");
            // Only for msgType "ASM" are the title and url kept in the PushContants statics.
            if (TextUtils.equals(msgType, "ASM")) {
                PushContants.OPPOTITLE = title;
                PushContants.OPPOURL = url;
            }
            // The last key named "extra" supplies the JSON message parsed below. Every key is
            // logged.
            Set<String> keys = pushBundle.keySet();
            if (keys != null) {
                for (String key : keys) {
                    if (TextUtils.equals("extra", key)) {
                        message = pushBundle.getString(key);
                    }
                    Log.i("oppo push custom data", "key = " + key);
                }
            }
        }
        // For example, {"rid":"88","room_type":1} builds a room notice with rid 88, msgtype 400000
        // and room type 1, and {"landingPage":4} builds a landing page notice. Any other JSON
        // leaves the intent's payload as it was.
        if (message != null) {
            try {
                JSONObject data = new JSONObject(message);
                String rid = data.optString("rid");
                int landingPage = data.optInt("landingPage");
                int room_type = data.optInt("room_type");
                // optString returns "" for a missing key
                if (!TextUtils.isEmpty(rid)) {
                    NotificeDetailsEntiry notificeDetailsEntiry = new NotificeDetailsEntiry();
                    notificeDetailsEntiry.setRid(rid);
                    notificeDetailsEntiry.setMsgtype(400000);
                    notificeDetailsEntiry.setRoomType(room_type);
                    umOfflineMessage = GsonUtil2.toJson(notificeDetailsEntiry);
                    offlineMessageType = PushContants.UmOffMessage;
                } else if (landingPage == 4) {
                    NotificeDetailsEntiry notificeDetailsEntiry = new NotificeDetailsEntiry();
                    notificeDetailsEntiry.setLandingPage(4);
                    umOfflineMessage = GsonUtil2.toJson(notificeDetailsEntiry);
                    offlineMessageType = PushContants.UmOffMessage;
                }
                // Copied whether or not a notice was built above, so it can hold the intent's
                // original payload or null.
                PushContants.VIVOMESSAGE = umOfflineMessage;
                String stat = data.optString("stat");
                int stat_id = data.optInt("stat_id");
                // A click is reported only for stat "push_message_stat" with a positive stat_id.
                // optInt gives 0 for a missing id, so the report is skipped.
                if (TextUtils.equals(stat, "push_message_stat") && stat_id > 0) {
                    RemoteApi.getInstance().pushStatClick(data.optInt("msgtype"), stat_id);
                }
            } catch (Exception e) {
                Log.e("dsvsvsvdss", e.getMessage());
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the handler stops a delayed message from starting a screen after
        // the splash is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Dismiss system menu
     */
    protected void hideBottomUIMenu() {
        // On API 12 to 18, View.GONE is passed as the visibility flags. From KitKat on, both bars
        // are hidden in sticky immersive mode, so a swipe shows them only for a moment.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_splash:// 点击广告
                // Taps that come too quickly after the last one are ignored.
                if (CommonUtils.isShortInterval()) {
                    break;
                }
                // Without an ad there is nothing to open, so the tap is ignored and the timer
                // keeps running.
                if (advertiseMent == null) {
                    return;

                }
                // Set before navigating so the pending timer message does not start a second
                // screen. Types that stay on the splash clear it again.
                isClicked = true;
                UmengStatistics.submitAdClick(1, advertiseMent.getId(), 1);
                // Type "1" opens a page in MainTabActivity. With room info it passes the room
                // fields; without it, it passes the link and title with notification type 99.
                if (TextUtils.equals(advertiseMent.getAd_type(), "1")) { //指定页面
                    Intent intent = new Intent(this, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("className", advertiseMent.getAction_class_and());
                    if (roomInfo != null) {
                        bundle.putString("roomId", roomInfo.getRid() + "");
                        bundle.putInt("roomType", roomInfo.getRoomType());
                        bundle.putInt("isPlay", roomInfo.getStatus());
                        bundle.putString("anchorId", roomInfo.getUid() + "");
                    } else {
                        bundle.putString("url", advertiseMent.getLink_url());
                        bundle.putString("title", advertiseMent.getTitle());
                        bundle.putBoolean("pushOutActivity", true);
                        bundle.putString("advertiseMentTitle", advertiseMent.getTitle());
                        UserSession session = NineShowApplication.sharedHelper;
                        bundle.putInt("notificationtype", 99);
                        bundle.putBoolean("isLoginIn", true);
                    }

                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(advertiseMent.getAd_type(), "2") && roomInfo != null) { //指定房间
                    Intent intent = new Intent(this, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", advertiseMent.getRid());
                    bundle.putInt("roomType", roomInfo.getRoomType());
                    bundle.putInt("isPlay", roomInfo.getStatus());
                    bundle.putString("anchorId", roomInfo.getUid() + "");
                    bundle.putString("className", advertiseMent.getAction_class_and());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                } else if (TextUtils.equals(advertiseMent.getAd_type(), "2")) { // 没有房间信息，跳转首页
                    goMain();
                } else if (TextUtils.equals(advertiseMent.getAd_type(), "3")) {//不跳转

                    // Type "3" does not navigate. Clearing the flag lets the timer finish the
                    // splash as usual.
                    isClicked = false;
                } else if (TextUtils.equals(advertiseMent.getAd_type(), "4") || TextUtils.equals(advertiseMent.getAd_type(), "5")) {//外链，APP首页(带贴片)
                    Intent intent = new Intent(this, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("adObj", advertiseMent);

                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // Unknown ad types behave like type "3".
                    isClicked = false;
                }
                break;
            case R.id.tv_adver_into:

                // The skip text leaves at once. The flag keeps the queued timer message from
                // acting before onDestroy clears it.
                isClicked = true;
                goMain();
                break;
        }
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    /**
     * Refusing the rationale for the permission request ends the splash and marks isFinish so no
     * settings dialog follows.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtil.error("onRationaleDenied  code =" + requestCode);
        switch (requestCode) {
            case PER_REC:
                isFinish = true;
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.error("request  code =" + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.error("onPermissionsDenied " + requestCode);

        // A permanent denial opens the app settings screen, whose return is handled in
        // onActivityResult. Any other denial asks again, so the splash loops until the permission
        // is granted or the rationale is refused.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && !isFinish) {

            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("为保证当前应用的正常运行，请到设置-应用权限中打开应用所需的【存储及设备信息】权限")
                    .build()
                    .show();

        } else {
            appPermissionTask();
        }
    }


    /**
     * Loads the app configuration for this channel into static fields shared across the app. A
     * failure leaves the earlier values in place.
     */
    public void getRoomSystemMessage() {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("channel", NineShowApplication.appChannel);

        httpClient.request("https://api.liveshow.example/v2/common/appConf", params, new JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, RoomSystemMsgResultInfo response) {
                LogUtil.debugWithTag("Otther", "rawJsonResponse = " + rawJsonResponse);
                if (response != null && response.getData() != null) {
                    RoomSystemMsgResult data = response.getData();
                    // The message and chat-word lists are replaced only when non-empty, so an
                    // empty list from the server keeps the earlier values.
                    if (data.getPriv() != null && data.getPriv().size() > 0) {
                        NineShowApplication.setRoomSystemMessages(data.getPriv());
                    }
                    if (data.getChatWord() != null && data.getChatWord().size() > 0) {
                        NineShowApplication.setBadgeUrlList(response.getData().getChatWord());
                    }

                    // Unlike the lists, doupic is written on every successful response, so a
                    // missing flag resets it to false.
                    if (data.isDoupic()) {
                        NineShowApplication.doupic = true;
                    } else {
                        NineShowApplication.doupic = false;
                    }
                    NineShowApplication.oneArAnchorImg = data.getOneArAnchorImg();
                    // Home dialogs are reset once on each launch config load.
                    HomeDialogManager.resetDialogs();//app启动 重置弹窗

                    AppConstants.pending = data.getShow_audo_tag(); // 是否支持语音标签

                    // Payment flags are updated only when the payType block is present.
                    if (data.getPayType() != null) { //是否支持微信或支付宝支付
                        AppConstants.typeOneTen = data.getPayType().getAli_pay();
                        AppConstants.typeOneTwentySix = data.getPayType().getWx_pay();
                    }

                    // The ratio reaches the ad manager only if initAdInfo has created it before
                    // this response arrives.
                    if (mAdvertiseMentManager != null) {
                        mAdvertiseMentManager.setPort(data.getGdt_ad_ratio());
                    }
                    AppPrefs.getInstance().setShowGameCenter(data.getShow_game_sdk());
                    AppPrefs.getInstance().setActivity2021newyearStatus(data.getActivity_2021newyear_status());

                    if (data.getTopUserLevel() != null && data.getTopUserLevel().size() > 0) {
                        NineShowApplication.setUserCustomLevels(data.getTopUserLevel());
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

}
