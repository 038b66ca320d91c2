/*
 * Hosts five bottom tabs, whose labels, icons and fragment classes come from setTabs, and runs the
 * startup work around them. setContentView builds the tabs and routes launch intents and offline
 * push payloads to rooms, pages or message screens. It also queues MSG_SHOW_SIGN, which starts a
 * chain: update check, returning-user check, teens-mode dialog, then the sign-in or
 * push-permission prompt. Third-party login callbacks end in register or thirdLogin, and
 * getUserInfo copies server fields onto the shared current user. Both onReceive paths update tab
 * red dots and unread counts and drive an image upload pipeline whose steps pass results through
 * mHandler.
 */
package com.ixvavel.sixninexiu.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.SpeechUtility;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nextjoy.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.GetAnchorGameInfo;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.bean.SelfExt;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.bean.SignGiftInfo;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.bean.UserReturnData;
import com.ixvavel.sixninexiu.bean.UserReturnPayTaskBean;
import com.ixvavel.sixninexiu.bean.ZhiFuResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.MessageParser;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.BigResourcesDownManage;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.DeviceHeartBeatManager;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.AppUpdateChecker;
import com.ixvavel.sixninexiu.common.util.BindMobileDialog;
import com.ixvavel.sixninexiu.common.util.BrowsableIntentHandler;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.HomeDialogManager;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.ModuleInitializer;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.SignManager;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.VideoLineUtils;
import com.ixvavel.sixninexiu.common.util.VideoShareHelper;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.startup.StartupAnchorLoader;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.pager.NextListener;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment;
import com.ixvavel.sixninexiu.fragment.DiscoveryParentFragment;
import com.ixvavel.sixninexiu.fragment.LiveHallFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.fragment.chat.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.fragment.chat.MessageCenterFragment;
import com.ixvavel.sixninexiu.fragment.chat.SystemMessageFragment;
import com.ixvavel.sixninexiu.fragment.friend.NewFriendListFragment;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.login.LoginError;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.LoginResultHandler;
import com.ixvavel.sixninexiu.login.ThirdPartyLoginHelper;
import com.ixvavel.sixninexiu.login.view.LoginView;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.pushcore.ThirdPushRegister;
import com.ixvavel.sixninexiu.tencentim.TxImUikitWrapper;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.ixvavel.sixninexiu.view.JXFragmentTabHost;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.UserZhiFuGsonHelper;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.ixvavel.sixninexiu.view.dialog.OldUserBackGameDialog;
import com.ixvavel.sixninexiu.view.dialog.PrivacyProtocolDialog;
import com.ixvavel.sixninexiu.view.dialog.PushNotifyDialog;
import com.ixvavel.sixninexiu.view.dialog.TeensModelDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import ui.statusbar.util.StatusBarUtils;

/**
 * 首页 底部 Tab 选择框 Activity
 */
@SuppressLint("NewApi")
public class MainTabActivity extends BaseActivity implements BaiduLoginHelper.BaiduLoginCallback, ThirdPartyLoginHelper.ThirdLoginCallback, LoginView {
    /**
     * Log tag written by onDestroy and onStop.
     */
    public static final String ACTIVITY_TAG = "MainTabActivity";
    private static final String CM_SOURCE = "cmquick";
    public static final int LIVE_REQUEST_CODE = 111;
    private static final int READ_STATUS_REQUEST_CODE = 120;
    /**
     * Tab 切换器
     */
    private JXFragmentTabHost mTabHost;
    /**
     * Fragment数组界面
     */
    private Class[] fragmentArray;
    /**
     * 文本信息
     */
    private String[] mTextviewArray;
    /**
     * 图片索引
     */
    private int[] mImageViewArray;

    /**
     * 微信登陆控件
     */
    private ImageView login_weixin_iv;
    /**
     * 小米登陆控件
     */
    private ImageView login_qq_iv;

    /**
     * QQ登陆控件
     */
    private ImageView login_tencent_qq;

    /**
     * 百度登陆控件
     */
    private ImageView login_baidu_iv;

    /**
     * 9秀 登陆控件
     */
    private ImageView login_official_iv;
    /**
     * 登录
     */
    private View iv_login_button;
    private String mAccessToken;
    private String mOpenId;
    /**
     * Token 处理
     */
    private LoginResultHandler mTokenHelper;

    /**
     * Loading dialog from showProgressDialog. Each call replaces the reference, so
     * dismissProgressDialog can only close the most recently created one.
     */
    private Dialog mDialog;

    /**
     * Handler code sent by startUploadPhoto when the local image file is missing. The 1001 case
     * also reaches this case by falling through.
     */
    private final static int COMMPRESS_PIC_FAILURE = 5;
    /**
     * Handler code posted from the 1001 case; mHandler has no case for it, so it lands in default.
     */
    private final static int UPLOAD_PHOTO_FAILURE = 2;

    /**
     * tab工具
     */
    private LayoutInflater layoutInflater;

    /**
     * 登录界面
     */
    private LinearLayout loginLayout;

    /**
     * Tag of the first tab spec, which is its label "直播". The repeat-tap listener on tab 0 uses it
     * to look up the LiveHallFragment by fragment tag.
     */
    private String tag;
    /**
     * 是否首次进入
     */
    public static boolean isFirstIN = true;

    private static final String SP_KEY = "-HOME_PAGE";

    public static int systemMessageUnReadCount;

    /**
     * Preference store named "nslive". It holds the guide flags "showGuideTag" and
     * "SP_SHOW_GUIDE_OVER_TAG", which prepareHomePageGift and getUserInfo read to decide whether
     * the gift entry or the anchor game dialog appears.
     */
    private final PrefsStore preferences =
        new PrefsStore(NineShowApplication.appContext, "nslive");

    /**
     * Root layout exposed through getRootView for code that needs to attach views over the whole
     * screen.
     */
    private RelativeLayout rl_rootView;
    /**
     * Handler code that refreshes the video line IP and then re-posts itself every five minutes
     * until onDestroy clears the queue.
     */
    public static final int MSG_UPDATE_LINE_IP = 0x01;
    /**
     * Handler code that starts the startup dialog chain through checkUserReturnAuth. onPause
     * removes it if it is still queued.
     */
    public static final int MSG_SHOW_SIGN = 0x2;
    /**
     * Handler code sent five seconds after attentionToast shows its bubble, to hide the bubble
     * again.
     */
    public static final int MSG_SHOW_TOAST = 0x3;
    /**
     * Handler code that setContentView posts for guests after 1.5 s; the handler's case for it
     * does nothing.
     */
    public static final int MSG_TEENS_MODEL = 0x4;
    private TextView tv_content;
    private LinearLayout ll_toast;
    /**
     * Dialog that the third-party login success path in register dismisses when it is set.
     */
    private Dialog dialog = null;
    /**
     * Gift entry view. Its visibility is set by showGuideTag, prepareHomePageGift and the
     * action_home_page_user_game broadcast.
     */
    private ConstraintLayout cl_gift;
    private View iv_gift_close_bt;

    private List<SignGiftInfo> gInfts = new ArrayList<>();
    private RelativeLayout rl_login_layout;

    /**
     * 获取游戏的url
     */
    private String game_url;

    /**
     * Data from the last successful getAnchorGame response, kept after the home bag dialog is
     * shown.
     */
    private GetAnchorGameInfo.DataBean anchorGameInfo;

    private AlertDialog signDialog;
    /**
     * Request code for SignActivity. onActivityResult handles it first and returns after
     * showPushDialog, so that result never reaches UMShareAPI or the discovery fragment.
     */
    private static final int SIGN_START_RESULT = 0xc9;

    // 主动获取通知权限
    private NotificationManagerCompat notification;
    /**
     * Bind-phone dialog helper, created on the first onResume that needs it and reused on later
     * resumes.
     */
    private BindMobileDialog boundDialogUtils;
    private static boolean newIMMsg;

    public static final int NEW_GIFT_BAG_DIALOG_GAME = 0x120;

    /**
     * Self reference set in setContentView and cleared in onDestroy. onResume passes it to
     * BindMobileDialog.show, and showOneKeyRegistryDialog checks it for null and isFinishing
     * before building its dialog.
     */
    public MainTabActivity activity = null;
    /**
     * Nickname and avatar URL that the one-key registry dialog shows and passes to onekeyRegister.
     */
    private String headimage, nickname;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_LINE_IP:

                    // Refreshes the line IP on each tick. The tick itself is seeded once by
                    // checkSpeedIpNodeTask from onCreate.
                    VideoLineUtils.updateLineIp();

                    if (null != mHandler) {

                        // The delay is 5 * 60 * 1000 = 300000 ms. The null check keeps the loop
                        // from re-arming after the exit path has cleared the handler.
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LINE_IP, 5 * 60 * 1000);
                    }

                    break;
                case MSG_SHOW_SIGN:
                    LogUtil.debugWithTag("UserReturnTestTag >> ", "msg_show_sign");
                    // Starts the startup chain: update check, then returning-user check, then
                    // teens-mode dialog, then sign-in or push prompt. Each step hands over to the
                    // next from its own callback.
                    checkUserReturnAuth();
                    break;
                case MSG_SHOW_TOAST:
                    LogUtils.logDebug("MSG_SHOW_TOAST3");
                    // Hides the follow-count bubble that attentionToast made visible five seconds
                    // earlier.
                    ll_toast.setVisibility(View.INVISIBLE);
                    break;
                case MSG_TEENS_MODEL:
                    break;
                // Sent by startUploadPhoto when the file upload reports success. msg.obj holds the
                // returned photo URL: an empty URL becomes an upload-fail broadcast, and any other
                // URL is registered with the server by uploadImg.
                case 1000://上传成功

                    LogUtils.logDebug("图片上传成功");
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        uploadImg(url);
                    } else {
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                    }
                    break;
                // Sent by startUploadPhoto when the upload fails. msg.obj holds the error text, or
                // null when the response had no JSON. In that case the fallback network message is
                // broadcast instead.
                case 1001:
                    android.os.Message failMsg = new android.os.Message();
                    failMsg.what = UPLOAD_PHOTO_FAILURE;
                    mHandler.sendMessage(failMsg);
                    String error = (String) msg.obj;
                    if (TextUtils.isEmpty(error)) {
                        error = "网络异常，请重试";
                    }
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", error);
                    // 继续执行压缩失败的提示
                case COMMPRESS_PIC_FAILURE:
                    LogUtils.logDebug("压缩图片失败3");
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "压缩图片失败");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Posted one second after initView to set the status bar back to light mode.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            switchStatusBarMode(false);
        }
    };

    @Override
    protected void setContentView() {
        // Builds the screen and starts the startup work. setTabs must run before initView, because
        // initView loops over the arrays that setTabs fills.
        setContentView(R.layout.ns_maintab_activity);
        LogUtil.info("MainTabActivity  setContentView");

        // Runs the application's init step only while its needInitApp flag is set.
        if (NineShowApplication.needInitApp) {
            // 第一次从初始页面进来的时候进行初始化
            NineShowApplication.getInstance().initApp(getApplication());
        }
        // Makes sure the shared session helper exists before onCreate, onResume and the login
        // callbacks call it.
        if (NineShowApplication.sharedHelper == null) {
            NineShowApplication.sharedHelper = UserSession.getInstance();
        }

        TxImUikitWrapper.context = MainTabActivity.this;

        mTokenHelper = new LoginResultHandler();

        // Fills fragmentArray, mImageViewArray and mTextviewArray. Each is indexed by tab
        // position, and initView iterates them in order.
        setTabs();

        // For a logged-in user, is_old_user is reset to 0 here until getUserInfo overwrites it
        // with the server value. For a guest, MSG_TEENS_MODEL is posted after 1500 ms; its handler
        // case is empty.
        if (NineShowApplication.currentUser != null) {
            NineShowApplication.currentUser.setIs_old_user(0);// 默认赋值
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_TEENS_MODEL, 1500);
        }

        // Queued without delay but still handled after this method returns. If the activity pauses
        // first, onPause removes it and the chain does not start.
        mHandler.sendEmptyMessage(MainTabActivity.MSG_SHOW_SIGN);//调用签到包

        // getUserInfo runs only after the privacy agreement, either at once or from the dialog's
        // agree callback.
        initPrivacyProtocol();

        setGameInfo();

        //处理从广告页面跳转页面
        handlerIntent(getIntent());
        // Set only after handlerIntent, so code that handlerIntent reaches sees this field as
        // null.
        activity = this;

        if (NineShowApplication.currentUser != null) {
            // For a logged-in user: refreshes user info remotely, records this activity as the
            // session's top activity, and turns off the login and register tips.
            RemoteApi.getInstance().refreshUserInfo();
            UserSession.topActivity = this;
            NineShowApplication.setShowLoginTip(false);
            NineShowApplication.setShowRegisterTip(false);
        }
        // Builds the tabs and login views, then handles push extras from the launch intent. Some
        // push paths return early from initView.
        initView();
        UmengStatistics.onEvent("94205");

        // Runs a Xiaomi platform login only for a logged-in user whose Xiaomi uid is not yet
        // known. The two branches differ only in the last two arguments: "mi_sdk" with null, or
        // "app" with the user's uid as text. On code 0 both store the session id and uid, which
        // XiaoMiLoginCallBack later passes to thirdLogin.
        if (NineShowApplication.currentUser != null && NineShowApplication.xiaomiUid == null) {
            if (ConfigPrefs.getInstance().isXiaoMiLogin()) {
                MiCommplatform.getInstance().miLogin(this, (code, accountInfo) -> {
                    if (code == 0) {
                        NineShowApplication.xiaomiSessionId = accountInfo.getSessionId();
                        NineShowApplication.xiaomiUid = accountInfo.getUid();
                    }
                }, 0, "mi_sdk", null);
            } else {
                MiCommplatform.getInstance().miLogin(this, (code, accountInfo) -> {
                    if (code == 0) {
                        NineShowApplication.xiaomiSessionId = accountInfo.getSessionId();
                        NineShowApplication.xiaomiUid = accountInfo.getUid();
                    }
                }, 0, "app", String
                    .valueOf(NineShowApplication.currentUser.getUid()));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate work that follows the base class setup: deep-link helper init, speech SDK init
        // on API 21 and up, share API, line IP timer, push context, local receivers, pay tips and
        // device heartbeat.
        super.onCreate(savedInstanceState);
        JumpHelper.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");
        }
        // Must be set before any third-party login click and before onActivityResult, which
        // forwards results to it.
        umShareAPI = UMShareAPI.get(this);
        // Seeds the five-minute line IP loop; onDestroy ends it by clearing the handler queue.
        checkSpeedIpNodeTask();
        NineShowApplication.mainTabCreated = true;
        // Marks the main tab as alive; onDestroy sets it back to false.
        NineShowApplication.sharedHelper.setMainTabAlive(true);
        PushContants.context = this;
        LogUtil.error("初始化个推 CID=" + NineShowApplication.cid);
        // Registers mBroadcastReceiver with LocalBroadcastManager for the six upload and chat
        // actions; onDestroy unregisters it.
        initReceiver();
        // Fetches pay tips only for a logged-in user, and only when the helper reports a refresh
        // is needed.
        if (NineShowApplication.currentUser != null && UserZhiFuGsonHelper.INSTANCE.needRequest()) {
            getZhiFuInfo();
        }
        DeviceHeartBeatManager.Companion.getGetInstance().startHeartBeat();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must be set before the tab loop below, because getTabItemView inflates each indicator
        // through it.
        layoutInflater = LayoutInflater.from(this);
        ll_toast = findViewById(R.id.ll_toast);
        tv_content = findViewById(R.id.tv_content);
        cl_gift = findViewById(R.id.cl_gift);
        iv_gift_close_bt = findViewById(R.id.iv_gift_close_bt);
        iv_gift_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_gift.setVisibility(View.GONE);
            }
        });
        // One dialog manager shared by every tap on the gift entry.
        final HomeDialogManager newGiftBagDialogUtils = new HomeDialogManager();
        // A guest gets the not-logged-in draw dialog, and a logged-in user gets the draw bag
        // dialog.
        cl_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NineShowApplication.currentUser == null) {
                    newGiftBagDialogUtils.showNotLoggedInDrawDialog(MainTabActivity.this);
                } else {
                    newGiftBagDialogUtils.showDrawBagDialog(MainTabActivity.this);
                }
            }
        });
        mTabHost = findViewById(R.id.tb_main);
        // Binds the tab host to this activity's fragment manager. Each tab's fragment goes into
        // the realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Runs on every tab switch: the tab bar goes back to its light background, the status bar
        // switches to dark mode on the discovery, message and attention tabs and to light mode
        // elsewhere, and "recommend_hide" is broadcast with isHiddenRecomend true.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // checkTabBgState returns at once unless an mv_tab_change broadcast last darkened
                // the bar.
                checkTabBgState(false);

                if (TextUtils.equals("发现", tabId)
                        || TextUtils.equals("消息", tabId)
                        || TextUtils.equals("关注", tabId)) {
                    switchStatusBarMode(true);
                } else {
                    switchStatusBarMode(false);
                }

                if (TextUtils.equals("我的", tabId)) {
                    // Flags the personal center for a refresh whenever its tab becomes current.
                    UserSession.getInstance().setMineNeedRefresh(true);
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isHiddenRecomend", true);
                BroadcastManager.getInstance().sendBroadcast("recommend_hide", bundle);
            }
        });

        //隐藏分割线
        mTabHost.getTabWidget().setDividerDrawable(null);

        // Adds one tab per fragment class. Tab widget children are created in addTab order, so
        // getChildAt(i) here and elsewhere matches tab index i. Each indicator is 54 dp high.
        int length = fragmentArray.length;
        for (int i = 0; i < length; i++) {
            // The spec tag is the tab label, so the label also serves as the fragment tag for
            // findFragmentByTag calls across this class.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i));

            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            ViewGroup.LayoutParams layoutParams = mTabHost.getTabWidget().getChildAt(i).getLayoutParams();
            layoutParams.height = CommonUtils.dpToPx(this, 54f);
            mTabHost.getTabWidget().getChildAt(i).setLayoutParams(layoutParams);
            // Setting a click listener on a tab widget child replaces TabWidget's own switching
            // listener, so each custom listener must call setCurrentTab itself.
            if (i == 0) {
                tag = tabSpec.getTag();
                //包含重复点击“直播”tab，刷新界面
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (mTabHost.getCurrentTab() != 0) {
                            UmengStatistics.onEvent("91001");
                            mTabHost.setCurrentTab(0);
                        } else {//如果正在当前页，触发切换
                            // A second tap on the current live tab broadcasts
                            // "action_main_page_double_click" with the fragment's current sub-tab
                            // index. An index of -1 means nothing is sent.
                            LiveHallFragment mLiveFragment = (LiveHallFragment)getSupportFragmentManager().findFragmentByTag(tag);
                            if (mLiveFragment != null) {
                                int mCurrentTabIndex = mLiveFragment.getCurrentTabIndex();
                                if (mCurrentTabIndex == -1) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("current_index", mCurrentTabIndex);
                                BroadcastManager.getInstance().sendBroadcast("action_main_page_double_click", bundle);
                                UmengStatistics.onEvent("910011");
                            }
                        }
                    }
                });
            }
            // Tabs 1 to 3 first check login, and a failed check sends the user to the login entry.
            // They then refuse to open in teens mode. Tab 1 broadcasts a discovery double click
            // when tapped again while current.
            if (i == 1) {
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!getPermissionLogin()) {
                            return;
                        }
                        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {//true为青少年模式 不支持此功能
                            ToastUtils.show("青少年模式暂不支持此功能哦~");
                            return;
                        }
                        if (mTabHost.getCurrentTab() != 1) {
                            mTabHost.setCurrentTab(1);
                            UmengStatistics.onEvent("91004");
                        } else {
                            BroadcastManager.getInstance().sendBroadcast("action_main_discovery_double_click");
                            UmengStatistics.onEvent("910012");
                        }
                    }
                });
            } else if (i == 2) {
                // The message tab only switches; a second tap while it is current does nothing.
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!getPermissionLogin()) {
                            return;
                        }
                        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {//true为青少年模式 不支持此功能
                            ToastUtils.show("青少年模式暂不支持此功能哦~");
                            return;
                        }
                        if (mTabHost.getCurrentTab() != 2) {
                            mTabHost.setCurrentTab(2);
                            UmengStatistics.onEvent("92008");
                        }
                    }
                });
            } else if (i == 3) {
                // Tap while not current switches the tab and logs one of two events chosen by the
                // home tab style. Tap while current broadcasts the attention double click.
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!getPermissionLogin()) {
                            return;
                        }
                        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {//true为青少年模式 不支持此功能
                            ToastUtils.show("青少年模式暂不支持此功能哦~");
                            return;
                        }
                        if (mTabHost.getCurrentTab() != 3) {
                            mTabHost.setCurrentTab(3);
                            if (AppPrefs.getInstance().getHomeTabStyle() == 0) {
                                UmengStatistics.onEvent("91005");
                            } else {
                                UmengStatistics.onEvent("91123");
                            }
                        } else {
                            BroadcastManager.getInstance().sendBroadcast("action_main_addiention_double_click");
                        }

                    }
                });
            } else if (i == 4) {
                // The personal tab needs login but, unlike tabs 1 to 3, opens in teens mode.
                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!getPermissionLogin()) {
                            return;
                        }
                        if (mTabHost.getCurrentTab() != 4) {
                            UmengStatistics.onEvent("91005");
                            mTabHost.setCurrentTab(4);
                        }
                    }
                });
            }
        }

        // login_qq_iv is bound to the view id login_tencent_xiaomi, and its click below starts the
        // Xiaomi login.
        login_baidu_iv = findViewById(R.id.login_baidu_btn);
        login_official_iv = findViewById(R.id.login_nineshow_btn);
        login_qq_iv = findViewById(R.id.login_tencent_xiaomi);
        login_tencent_qq = findViewById(R.id.login_tencent_qq);
        login_weixin_iv = findViewById(R.id.login_wx_btn);
        loginLayout = findViewById(R.id.login_layout);
        iv_login_button = findViewById(R.id.iv_login_button);
        rl_login_layout = findViewById(R.id.rl_login_layout);
        rl_rootView = findViewById(R.id.rl_rootView);
        // Swaps the login button for the third-party login panel. getPermissionLogin runs first,
        // and when it reports no login it opens the login entry screen and the panel stays hidden.
        iv_login_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!getPermissionLogin()) {
                    return;
                }
                iv_login_button.setVisibility(View.INVISIBLE);
                rl_login_layout.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the open panel collapses it back to the single login button.
        rl_login_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                iv_login_button.setVisibility(View.VISIBLE);
                rl_login_layout.setVisibility(View.INVISIBLE);
            }
        });

        //百度
        login_baidu_iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProgressDialog();
                // Baidu login through an anonymous callback that forwards to register. Its
                // dialogDismiss is empty, so the progress dialog closes in register's success path
                // or in onResume.
                BaiduLoginHelper.getInstance(MainTabActivity.this).login(new BaiduLoginHelper.BaiduLoginCallback() {

                    @Override public void baiduLoginCallBack(String openId, String accessToken, String refreshToken, String expiresIn) {

                        register(MainTabActivity.this, openId, accessToken, refreshToken, expiresIn);
                    }

                    @Override public void dialogDismiss() {

                    }
                });
            }
        });
        // Result arrives in XiaoMiLoginCallBack, because this activity is passed as the callback.
        login_qq_iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProgressDialog();
                ThirdPartyLoginHelper.loginXiaomi(MainTabActivity.this, MainTabActivity.this);
            }
        });
        // QQ login through the share API; the result reaches qqCallBack and then thirdLogin.
        login_tencent_qq.setOnClickListener( v-> {
                showProgressDialog();
            ThirdPartyLoginHelper.login(umShareAPI,MainTabActivity.this, SHARE_MEDIA.QQ,MainTabActivity.this);
        }) ;
        // WeChat login through the share API; the result reaches wxLoginCallBack and then
        // thirdLogin.
        login_weixin_iv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProgressDialog();
                ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.WEIXIN, MainTabActivity.this);//微信登陆
            }
        });

        // A logged-in user never sees any of the three login views.
        if (NineShowApplication.sharedHelper.isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            rl_login_layout.setVisibility(View.GONE);
        }
        mHandler.postDelayed(mRunnable, 1000);
        // An ACTION_VIEW launch intent goes to BrowsableIntentHandler. The push handling below
        // still runs afterward, because the return value is ignored here.
        onBrowsableIntent(getIntent());
        if (NineShowApplication.getInstance().lifecycleCallbacks != null) {
            NineShowApplication.getInstance().lifecycleCallbacks.saveTodayPlayTime(this);
        }
        AppSwitchHelper.INSTANCE.scheduleNightMode(this);

        //应用启动 判断是否是 push的消息
        Intent startIntent = getIntent();
        // Offline push payload from the launch intent. The type defaults to 0 when the extra is
        // missing.
        String umOfflineMessage = startIntent.getStringExtra("umOfflineMessage");
        int offlineMessageType = startIntent.getIntExtra("offlineMessageType", 0);

        // Without an intent payload, the stored payload from PushContants is used and the type is
        // forced to UmOffMessage. So the branch below always runs on a plain launch; with an empty
        // stored payload it only refreshes the red dots.
        if (TextUtils.isEmpty(umOfflineMessage)) {
            umOfflineMessage = PushContants.VIVOMESSAGE;
            offlineMessageType = PushContants.UmOffMessage;

        }
        // A stored URL and title pair opens AdvertiseActivity, independently of the payload
        // handling below.
        if (!TextUtils.isEmpty(PushContants.OPPOURL) && !TextUtils.isEmpty(PushContants.OPPOTITLE)) {
            Intent intent = new Intent(this, AdvertiseActivity.class);
            intent.putExtra("title", PushContants.OPPOTITLE);
            intent.putExtra("advertiseMentTitle", PushContants.OPPOTITLE);
            intent.putExtra("url", PushContants.OPPOURL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        if (offlineMessageType == PushContants.UmOffMessage) {

            if (!TextUtils.isEmpty(umOfflineMessage)) {//友盟推送的消息
                try {
                    // Payloads whose msgType is "ASM" open AdvertiseActivity with their title and
                    // url. getString throws when a key is missing, so a payload without msgType,
                    // title or url skips this step silently.
                    JSONObject messgeData = new JSONObject(umOfflineMessage);
                    String isASM = messgeData.getString("msgType");
                    if (TextUtils.equals(isASM, "ASM")) {
                        String title = null;
                        title = messgeData.getString("title");
                        String linkUrl = null;
                        linkUrl = messgeData.getString("url");
                        Intent intent = new Intent(this, AdvertiseActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("advertiseMentTitle", title);
                        intent.putExtra("url", linkUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                }
                // A payload that does not parse returns here. That also skips the red-dot refresh
                // and the unread sync at the end of initView.
                NotificeDetailsEntiry notificeDetailsEntiry = (NotificeDetailsEntiry)GsonUtil2.fromJson(umOfflineMessage, NotificeDetailsEntiry.class);

                if (notificeDetailsEntiry == null) return;
                // Landing page 4 means a random recommended or hot anchor's room is entered.
                if (notificeDetailsEntiry.getLandingPage() == 4) {//随机进入主播房间
                    openRecommendRandomAnchor();
                    return;
                }
                if (notificeDetailsEntiry.getMsgtype() == 100000) {//url跳转
                    if (NineShowApplication.currentUser == null) return;
                    if (notificeDetailsEntiry.getUrl() != null) {
                        String url = notificeDetailsEntiry.getUrl();
                        if (url.contains("/")) {
                            String[] stringsurl = url.split("/");
                            if (stringsurl.length > 4) {
                                try {
                                    if (Long.parseLong(
                                        stringsurl[4]) > 1) {
                                        getRoominfo(stringsurl[4]);
                                    } else {
                                        Intent intent = new Intent(this, AdvertiseActivity.class);
                                        intent.putExtra("title", notificeDetailsEntiry.getTitle());
                                        intent.putExtra("advertiseMentTitle", notificeDetailsEntiry.getTitle());
                                        intent.putExtra("url", url);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    Intent intent = new Intent(this, AdvertiseActivity.class);
                                    intent.putExtra("title", notificeDetailsEntiry.getTitle());
                                    intent.putExtra("advertiseMentTitle", notificeDetailsEntiry.getTitle());
                                    intent.putExtra("url", url);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(this, AdvertiseActivity.class);
                                intent.putExtra("title", notificeDetailsEntiry.getTitle());
                                intent.putExtra("advertiseMentTitle", notificeDetailsEntiry.getTitle());
                                intent.putExtra("url", url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                        // Returns after any URL handling, so the red-dot refresh and the unread
                        // sync below are skipped.
                        return;
                    } else {
                        JSONObject noticeMessage = null;
                        try {
                            // Without a URL, the payload is posted on EventBus as a type-1 notice,
                            // with datetime in seconds converted to milliseconds. A title
                            // containing "充值成功" also saves the recharge red dot, and the system
                            // message page opens afterward even when parsing failed.
                            noticeMessage = new JSONObject(umOfflineMessage);
                            Long datetime = noticeMessage.optLong("datetime");
                            String str_title = noticeMessage.optString("title");
                            if (str_title != null) {
                                if (str_title.contains("充值成功")) {
                                    RedDotManager.getInstance().saveRemind("mine_recharge_record", 1, 0, 0);

                                }
                            }
                            EventBus.getDefault().post(
                                new NoticeEvent(1, noticeMessage.optString("title")
                                    , noticeMessage.optString("linkContent")
                                    , DateTimeUtil.getTimeFormatText(new Date(datetime * 1000L)), datetime, false));
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(this, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", SystemMessageFragment.class);
                        startActivity(intent);
                    }

                } else if (notificeDetailsEntiry.getMsgtype() == 200000) {//好友聊天页面
                    // Msgtype 200000 opens the friend list page in a new task.
                    Intent intent = new Intent(this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", NewFriendListFragment.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (notificeDetailsEntiry.getMsgtype() == 400000) {//直播页面
                    // Msgtype 400000 enters the room given by the payload's rid and room type, but
                    // only for a logged-in user.
                    if (NineShowApplication.currentUser == null) {
                        return;
                    }
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(notificeDetailsEntiry.getRid());
                    anchorInfo.setRoomType(notificeDetailsEntiry.getRoomType());
                    CommonUtils.enterRoom(this, anchorInfo);
                } else if (notificeDetailsEntiry.getMsgtype() == 500000) {//互动页面
                    // Msgtype 500000 posts a type-5 notice with the title as content and stores
                    // the same event as JSON in ConfigPrefs. It then records action_type and opens
                    // the interaction notice page.
                    JSONObject noticeMessage = null;
                    try {
                        noticeMessage = new JSONObject(umOfflineMessage);
                        Long datetime = noticeMessage.optLong("datetime");
                        EventBus.getDefault().post(
                            new NoticeEvent(5, "",
                                noticeMessage.optString("title")
                                , DateTimeUtil.getTimeFormatText(new Date(datetime * 1000L)), datetime, false));
                        ConfigPrefs.getInstance().setTencentInteractive(new Gson().toJson(new NoticeEvent(5, "",
                            noticeMessage.optString("title")
                            , DateTimeUtil.getTimeFormatText(new Date(datetime * 1000L)), datetime, false)));
                    } catch (Exception e) {
                    }
                    PushContants.INTERACTIVE_ACTION_TYPE = noticeMessage.optInt("action_type");

                    Intent intent = new Intent(this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", DynamicNoticeFragment.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // Reached only when the Umeng branch above did not return early.
            refershInfoRemind();
        } else if (offlineMessageType == PushContants.IMoffMessage) {
            // An IM offline message selects the message tab.
            if (mTabHost.getCurrentTab() != 2) {
                mTabHost.setCurrentTab(2);
            }
        } else if (offlineMessageType == PushContants.IMBACKMessage) {
            // Relaunches this activity with CLEAR_TOP, passing the same message type on.
            Intent intentStart = new Intent(this, MainTabActivity.class);
            intentStart.putExtra("offlineMessageType", PushContants.IMBACKMessage);
            intentStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentStart);

        }
        // Syncs the unread chat count once the launch payload has been handled.
        UnreadMsgCountManager.Companion.getInstance().syncUnreadCount();
    }

    /**
     * 未登录时跳转登录页
     */
    private boolean getPermissionLogin() {
        // Reports whether the user is logged in. When not, only the tab widget's highlighted child
        // moves back to tab 0, not the host's current tab, and the login entry screen opens.
        // Callers return when it is false.
        boolean isLogin = PermissionHelper.getInstance().checkLogin(this);
        if (!isLogin) {
            if (mTabHost != null && mTabHost.getTabWidget() != null) {
                mTabHost.getTabWidget().setCurrentTab(0);
                mTabHost.getTabWidget().getChildAt(0).setSelected(true);
            }
            Intent intent = new Intent();
            intent.setClass(this, LoginEntryActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    /**
     * Defers getUserInfo until the privacy protocol is agreed. It runs again on login and refresh
     * broadcasts, so getUserInfo can run many times per activity instance.
     */
    private void initPrivacyProtocol() {
        if (!AppPrefs.getInstance().getPrivacyProtocolAgree()) {
            PrivacyProtocolDialog privacyDialog = new PrivacyProtocolDialog(this);
            privacyDialog.setOnAgreeListenter(new PrivacyProtocolDialog.OnPrivacyAgreeListener() {
                @Override
                public void onAgree() {
                    getUserInfo();
                }
            });
            privacyDialog.show();
        } else {
            getUserInfo();
        }
    }

    /**
     * Fetches the home lists and enters a random anchor room. The recommended list is preferred:
     * for size 5, (int)(Math.random() * 5) gives an index from 0 to 4. The hot list is used
     * through Random.nextInt only when the recommended list is empty or missing. Failures are
     * ignored.
     */
    private void openRecommendRandomAnchor() {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        client.request("https://api.live.example/v2/main", params, new BaseJsonHttpResponseHandler<MoreTypeResultInfo>() {

            @Override public void onFailure(int statusCode, Header[] headers, Throwable e, String rawJsonResponse, MoreTypeResultInfo response) {

            }

            @Override public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MoreTypeResultInfo response) {

                ArrayList<AnchorInfo> hot = response.getData().getHot();
                ArrayList<AnchorInfo> recommend = response.getData().getRecommend();
                if (recommend != null && recommend.size() > 0) {

                    int index = (int)(Math.random() * recommend.size());
                    AnchorInfo recommendInfo = recommend.get(index);
                    CommonUtils.enterRoom(MainTabActivity.this, recommendInfo);

                } else if (hot != null && hot.size() > 0) {

                    Random random = new Random();
                    int rand = 0;
                    rand = random.nextInt(hot.size());
                    AnchorInfo hotInfo = hot.get(rand);
                    CommonUtils.enterRoom(MainTabActivity.this, hotInfo);

                }

            }

            // Returns null when the body is not valid JSON for the result type; the stack trace is
            // printed.
            @Override protected MoreTypeResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                MoreTypeResultInfo mSignInfo = null;
                try {

                    mSignInfo = gson.fromJson(rawJsonData, MoreTypeResultInfo.class);
                } catch (JsonSyntaxException e) {

                    e.printStackTrace();
                }
                return mSignInfo;
            }
        });
    }

    /**
     * 根据id请求房间信息
     *
     * @param rid 房间号
     */
    private void getRoominfo(final String rid) {
        // Looks up a room's type by rid and enters the room with it. A failed request or an empty
        // data block leaves the user where they are.
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.request("https://api.live.example/v2/room_live/getRoomInfo", params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {

            @Override public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterRoomResultInfo response) {

                if (response != null && response.getData() != null) {
                    int roomType = response.getData().getRoomType();

                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(rid);
                    anchorInfo.setRoomType(roomType);

                    CommonUtils.enterRoom(MainTabActivity.this, anchorInfo);
                }
            }

            @Override public void onStart() {
            }

            @Override protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                EnterRoomResultInfo mSubscribeResultInfo = null;
                try {

                    mSubscribeResultInfo = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {

                    e.printStackTrace();
                }
                return mSubscribeResultInfo;
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable e, String rawJsonData, EnterRoomResultInfo errorResponse) {

            }

        });
    }

    // 气泡提示
    private void attentionToast(final int count) {
        // Nothing is shown for zero new follows.
        if (count == 0) {
            return;
        }
        String toastContent = String.format(getString(R.string.mb_home_tab_toast), count);
        tv_content.setText(toastContent);
        AppPrefs.getInstance().getHomeTabStyle();
        // Posted so the bubble's width is measured before use. rightMargin = screenWidth / 10 * 3
        // - bubbleWidth / 2, with integer division. For example, 1080 px and a 200 px bubble give
        // 108 * 3 - 100 = 224. The bubble hides after 5000 ms through MSG_SHOW_TOAST.
        ll_toast.post(new Runnable() {

            @Override public void run() {

                int width = CommonUtils.getScreenWidth(MainTabActivity.this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll_toast.getLayoutParams();
                layoutParams.rightMargin = width / 10 * 3 - ll_toast.getWidth() / 2;
                ll_toast.setLayoutParams(layoutParams);

                ll_toast.setVisibility(View.VISIBLE);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MSG_SHOW_TOAST;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 5000);
                } else {
                    ll_toast.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Tapping the bubble hides it and jumps to tab 3.
        ll_toast.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ll_toast.setVisibility(View.INVISIBLE);
                if (mTabHost != null) {
                    mTabHost.setCurrentTab(3);
                    mTabHost.getTabWidget().getChildAt(3).setSelected(true);
                }
            }
        });
    }

    /**
     * 设置 Tab 栏颜色，参数：true变暗，false变亮
     */
    private void checkTabBgState(boolean isTranslate) {
        LogUtil.error("ck -----");
        // Skips the animation when the requested state matches the last one, so repeated
        // broadcasts with the same state cost nothing.
        if (lastStatusTranslate == isTranslate) {
            return;
        }
        LogUtil.error("ck -----11111");
        if (isTranslate) {
            // Fades the tab bar from white to black over 180 ms. Each frame maps the animated
            // value to a gray level: 0.5 gives (int)(255 * 0.5) = 127, so argb(255, 127, 127,
            // 127).
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(180);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    int alpha = (int)(255 * fraction);
                    int color = Color.argb(255, alpha, alpha, alpha);
                    lastStatusTranslate = true;

                    mTabHost.setBackgroundColor(color);
                }
            });
            valueAnimator.start();
        } else {
            // Fades from black back to white over 180 ms using the same gray mapping.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration(180);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float)animation.getAnimatedValue();
                    int alpha = (int)(255 * fraction);
                    int color = Color.argb(255, alpha, alpha, alpha);
                    lastStatusTranslate = false;
                    mTabHost.setBackgroundColor(color);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Last requested tab bar state, true meaning dark. The animator frames set it, so it changes
     * on the first frame rather than when the call is made.
     */
    boolean lastStatusTranslate = false;

    /**
     * 获取关注列表
     */
    private void getSubscribe() {
        // Needs currentUser, because the token is read without a null check; getUserInfo calls it
        // only after its own null check. It asks for page 0, type 1, 10 per page, and a response
        // code of 200 passes the count to attentionToast.
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("token", NineShowApplication.currentUser.getToken());
        params.put("page", 0);
        params.put("type", 1);
        params.put("pagesize", 10);
        client.request("https://api.live.example/index.php/user/getUserFollowList", params, new BaseJsonHttpResponseHandler<SubscribeResultInfo>() {

            @Override public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SubscribeResultInfo response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        attentionToast(response.count);
                        LogUtils.logDebug("----response" + response.count);
                    }
                }
            }

            @Override protected SubscribeResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                SubscribeResultInfo mSubscribeResultInfo = null;
                try {

                    mSubscribeResultInfo = gson.fromJson(rawJsonData, SubscribeResultInfo.class);
                } catch (JsonSyntaxException e) {

                    e.printStackTrace();
                }
                return mSubscribeResultInfo;
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SubscribeResultInfo errorResponse) {

            }
        });
    }

    /**
     * TabItem 添加布局
     *
     * @param index 第几个 Tab
     * @return
     */
    private View getTabItemView(int index) {

        // Inflates one tab indicator without a parent, then sets the icon and label for that index
        // along with the label's color state list.
        View view = layoutInflater.inflate(R.layout.ns_maintab_item_view, null);

        ImageView imageview = view.findViewById(R.id.imageview);
        ImageView imageview_tag = view.findViewById(R.id.imageview_tag);
        TextView tv_msg_count = view.findViewById(R.id.tv_msg_count);
        View tv_sysmsg_count = view.findViewById(R.id.tv_sysmsg_count);

        imageview.setImageResource(mImageViewArray[index]);
        TextView textview = view.findViewById(R.id.textview);
        textview.setText(mTextviewArray[index]);
        textview.setTextColor(getResources().getColorStateList(R.color.ns_maintab_text_color));

        // The message tab refreshes the unread count. When the IM SDK is initialized, it also
        // builds and initializes a conversation layout and a chat layout that are local to this
        // call, and touches the chat manager singleton. Every other tab hides both count badges.
        if (index == 2) {
            //消息未读数量
            UnreadMsgCountManager.Companion.getInstance().refreshUnreadCount();
            if (TUIKitImpl.isInitTimSDK) {
                ConversationLayout conversationLayout = new ConversationLayout(this);
                conversationLayout.initDefault(0);
                C2CChatManagerKit.getInstance();
                ChatLayout chat_layout = new ChatLayout(this);
                chat_layout.initDefault();
            }
        } else {

            tv_msg_count.setVisibility(View.GONE);
            tv_sysmsg_count.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set by the action_enter_read broadcast, so the read-book return
        // handler runs once per visit.
        onBackFromReadBook();
        // Created once and shared with showPushDialog.
        if (notification == null) {
            notification = NotificationManagerCompat.from(this);
        }
        // The vivo push channel is turned on only while app notifications are enabled.
        if (notification.areNotificationsEnabled()) {
            ThirdPushRegister.getInstance().turnOnVivoPush(this);
        }

        judgeRating();
        //绑定手机弹框
        if (NineShowApplication.sharedHelper.isLoggedIn() && NineShowApplication.isUseOnkeyRegist() && !NineShowApplication.isOnkeyRegistChangePwd() && NineShowApplication.sharedHelper.lacksPhone()) {
            // The bind-phone dialog appears on each resume while a logged-in user registered by
            // one-key, has not changed the password, and has no phone bound.
            if (boundDialogUtils == null) {
                boundDialogUtils = new BindMobileDialog();
            }
            boundDialogUtils.show(activity);
        }
        // Syncs the login views with the session, because login can finish on another screen while
        // this one is paused.
        if (NineShowApplication.sharedHelper.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            rl_login_layout.setVisibility(View.GONE);
        } else if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
            iv_login_button.setVisibility(View.VISIBLE);
        }
        // Push-related checks on the launch intent run only for a logged-in session.
        if (NineShowApplication.sharedHelper.isLoggedIn()) {
            getConversationPush();
        }//获取公告消息
        if (NineShowApplication.sharedHelper.isLoggedIn()) {
            getPushMessage();
        }

        if (NineShowApplication.sharedHelper.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            rl_login_layout.setVisibility(View.GONE);
        } else if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
            iv_login_button.setVisibility(View.VISIBLE);
        }
        // Closes any loading dialog left open when the user comes back from a third-party login
        // screen.
        dismissProgressDialog();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onPause() {
        // Drops a still-queued MSG_SHOW_SIGN. onResume does not send it again, so a pause before
        // it is handled skips the startup chain for this instance.
        super.onPause();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_SIGN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // ACTION_VIEW intents go to the browsable handler. Otherwise a nested "bundle" extra
        // either opens AdvertiseActivity or enters a room from an AnchorNotification whose room
        // type is 6 or 0. setIntent is not called, so getIntent() elsewhere still returns the
        // launch intent.
        super.onNewIntent(intent);
        if (intent != null) {
            if (onBrowsableIntent(intent)) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Bundle bundle = extras.getBundle("bundle");
                if (bundle == null) {
                    return;
                }
                if (bundle.getBoolean("pushOutActivity")) {
                    Log.e("TAG", "pushActivity触发");
                    Intent startIntent = new Intent(this, AdvertiseActivity.class);
                    Bundle bundleIntent = new Bundle();
                    bundleIntent.putBundle("bundle", bundle);
                    startIntent.putExtras(bundleIntent);
                    startActivity(startIntent);
                } else {
                    Log.e("TAG", "liveroom触发");
                    AnchorNotification notification = (AnchorNotification) bundle.getSerializable("notification");
                    if (notification != null && (notification.getRoom_type() == 6 || notification.getRoom_type() == 0)) {
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setRid(notification.getRoomid());
                        // A non-empty status must be numeric text, because Integer.parseInt throws
                        // on anything else.
                        if (!TextUtils.isEmpty(notification.getStatus())) {
                            anchorInfo.setStatus(Integer.parseInt(notification.getStatus()));
                        }
                        anchorInfo.setPhonehallposter(notification.getHostimage());
                        anchorInfo.setHeadimage120(notification.getHostimage());
                        CommonUtils.enterRoom(this, anchorInfo);
                    }
                }
            }
        }
    }

    private void getConversationPush() {
        if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE")
                && getIntent().hasExtra("PUSH_TARGETID")) {
            String conversationType =
                    getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
            String targetId = getIntent().getStringExtra("PUSH_TARGETID");
        }
    }

    /**
     * 获取公告消息
     */
    private void getPushMessage() {
        // Acts only on an intent carrying a data URI with scheme "rong" and a path containing
        // "push_message". When ConfigPrefs holds nothing under the current user's uid as key,
        // LoginActivity opens.
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            return;
        }
        String scheme = intent.getData().getScheme();
        //notify push回调
        if (scheme.equals("rong") && intent.getData().getPath().contains("push_message")) {
            String temp = ConfigPrefs.getInstance().getString(NineShowApplication.currentUser.getUid() + "");
            if (TextUtils.isEmpty(temp)) {
                Intent intentlogin = new Intent(this, LoginActivity.class);
                startActivity(intentlogin);
                return;
            }
        }
    }

    /**
     * Fetches pay tips and saves them through UserZhiFuGsonHelper when the code is 200. Failures
     * are only logged.
     */
    private void getZhiFuInfo() {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get("http://pay.live.example/mobile/pay/getTips", (NSRequestParams) null, (okhttp3.Callback) new JsonCallbackHandler<ZhiFuResult>() {

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                LogUtil.debugWithTag("getUserZhiFuInfo : ", "statusCode : " + statusCode);
            }

            @Override
            public void onSuccess(int code, String message, String raw, ZhiFuResult result) {
                LogUtil.debugWithTag("getUserZhiFuInfo : ", "statusCode : " + code);
                if (code == 200) {
                    UserZhiFuGsonHelper.INSTANCE.saveZhiFuResult(result);
                }
            }
        });

    }

    /**
     * 处理跳转
     */
    private void handlerIntent(Intent intent) {
        // Reads the launch intent's nested "bundle" extra. An advertisement object opens a URL for
        // ad_type "4" or the advertise page for "5", and any advertisement ends handling.
        // Otherwise a push either opens AdvertiseActivity, enters the room for offline status, or,
        // when isPlay is 0, opens the anchor's profile. Missing int extras read as 0.
        if (intent == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle = bundle.getBundle("bundle");
            if (bundle == null) {
                return;
            }
            AdvertiseMent adObj = (AdvertiseMent)bundle.getSerializable("adObj");
            if (adObj != null) {
                if (TextUtils.equals(adObj.getAd_type(), "4")) {
                    JumpHelper.openUrl(this, adObj.getLink_url());
                } else if ((TextUtils.equals(adObj.getAd_type(), "5"))) {
                    JumpHelper.openAdvertise(this, adObj);
                }
                return;
            }

            if (bundle.getBoolean("pushOutActivity")) {
                Intent startIntent = new Intent(this, AdvertiseActivity.class);
                Bundle bundleIntent = new Bundle();
                bundleIntent.putBundle("bundle", bundle);
                startIntent.putExtras(bundleIntent);
                startActivity(startIntent);
            } else {
                if ("offline".equals(bundle.getString("pushAppstatus"))) {
                    CommonUtils.enterRoomWithInfo(this, bundle.getInt("roomType"),
                        bundle.getString("roomId"), bundle.getInt("isPlay"), "");
                } else {
                    if (bundle.getInt("isPlay") == 0) {//主播没有开播，处理跳转个人信息页
                        PersonalInforActivity.start(this, true, bundle.getString("anchorId"));
                    } else {
                        CommonUtils.enterRoomWithInfo(this, bundle.getInt("roomType"),
                            bundle.getString("roomId"), bundle.getInt("isPlay"), "");
                    }
                }
            }
        }
    }

    /**
     * Shows the push-permission dialog only while notifications are off and at least 604800000 ms,
     * 7 * 24 * 3600 * 1000, have passed since the last one. For example, a dialog shown six days
     * ago is 518400000 ms old, so nothing appears. The time is saved before showing.
     */
    private void showPushDialog() {
        if (notification == null) {
            notification = NotificationManagerCompat.from(this);
        }
        boolean isNotificationOpen = notification.areNotificationsEnabled();// 用户是否开启通知栏权限
        long pushTime = AppPrefs.getInstance().getLastPushTime();// 上次推送时间

        if ((System.currentTimeMillis() - pushTime >= 604800000L) && !isNotificationOpen) {
            AppPrefs.getInstance().setLastPushTime(System.currentTimeMillis());// 记录本次弹框时间
            PushNotifyDialog dialog = new PushNotifyDialog(this);
            dialog.show();
        }
    }

    @Override
    public void onCancel(String message) {
        // Closes the loading dialog and shows the cancel message when there is one.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message);
        }
    }

    /**
     * Passes the draw flag from the action_home_page_draw_option broadcast to showGuideTag.
     */
    private void visibilityGift(int draw) {
        LogUtils.logObjects("--------" + draw);
        showGuideTag(draw);

    }

    /**
     * The gift entry shows only for a logged-in user whose showGiftIdent is 1, and a
     * visibilityGuard of 1 hides it regardless. For example, a logged-in user with ident 1 and
     * guard 0 sees it, while the same user with guard 1 does not.
     */
    private void showGuideTag(int visibilityGuard) {
        //获取用户是否有可领取的礼物，有才显示
        if (NineShowApplication.currentUser != null) {
            if (NineShowApplication.showGiftIdent == 1) {
                cl_gift.setVisibility(View.VISIBLE);
            } else {
                cl_gift.setVisibility(View.GONE);
            }
        } else {
            cl_gift.setVisibility(View.GONE);
        }
        if (visibilityGuard == 1) {
            cl_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the gift entry until the guide-over flag is set. After that, a logged-in user with
     * ident 1 gets the anchor game request when showGuideTag is set, or a visible gift entry
     * otherwise. Every other case hides it.
     */
    private void prepareHomePageGift(int showGiftIdent) {
        LogUtils.logObjects("----SP_SHOW_GUIDE_TAG----" + preferences.getBoolean("showGuideTag", false) + "---" + NineShowApplication.showGiftIdent);
        LogUtil.error("----show_gift_ident----" + showGiftIdent);
        if (!preferences.getBoolean("SP_SHOW_GUIDE_OVER_TAG", false)) {
            cl_gift.setVisibility(View.GONE);
            return;
        }
        if (NineShowApplication.currentUser != null) {
            if (showGiftIdent == 1) {
                if (preferences.getBoolean("showGuideTag", false)) {
                    getAnchorGame();
                } else {
                    cl_gift.setVisibility(View.VISIBLE);
                }
            } else {
                cl_gift.setVisibility(View.GONE);
            }
        } else {
            cl_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the anchor game for the app channel. Only code 200 with data stores the result and
     * opens the home bag dialog; failures are logged.
     */
    private void getAnchorGame() {
        NSRequestParams params = new NSRequestParams();
        params.put("channel", NineShowApplication.appChannel);
        HttpClient.getInstance().request("https://api.live.example/guide/guide/getAnchorGame", params, new JsonHttpResponseHandler<GetAnchorGameInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtils.logInfo(statusCode + "----" + errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, String rawJson, GetAnchorGameInfo info) {
                LogUtils.logInfo(statusCode + "----" + rawJson + "----" + info);
                if (info != null && info.getCode() == 200 && info.getData() != null) {
                    anchorGameInfo = info.getData();
                    new HomeDialogManager().showHomeBagDialog(MainTabActivity.this, info.getData());
                }
            }
        });
    }

    //------------------------------------------一键登录-----------------------------------------------
    private void showOneKeyRegistryDialog() {

        // Builds the one-key registry dialog from nickname and headimage. Every login button and
        // the have-account button close it after starting their flow, and the Baidu button uses
        // this activity as the callback, so its result arrives in baiduLoginCallBack.
        if (activity != null && !activity.isFinishing()) {

            dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();

            dialog.show();// 必须先show,然后再在show()方法之后添加对话框样式的布局，否则没效果！
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            LayoutInflater inflater =
                LayoutInflater.from(activity);
            View registryView = inflater.inflate(R.layout.ns_onekeyregist_dialog, null);
            window.setContentView(registryView);
            ImageView iv_icon = registryView.findViewById(R.id.iv_onkeyregist_icon);
            TextView tv_nickname = registryView.findViewById(R.id.tv_onkeyregist_nickname);
            Button bt_onekeyregist = registryView.findViewById(R.id.bt_onekeyregist);
            Button bt_haveAccount = registryView.findViewById(R.id.bt_haveAccount);
            ImageView iv_sina_login = registryView.findViewById(R.id.iv_sina_login);
            ImageView iv_qq_login = registryView.findViewById(R.id.iv_qq_login);
            ImageView del_imageview = registryView.findViewById(R.id.ns_onekeyregist_del);
            ImageView iv_baidu_login = registryView.findViewById(R.id.iv_baidu_login);
            ImageView iv_wx_login = registryView.findViewById(R.id.iv_wx_login);

            tv_nickname.setText(nickname);
            ImageLoader.loadCircleImage(this, headimage, iv_icon);

            del_imageview.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            bt_onekeyregist.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    // Registers with the nickname and avatar shown in the dialog; onekeyRegister
                    // closes the dialog on success or error.
                    onekeyRegister(MainTabActivity.this, nickname, headimage);
                }
            });
            //已经有账号
            bt_haveAccount.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    Intent intent = new Intent(MainTabActivity.this, LoginEntryActivity.class);
                    MainTabActivity.this.startActivity(intent);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //新浪登陆
            iv_sina_login.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.SINA, MainTabActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //QQ登陆
            iv_qq_login.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {

                    ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.QQ, MainTabActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //百度
            iv_baidu_login.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    BaiduLoginHelper.getInstance(MainTabActivity.this).login(MainTabActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            //微信登陆
            iv_wx_login.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    UMShareAPI.get(MainTabActivity.this);
                    ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.WEIXIN, MainTabActivity.this);//微信登陆
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Share API instance used by every QQ, WeChat and Sina login here and fed all activity results
     * in onActivityResult.
     */
    private UMShareAPI umShareAPI;

    /**
     * 获取用户信息判断是否是 新用户
     */
    private void getOneKeyRegistryDate() {
        // Fetches the one-key registration profile, stores nickname and headimage, and builds the
        // dialog on the UI thread. The SDK callback may arrive on another thread.
        LoginRequest.getOneKeyRegisterInfo(new LoginRequest.LoginCallback() {
            @Override
            public void success(Object response) {
                if (response != null) {
                    UserBase temmpUserInfo = (UserBase)response;
                    nickname = temmpUserInfo.getNickname();
                    headimage = temmpUserInfo.getAvatarUrl120();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOneKeyRegistryDialog();
                        }
                    });
                }
            }

            @Override
            public void error(int result) {
                LoginError.showError(MainTabActivity.this, result);
            }

            @Override
            public void neterror(int result, String error) {
                LoginError.showNetError(MainTabActivity.this, result, error);
            }
        });
    }

    /**
     * 一键注册
     */
    private void onekeyRegister(final Context context, String nickname, String headImgUrl) {

        // On success, marks the session as one-key registered with an unchanged password, which
        // makes onResume offer the bind-phone dialog. It then hides the login views on the UI
        // thread. Error 5201 closes the dialog without a message.
        LoginRequest.oneKeyRegister(context, nickname, headImgUrl, new LoginRequest.LoginCallback() {

            @Override
            public void success(Object response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserBase temmpUserInfo = (UserBase)response;
                ToastUtils.show(MainTabActivity.this, "一键注册成功");
                NineShowApplication.setUseOnkeyRegist(true);
                NineShowApplication.setOnkeyRegistChangePwd(false);
                UmengStatistics.recordEvent(getApplicationContext(), "94015");
                runOnUiThread(new Runnable() {

                    @Override public void run() {
                        loginLayout.setVisibility(View.GONE);
                        iv_login_button.setVisibility(View.GONE);
                        rl_login_layout.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void neterror(int result, String error) {
                LoginError.showNetError(MainTabActivity.this, result, error);
            }

            @Override
            public void error(int result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result != 5201) {
                    LoginError.showError(MainTabActivity.this, result);
                }
            }
        });
    }

    private void setTabs() {
        // The three arrays are parallel and indexed by tab position; each label doubles as the tab
        // tag and the fragment tag. initView's per-index listeners, refershMessageUnread (index 2)
        // and refershInfoRemind (index 4) all rely on this order.
        fragmentArray =
                new Class[] {LiveHallFragment.class, DiscoveryParentFragment.class, MessageCenterFragment.class, AttentionCardFragment.class, PersonalCenterFragment.class};
        //图片
        mImageViewArray =
                new int[] {R.drawable.ns_maintab_livehall_btn, R.drawable.ns_maintab_discovery_btn, R.drawable.ns_maintab_message_btn, R.drawable.ns_maintab_micro_video_btn, R.drawable.ns_maintab_personalcenter_btn};
        //文字
        mTextviewArray = new String[] {"直播", "发现", "消息", "关注", "我的"};

    }

    /**
     * For a logged-in user, shows the notice dialog once camera and audio permissions are held,
     * and requests them otherwise. Once granted, EasyPermissions calls this method again. Guests
     * get the login helper prompt.
     */
    @AfterPermissionGranted(LIVE_REQUEST_CODE)
    private void showMoreOptDialog() {
        if (NineShowApplication.currentUser != null) {
            if (EasyPermissions.hasPermissions(this, locPermissionListNotlocation)) {
                CommonUtils.showNoticeDialog(this);
            } else {
                EasyPermissions.requestPermissions(this,
                    getString(R.string.tips_miss_play_live_permisson_notlocation), LIVE_REQUEST_CODE, locPermissionListNotlocation);
            }
        } else {
            CommonUtils.initLoginHelper(this, getString(R.string.mian_tab_play_no_login));
        }
    }

    /**
     * Shows a new loading dialog on each call; see mDialog for how it is dismissed.
     */
    private void showProgressDialog() {
        mDialog = CommonUtils.createLoadingDialog(this, getResources().getString(R.string.login_logining), true);
        mDialog.show();
    }

    /*----------------------------三方登陆------start-----------------------------------*/
    /**
     * 取消加载对话框
     */
    private void dismissProgressDialog() {
        // Skips dismissal while finishing, and when the dialog is missing or already hidden.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()
                ) {
            mDialog.dismiss();
        }
    }

    /**
     * Status 0 calls thirdLogin on the UI thread with the stored Xiaomi uid as openId and "xiaomi"
     * as the platform. Any other status only closes the loading dialog.
     */
    @Override
    public void XiaoMiLoginCallBack(int status) {
        if (status == 0) {
            runOnUiThread(() -> {
                MainTabActivity.this.thirdLogin(NineShowApplication.xiaomiUid, null, "xiaomi", "");
                MainTabActivity.this.dialogDismiss();
            });
        } else {
            this.dialogDismiss();
        }
    }

    @Override
    public void baiduLoginCallBack(String uid, String accessToken, String refreshToken, String expiresIn) {

        // Passes the Baidu values to thirdLogin in the order they arrive.
        MainTabActivity.this.thirdLogin(uid, accessToken, refreshToken, expiresIn);
    }

    @Override
    public void dialogDismiss() {
        dismissProgressDialog();
    }

    /**
     * The Sina, QQ and WeChat callbacks pass their three values to thirdLogin in order, with an
     * empty expiresIn.
     */
    @Override
    public void sinaCallBack(String accessToken, String openId, String refreshToken) {
        thirdLogin(accessToken, openId, refreshToken, "");
    }

    @Override
    public void qqCallBack(String access_token, String openid, String visitor_id) {
        thirdLogin(access_token, openid, visitor_id, "");
    }

    @Override
    public void wxLoginCallBack(String access_token, String openid, String refresh_token) {
        thirdLogin(access_token, openid, refresh_token, "");
    }

    @Override
    public void gotoFailed() {
        // Opens LoginActivity with from=2 for request code 20, then finishes this activity with an
        // animation. gotoOther does the same.
        Intent intentLogin = new Intent(this, LoginActivity.class);
        intentLogin.putExtra("from", 2);

        startActivityForResult(intentLogin, 20);
        CommonUtils.finishWithAnimation(this, false);

    }

    @Override
    public void showLoading() {}

    @Override
    public void dissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void cancelLogin() {

    }

    @Override
    public void gotoOther() {
        Intent intentLogin = new Intent(this, LoginActivity.class);
        intentLogin.putExtra("from", 2);
        startActivityForResult(intentLogin, 20);
        CommonUtils.finishWithAnimation(this, false);
    }

    @Override
    public void showErrorToast(int error) {
        LoginError.showError(this, error);
    }

    @Override
    public void showErrorToast(int error, String token) {
        LoginError.showNetError(this, error, token);
    }

    @Override
    public void gotoSuccess(Object obj) {

        // Hides the login views and refreshes the personal center only when the session reports a
        // login and the views exist. obj must be a UserBase for the cast below.
        if (NineShowApplication.sharedHelper.isLoggedIn()) {// 判断登陆是否成功
            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
                iv_login_button.setVisibility(View.GONE);
                rl_login_layout.setVisibility(View.GONE);

                refreshPersonalInfo();
            }
        }

        ((UserBase)obj).isFirstLogin();
    }

    /**
     * Starts a third-party login by type: 1 is QQ, 2 is WeChat, 3 is Baidu, and any other value
     * does nothing. It is called from the action_teenagers_is_login broadcast.
     */
    public void threeLogin(int type) {
        if (type == 1) {
            showProgressDialog();
            ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.QQ, MainTabActivity.this);
        } else if (type == 2) {
            showProgressDialog();
            ThirdPartyLoginHelper.login(umShareAPI, MainTabActivity.this, SHARE_MEDIA.WEIXIN, MainTabActivity.this);
        } else if (type == 3) {
            showProgressDialog();
            BaiduLoginHelper.getInstance(this).login(new BaiduLoginHelper.BaiduLoginCallback() {
                @Override
                public void baiduLoginCallBack(String uid, String accessToken, String refreshToken, String expiresIn) {
                    MainTabActivity.this.register(MainTabActivity.this, uid, accessToken, refreshToken, expiresIn);
                }

                @Override
                public void dialogDismiss() {
                    dismissProgressDialog();
                }
            });
        }
    }

    private void threePartyLogin(int type) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            TeenagersVerActivity.start(activity, false, 6, type, 2);
        } else {
            threeLogin(type);
        }
    }

    /**
     * Tells the game center SDK about the login whenever a user is present; getUserInfo calls it
     * again after each refresh.
     */
    private void setGameInfo() {
        if (NineShowApplication.currentUser != null) {
            NJH5GameCenterSDK.getInstance().loginSuccess();
        }
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param accessToken
     * @param third 登录平台
     * @param expiresIn
     */
    private void register(final Context context, final String openId, final String accessToken, final String third, final String expiresIn) {

        // Used by the Baidu buttons. On success the login views follow the session and a stats
        // event is logged for "qq", "weixin" or "baidu" unless stats are off. A non-empty
        // applytime on the returned user is shown in NotLoginDialog instead of the success toast.
        // Error 5201 shows nothing, and the error paths cast context to Activity.
        LoginRequest.thirdPartyLogin(this, openId, accessToken, third, expiresIn, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object response) {
                if (NineShowApplication.sharedHelper.isLoggedIn() && loginLayout != null) {
                    loginLayout.setVisibility(View.GONE);
                    iv_login_button.setVisibility(View.GONE);
                    rl_login_layout.setVisibility(View.GONE);
                } else if (loginLayout != null) {
                    loginLayout.setVisibility(View.VISIBLE);
                    iv_login_button.setVisibility(View.VISIBLE);
                }
                if (!CommonUtils.isStatisticsDisabled() && !TextUtils.isEmpty(third)) {
                    if (third.equals("qq")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94010");
                    } else if (third.equals("weixin")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94011");
                    } else if (third.equals("baidu")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94012");
                    }
                }

                dismissProgressDialog();
                String errorMsg = ((UserBase)response).getApplytime();

                if (TextUtils.isEmpty(errorMsg) && context != null) {
                    ToastUtils.show(MainTabActivity.this, "登录成功");
                    NJH5GameCenterSDK.getInstance().loginSuccess();
                    refreshPersonalInfo();
                } else {
                    new NotLoginDialog(MainTabActivity.this, errorMsg).show();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void neterror(int result, String error) {
                LoginError.showNetError((Activity)context, result, error);
            }

            @Override
            public void error(int result) {
                if (result != 5201) {
                    LoginError.showError((Activity)context, result);
                }
            }
        });
    }

    private void thirdLogin(String openId, String accessToken, String third, String expiresIn) {
        // Like register, except the loading dialog closes on all three outcomes. When the current
        // tab is the last one, index mTextviewArray.length - 1 = 4 with five labels,
        // "action_user_refresh_view" is broadcast.
        LoginRequest.thirdPartyLogin(this, openId, accessToken, third, expiresIn, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object response) {
                dismissProgressDialog();
                if (NineShowApplication.sharedHelper.isLoggedIn() && loginLayout != null) {
                    loginLayout.setVisibility(View.GONE);
                    iv_login_button.setVisibility(View.GONE);
                    rl_login_layout.setVisibility(View.GONE);
                } else if (loginLayout != null) {
                    loginLayout.setVisibility(View.VISIBLE);
                    iv_login_button.setVisibility(View.VISIBLE);
                }

                if (!CommonUtils.isStatisticsDisabled() && !TextUtils.isEmpty(third)) {
                    if (third.equals("qq")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94010");
                    } else if (third.equals("weixin")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94011");
                    } else if (third.equals("baidu")) {
                        UmengStatistics.recordEvent(getApplicationContext(), "94012");
                    }
                }

                if (mTextviewArray != null && mTabHost.getCurrentTab() == mTextviewArray.length - 1) {
                    BroadcastManager.getInstance().sendBroadcast("action_user_refresh_view");
                }

                String errorMsg = ((UserBase)response).getApplytime();
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(MainTabActivity.this, "登录成功");
                    NJH5GameCenterSDK.getInstance().loginSuccess();
                    refreshPersonalInfo();
                } else {
                    new NotLoginDialog(MainTabActivity.this, errorMsg).show();
                }
            }

            @Override
            public void neterror(int result, String error) {
                dismissProgressDialog();
                LoginError.showNetError(MainTabActivity.this, result, error);

            }

            @Override
            public void error(int result) {
                dismissProgressDialog();
                if (result != 5201) {
                    LoginError.showError(MainTabActivity.this, result);
                }
            }
        });
    }

    /**
     * 个人中心
     */
    private void refreshPersonalInfo() {
        // Calls onResume on the fragment found by the personal tab's label so it reloads user
        // data. Tab 4 is used for home tab style 1 and tab 3 otherwise. Any exception is caught
        // and printed.
        try {
            if (mTabHost != null) {
                if (AppPrefs.getInstance().getHomeTabStyle() == 1) {
                    if (mTabHost.getCurrentTab() == 4) {
                        PersonalCenterFragment fragment = (PersonalCenterFragment)getSupportFragmentManager().findFragmentByTag(mTextviewArray[4]);
                        if (fragment != null) {
                            fragment.onResume();
                        }
                    }
                } else {
                    if (mTabHost.getCurrentTab() == 3) {
                        PersonalCenterFragment fragment = (PersonalCenterFragment)getSupportFragmentManager().findFragmentByTag(mTextviewArray[3]);
                        if (fragment != null) {
                            fragment.onResume();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*----------------------------三方登陆------end-----------------------------------*/

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Runs on every privacy-approved start or login broadcast. A guest with showGuideTag set
        // gets the anchor game request and then returns. A user gets a crash report id, hidden
        // login views and a 5000 ms user info request on the shared client. A 400 failure logs the
        // user out and opens login.
        refershBindPhoneRemind();
        if (NineShowApplication.currentUser == null && preferences.getBoolean("showGuideTag", false)) {
            getAnchorGame();
        }
        if (NineShowApplication.currentUser == null) {
            return;
        }
        CrashReport.setUserId("" + NineShowApplication.currentUser.getUid());
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            rl_login_layout.setVisibility(View.GONE);
        }
        HttpClient client = HttpClient.getInstance();
        client.setTimeout(5000);
        client.request("https://api.live.example/user/getuserinfo", new NSRequestParams(), new JsonHttpResponseHandler<UserInfoResult>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtil.error("responseString = statusCode" + statusCode + "----" + errorMsg);
                if (statusCode == 400) {
                    CommonUtils.logout();
                    ToastUtils.show(NineShowApplication.appContext, errorMsg);
                    startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJson, UserInfoResult result) {
                LogUtil.error("responseString getUserInfo = " + rawJson);
                if (result != null) {
                    // Code 4101 only stores the returned token, or toasts when it is empty, and
                    // then returns without copying any profile fields.
                    if (result.getCode() == 4101) {
                        if (!TextUtils.isEmpty(result.getData().getToken())) {
                            NineShowApplication.sharedHelper.saveToken(result.getData().getToken());
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "token服务器异常");
                        }
                        return;
                    }
                    UserBase data = result.getData();
                    if (data != null) {
                        UserBase userInfo = NineShowApplication.currentUser;
                        if (userInfo == null) {
                            return;
                        }
                        // Copies the server profile onto currentUser. updateUser runs partway
                        // through, so every field set below it changes on currentUser only after
                        // that call.
                        userInfo.setMoney(data.getMoney());
                        NineShowApplication.currentUser.setPhone(data.getPhone());
                        NineShowApplication.currentUser.setNickname(data.getNickname());
                        if (!TextUtils.isEmpty(data.getHeadimage120())) {
                            NineShowApplication.currentUser.setAvatarUrl120(data.getHeadimage120());
                        }
                        NineShowApplication.currentUser.setWealth(data.getWealth());
                        NineShowApplication.currentUser.setWealthlevel(data.getWealthlevel());
                        NineShowApplication.currentUser.setTokencoin(data.getTokencoin());
                        NineShowApplication.currentUser.setNextlevelvalues(data.getNextlevelvalues());
                        NineShowApplication.currentUser.setWealthlevel(data.getWealthlevel());
                        NineShowApplication.currentUser.setSex(data.getSex());
                        NineShowApplication.currentUser.setStealthState(data.getStealthState());
                        NineShowApplication.currentUser.setStealthDueTime(data.getStealthDueTime());
                        NineShowApplication.currentUser.setRid(data.getRid());
                        NineShowApplication.currentUser.setIs_anchor(data.getIs_anchor());
                        NineShowApplication.currentUser.setVipId(data.getVipId());
                        NineShowApplication.currentUser.setIsCharge(data.getIsCharge());
                        NineShowApplication.currentUser.setCredit(data.getCredit());
                        NineShowApplication.currentUser.setIsCert(data.getIsCert());
                        NineShowApplication.currentUser.setPictureState(data.getPictureState());
                        NineShowApplication.currentUser.setPictureDueTime(data.getPictureDueTime());
                        NineShowApplication.currentUser.setDt_ticket(data.getDt_ticket());
                        NineShowApplication.sharedHelper.updateUser(NineShowApplication.currentUser);
                        NineShowApplication.currentUser.setFansNum(data.getFansNum());
                        NineShowApplication.currentUser.setFollowNum(data.getFollowNum());
                        NineShowApplication.currentUser.setTaskStatus(data.getTaskStatus());
                        NineShowApplication.currentUser.setIsOneBag(data.getIsOneBag());
                        NineShowApplication.currentUser.setHasBuyOneAr(data.getHasBuyOneAr());
                        NineShowApplication.showGiftIdent = data.getShow_gift_ident();
                        NineShowApplication.currentUser.setManageHost(data.isManageHost());
                        NineShowApplication.currentUser.setIs_old_user(data.getIs_old_user());
                        NineShowApplication.currentUser.setTask_num(data.getTask_num());
                        NineShowApplication.currentUser.setLivetime(data.getLivetime());
                        NineShowApplication.currentUser.setFamily_module(data.getFamily_module());
                        NineShowApplication.currentUser.setRequest_bind(data.getRequest_bind());
                        // Uses the fresh gift ident for the gift entry, then loads the follow
                        // count bubble and re-reports the game center login.
                        prepareHomePageGift(data.getShow_gift_ident());
                        getSubscribe();
                        setGameInfo();
                    }
                } else if (!TextUtils.isEmpty(rawJson) && mTokenHelper != null) {
                    // A null parsed result with a raw body goes to the token helper.
                    mTokenHelper.handleResponse(MainTabActivity.this, rawJson);
                }
            }
        });
    }

    private void refershBindPhoneRemind() {
        // Sets the red-dot flag while the session has no bound phone; refershInfoRemind checks
        // that flag.
        if (NineShowApplication.sharedHelper != null && !NineShowApplication.sharedHelper.hasPhone()) {
            RedDotManager.getInstance().setFlag(true);
        }
    }

    /**
     * Enters the random anchor preloaded at startup if there is one, clears the pending
     * random-entry flag, and refreshes the personal tab red dot when the message mark is set.
     */
    public void enterRandomAnchorRoom() {
        AnchorInfo randomAnchor = StartupAnchorLoader.randomAnchor;
        if (randomAnchor != null) {
            CommonUtils.enterRoom(this, randomAnchor);
        }
        if (AppPrefs.getInstance().isRandomEnterPending()) {
            AppPrefs.getInstance().setRandomEnterPending(false);
        }
        if (AppPrefs.getInstance().hasMessageMark()) {
            refershInfoRemind();
        }
    }

    /**
     * Stores the game URL opened by the action_home_page_user_game broadcast.
     */
    public void setGame_url(String game_url) {
        LogUtils.logDebug("setGame_url----" + game_url);
        this.game_url = game_url;
    }

    private void startRecordShortVideo() {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        CommonUtils.startVideoRecord(this, 1000);
        UmengStatistics.onEvent("930009");
    }

    private int getDynamicMessageUnreadNum() {
        NewsRemind attentionRemind = RedDotManager.getInstance().getRemind("interaction_attention_message");
        NewsRemind commentRemind = RedDotManager.getInstance().getRemind("interaction_comment_message");
        NewsRemind likeRemind = RedDotManager.getInstance().getRemind("interaction_like_message");
        int num = 0;
        if (attentionRemind != null && attentionRemind.getStatus() == 1 || commentRemind != null && commentRemind.getStatus() == 1
                || likeRemind != null && likeRemind.getStatus() == 1) {
            if (attentionRemind != null) {
                num = 0 + attentionRemind.getNum();
            }
            if (commentRemind != null) {
                num += commentRemind.getNum();
            }
            if (likeRemind != null) {
                num += likeRemind.getNum();
            }
        }
        return num;
    }

    /**
     * 将不是当天的开播提醒消息置为已读
     */
    private void clearStartBroadMsg(long unreadNum) {
        // Loads the given number of newest messages from the C2C conversation with peer "400000".
        // The long is cast to int for the call.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "400000")
                .getMessage((int) unreadNum, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.error(desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        // For each custom message, extra.time in seconds is formatted as a date
                        // and compared with today, and a message from any other day is marked
                        // read. Messages that fail to parse are skipped.
                        for (int i = 0; i < messages.size(); i++) {
                            TIMElem element = messages.get(i).getElement(0);
                            if (element.getType() == TIMElemType.Custom) {
                                try {
                                    String desc = ((TIMCustomElem) element).getDesc();
                                    if (!TextUtils.equals(TimeFormatUtil.formatDate(Long.parseLong(new JSONObject(desc).optJSONObject("extra")
                                            .optString("time")) * 1000L), CommonUtils.getTodayDate())) {
                                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "400000")
                                                .setReadMessage(messages.get(i), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // After 600 ms this broadcasts action_mine_refersh_remind. That calls
                        // refershInfoRemind again, which now passes the cleanup step because
                        // haveClearKBTX is already true.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
                            }
                        }, 600L);
                    }
                });
    }

    /**
     * 显示当前展示的fragment的红点
     */
    public void refershInfoRemind() {
        // Sets the personal tab's red dot or unread badge. The first call that finds unread
        // messages clears stale ones and returns; clearStartBroadMsg then triggers a second pass.
        // That pass fetches the hot remind data and applies sources in priority order, stopping at
        // the first one that shows the dot.
        if (mTabHost != null && mTabHost.getTabWidget().getChildAt(4) != null) {
            final ImageView tabImageTag = mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview_tag);
            View tv_sysmsg_count = mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.tv_sysmsg_count);
            TextView tv_msg_count = mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.tv_msg_count);
            if (tabImageTag == null || tv_sysmsg_count == null) return;
            tv_sysmsg_count.setVisibility(View.GONE);
            final TIMConversation conversation =
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, "400000");
            final long num = conversation.getUnreadMessageNum();
            // haveClearKBTX makes this cleanup run once per activity instance.
            if (num > 0 && !haveClearKBTX) {
                clearStartBroadMsg(num);
                haveClearKBTX = true;
                return;
            }
            RemoteApi.getInstance().getHotRemindMessage(new ResultCallbacks.InitRemindCallback() {

                @Override public void getData(InitRemindInfo data) {

                    if (data != null && data.getCode() == 200 && data.getData() != null) {
                        InitRemindInfo.DataBean mData = data.getData();
                        if (mData != null) {

                            // Unread messages win over every other source. The badge shows the
                            // live count, capped as "99+" when num exceeds 99. For example, 150
                            // shows "99+" and 5 shows the fresh count.
                            if (num > 0) {
                                tabImageTag.setVisibility(View.GONE);
                                tv_msg_count.setVisibility(View.VISIBLE);
                                tv_msg_count.setText(num > 99 ? "99+"
                                        : String.valueOf(conversation.getUnreadMessageNum()));
                            } else {
                                tv_msg_count.setVisibility(View.GONE);
                                // When the message mark is set the dot shows straight away.
                                // Otherwise the checks below run in order: unbound phone, old-user
                                // overlay, fans, then the grouped profile items.
                                if (!AppPrefs.getInstance().hasMessageMark()) {
                                    // 消息标记
                                    tabImageTag.setVisibility(View.GONE);

                                    if (RedDotManager.getInstance().hasRedDot() && !NineShowApplication.sharedHelper
                                            .hasPhone()) {// 初次绑定
                                        tabImageTag.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    // 老用户浮层
                                    if (TextUtils.equals(AppPrefs.getInstance().getMineUpdateStatus(), AppConfig3.getInstance().deviceInfo.getVersionName() + "1")) {
                                        tabImageTag.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    NewsRemind fansUpdateRemind = RedDotManager.getInstance().getRemind("mine_fans");
                                    if (fansUpdateRemind != null && fansUpdateRemind.getStatus() == 1) {
                                        tabImageTag.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    // 最新成为守护
                                    NewsRemind newGuardRemind = RedDotManager.getInstance().getRemind("mine_guard_room");
                                    // 守护到期
                                    NewsRemind guardOverdueRemind = RedDotManager.getInstance().getRemind("mine_guard_overdue");
                                    // 充值记录
                                    NewsRemind rechargeRemind = RedDotManager.getInstance().getRemind("mine_recharge_record");
                                    // 道具坐骑
                                    NewsRemind propVehicleRemind = RedDotManager.getInstance().getRemind("mine_prop_car");
                                    // 道具特权
                                    NewsRemind propPrivilegeRemind = RedDotManager.getInstance().getRemind("mine_prop_privilege");
                                    // 道具礼物
                                    NewsRemind propGiftRemind = RedDotManager.getInstance().getRemind("mine_prop_gift");
                                    // 主播权益
                                    NewsRemind anchorRemind = RedDotManager.getInstance().getRemind("mine_anchor");
                                    // 装扮中心
                                    NewsRemind mineDressup = RedDotManager.getInstance().getRemind("mine_dressup");

                                    // Any of the eight personal center items with status 1 shows
                                    // the dot.
                                    if ((propVehicleRemind != null && propVehicleRemind
                                            .getStatus() == 1) || (propPrivilegeRemind != null && propPrivilegeRemind
                                            .getStatus() == 1) || (propGiftRemind != null && propGiftRemind
                                            .getStatus() == 1) || (rechargeRemind != null && rechargeRemind
                                            .getStatus() == 1) || (anchorRemind != null && anchorRemind
                                            .getStatus() == 1) || (newGuardRemind != null && newGuardRemind
                                            .getStatus() == 1) || (guardOverdueRemind != null && guardOverdueRemind
                                            .getStatus() == 1) || (mineDressup != null && mineDressup
                                            .getStatus() == 1)) {
                                        tabImageTag.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    // Both unfinished and finished task counts above zero show the
                                    // dot.
                                    if (mData.getTask() != null) {
                                        // 未完成
                                        if (mData.getTask().getNofinsh() > 0) {
                                            tabImageTag.setVisibility(View.VISIBLE);
                                            return;
                                            // 已完成
                                        } else if (mData.getTask().getFinsh() > 0) {
                                            tabImageTag.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    }
                                    // 签到标记
                                    if (mData.getSign() == 0 && NineShowApplication.currentUser != null) {// 判断是否登陆
                                        // While today's sign-in is undone, the dot shows unless
                                        // the stored sign load time equals the user's uid combined
                                        // with the server's tm value.
                                        if (!TextUtils.equals(NineShowApplication.currentUser
                                                .getUid() + mData.getTm(), AppPrefs.getInstance().getMineSignLoadTime())) {
                                            tabImageTag.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                    }

                                    // No source matched, so the dot hides. A positive manager
                                    // count saves the guard-room remind for a later pass rather
                                    // than showing it now.
                                    tabImageTag.setVisibility(View.GONE);

                                    // 领取守护标记
                                    if (mData.getManagernum() > 0) {
                                        RedDotManager.getInstance().saveRemind("mine_guard_room", 1, 0, 0);
                                    }
                                } else {
                                    tabImageTag.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 签到
     */
    public void startSignActivity() {
        // 判断是否登陆
        if (NineShowApplication.currentUser != null) {
            // Fetches sign-in info for a logged-in user and stores it on currentUser. A status of
            // 1 means already signed today, and nothing opens. Otherwise SignActivity opens for
            // SIGN_START_RESULT, and its return leads to showPushDialog.
            SignManager.getInstance().getSignInfo(new SignManager.SignInfoCallback() {
                @Override
                public void onSuccess(SignInfoNew signInfo) {
                    if (signInfo != null) {
                        SignDataNew data = signInfo.data;
                        if (data == null || MainTabActivity.this == null) {
                            return;
                        }

                        if (NineShowApplication.currentUser != null) {
                            NineShowApplication.currentUser.mSignDataNew = data;
                        }

                        // 当日已经签到
                        if (signInfo.data.getSignStatus() == 1) {
                            return;
                        }
                        Intent intent = new Intent(MainTabActivity.this, SignActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SignCellInfo", signInfo.data);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, SIGN_START_RESULT);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private boolean showMainTabGuid() {

        return false;
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        // Every action added here has a branch in onReceive(String, int, Bundle) below, so a new
        // action needs one there too.
        intentFilter.addAction("com.nineshow.logining");
        intentFilter.addAction("com.nineshow.login");
        intentFilter.addAction("com.nineshow.maintabactivity");
        intentFilter.addAction("vd_up_ok");
        intentFilter.addAction("mv_tab_change");
        intentFilter.addAction("pk_go_pk");
        intentFilter.addAction("act_set_main_tab_position");
        intentFilter.addAction("act_task_click");
        intentFilter.addAction("action_tabactivity_login");
        intentFilter.addAction("action_down_apk_fail");
        intentFilter.addAction("action_show_pay");
        intentFilter.addAction("action_enter_read");
        intentFilter.addAction("refresh_user_info");
        intentFilter.addAction("tips_start_download_apk");
        intentFilter.addAction("start_nj_game_in_maintab");
        intentFilter.addAction("action_open_live_option");
        intentFilter.addAction("action_home_page_draw_option");
        intentFilter.addAction("action_home_page_user_game");
        intentFilter.addAction("action_intercept_press_back");
        intentFilter.addAction("action_teenagers_is_login");
        intentFilter.addAction("com.nineshow.logout");
        intentFilter.addAction("action_unread_systemmsg");
        intentFilter.addAction("action_read_systemmsg");
        intentFilter.addAction("action_mine_message_num");
        intentFilter.addAction("action_mine_refersh_remind");
        intentFilter.addAction("ACTION_USER_RETURN_PUSH_DIALOG");
        //更新消息列表
        intentFilter.addAction("action_systemmessage_refresh");
        //更新聊天消息
        intentFilter.addAction("action_chat_message_unread");
        //更新动态消息
        intentFilter.addAction("action_dynamic_message_unread");
    }

    @Subscribe
    public void onEvent(Boolean isShow) {
    }

    /**
     * Several branches read the bundle without a null check, including maintabactivity, vd_up_ok,
     * mv_tab_change, act_set_main_tab_position and action_teenagers_is_login. Senders of those
     * actions must include extras.
     */
    @Override
    public void onReceive(final String actionString, final int count, final Bundle bundle) {
        // Compares action values, so any string equal to the literal matches.
        if (TextUtils.equals(actionString, "com.nineshow.logining")) {// 未登陆状态
            // Shows the login helper only once the tab widget has its first child, meaning the
            // tabs are built.
            if (mTabHost != null && mTabHost.getTabWidget() != null && mTabHost.getTabWidget()
                    .getChildAt(0) != null) {
                CommonUtils.initLoginHelper(this, getString(R.string.live_login_more));
            }
        } else if (TextUtils.equals(actionString, "com.nineshow.maintabactivity")) {// 隐藏
            if (mTabHost != null) {
                // Showing waits 500 ms, but hiding is immediate.
                if (bundle.getBoolean("hiddenOrShow")) {
                    mTabHost.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTabHost.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    mTabHost.setVisibility(View.GONE);
                }
            }
        } else if ("com.nineshow.login".equals(actionString) || "refresh_user_info".equals(actionString)) {// 登录跳转

            // After login or a profile refresh, the unread count is reloaded. The privacy gate
            // then reruns getUserInfo, and the personal tab red dot is recomputed.
            UnreadMsgCountManager.Companion.getInstance().refreshUnreadCount();
            initPrivacyProtocol();//遵循隐私策略
            refershInfoRemind();
        }  else if ("vd_up_ok".equals(actionString)) {
            // Waits 200 ms and shares the uploaded video only if this activity is on top.
            mHandler.postDelayed(new Runnable() {

                @Override public void run() {
                    if(ViewUtils2.isTopActivity(MainTabActivity.this, MainTabActivity.class.getName())){
                        new VideoShareHelper().shareVideo(bundle.getInt("share_type"), MainTabActivity.this);
                    }
                }
            }, 200);

        } else if ("mv_tab_change".equals(actionString)) {//是否隐藏顶部推荐
            // sl_recommend true darkens the tab bar and false restores it.
            boolean mIsShowTopTabView = bundle.getBoolean("sl_recommend");

            if (mIsShowTopTabView) {
                checkTabBgState(true);
            } else {
                checkTabBgState(false);
            }

        } else if ("pk_go_pk".equals(actionString)) {
            if (mTabHost != null) {
                mTabHost.setCurrentTab(0);
                mTabHost.getTabWidget().getChildAt(0).setSelected(true);
            }
        } else if ("act_set_main_tab_position".equals(actionString)) {
            // Moves to the given tab unless position is -1, meaning absent. After 300 ms the
            // discovery fragment gets onTabSelected with the "index" extra first and the "item"
            // extra second, each defaulting to -1.
            int position = bundle.getInt("position", -1);
            if (position != -1) {
                if (mTabHost != null) {
                    mTabHost.setCurrentTab(position);
                    mTabHost.getTabWidget().getChildAt(position).setSelected(true);
                }
            }
            mHandler.postDelayed(new Runnable() {

                @Override public void run() {
                    DiscoveryParentFragment mDiscoveryParentFragment =
                            (DiscoveryParentFragment)getSupportFragmentManager().findFragmentByTag(mTextviewArray[1]);
                    int item = bundle.getInt("index", -1);
                    int index = bundle.getInt("item", -1);
                    if (mDiscoveryParentFragment != null) {
                        mDiscoveryParentFragment.onTabSelected(item, index);
                    }
                }
            }, 300);

        } else if ("act_task_click".equals(actionString)) {
            // Clears the static task status flag and hides the personal center mark.
            showTaskStatus = false;
            //任务
            hidePersonalCenterTag();
        } else if ("action_tabactivity_login".equals(actionString)) {//顶部登陆回调
            // Opens the login panel only when this activity is on top.
            if (ViewUtils2.isTopActivity(this, MainTabActivity.class.getName())) {
                iv_login_button.setVisibility(View.INVISIBLE);
                rl_login_layout.setVisibility(View.VISIBLE);
            }
        } else if ("action_down_apk_fail".equals(actionString)) {//下载失败 重新下载
            ToastUtils.show(this, "下载失败，请重新下载。");
        } else if ("action_show_pay".equals(actionString)) {
            ToastUtils.show(this, "九币不足，请先充值！");
            ZhiFuActivity.Companion.start(this);
        } else if ("action_enter_read".equals(actionString)) {
            // Marks that a read-book screen was entered; the next onResume runs the return
            // handler.
            isEnterReadBook = true;
        } else if ("tips_start_download_apk".equals(actionString)) {
            // appName defaults to an empty string when missing.
            String appName = bundle.getString("appName", "");
            Context context = NineShowApplication.appContext;
            ToastUtils.showWithDuration(context, context.getResources().getString(R.string.tips_download, appName), 1);

        } else if ("start_nj_game_in_maintab".equals(actionString)) {
            String gameUrl = bundle.getString("gameUrl", "");
            if (!TextUtils.isEmpty(gameUrl)) {
                JumpHelper.openUrl(this, gameUrl);
            }

        } else if ("action_open_live_option".equals(actionString)) {//打开权限弹框

            showMoreOptDialog();

        } else if ("action_home_page_draw_option".equals(actionString)) {
            LogUtils.logObjects("---- action_home_page_draw_option" + bundle.getInt("draw"));
            visibilityGift(bundle.getInt("draw"));
        } else if ("action_home_page_user_game".equals(actionString)) {
            // With a game URL and a logged-in user, the game opens and the gift entry shows;
            // otherwise the entry hides.
            LogUtils.logDebug("game_url----" + game_url);

            if (!TextUtils.isEmpty(game_url) && NineShowApplication.currentUser != null) {
                NJH5GameCenterSDK.getInstance().enterGameApi(this, game_url);
                cl_gift.setVisibility(View.VISIBLE);
            } else {
                cl_gift.setVisibility(View.GONE);
            }

        } else if ("action_intercept_press_back".equals(actionString)) {//按返回键 拦截发送广播
            // Back stays blocked until a later broadcast sends canBack true; a missing key counts
            // as true.
            if (bundle != null) {
                canBackPress = bundle.getBoolean("canBack", true);//默认能返回
            }
        } else if (TextUtils.equals(actionString, "action_teenagers_is_login")) {
            // Starts the login only for fromType 2 with showType 6.
            int showType = bundle.getInt("showType");
            int loginType = bundle.getInt("loginType");

            if (bundle.getInt("fromType") == 2 && showType == 6) {
                threeLogin(loginType); //发起登陆请求 1=qq登陆，2=微信登陆，3=百度登陆
            }
        } else if (TextUtils.equals(actionString, "com.nineshow.logout")) {
            // Shows the login views and clears both message tab badges.
            loginLayout.setVisibility(View.VISIBLE);
            iv_login_button.setVisibility(View.VISIBLE);
            refershTabView(2, 0);
        } else if (TextUtils.equals(actionString, "action_unread_systemmsg")) {
            // refershTabView(2, 0) hides both badges first, then refershMessageUnread shows the
            // count again if any remains. Reversing the two calls would leave the badge hidden.
            refershTabView(2, 0);
            refershMessageUnread(false);
        } else if (TextUtils.equals(actionString, "action_read_systemmsg")) {
            // Hides only the system message dot on the message tab; the count badge stays.
            mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.tv_sysmsg_count).setVisibility(View.GONE);
        } else if (TextUtils.equals(actionString, "action_mine_message_num")) {
            //刷新“我的”tab上的红点
            if (mTabHost != null && mTabHost.getTabWidget().getChildAt(4) != null) {
                refershInfoRemind();
            }
        } else if (TextUtils.equals(actionString, "action_mine_refersh_remind")) {
            refershInfoRemind();
            refershMessageUnread(false);
        } else if (TextUtils.equals(actionString, "ACTION_USER_RETURN_PUSH_DIALOG")) {
            // Restarts the tail of the startup chain: teens-mode dialog, then sign-in or push
            // prompt.
            showTeensModelDialog();
        } else if (TextUtils.equals(actionString, "action_systemmessage_refresh")) {
            refershMessageUnread(false);
        } else if (TextUtils.equals(actionString, "action_chat_message_unread")) {
            refershMessageUnread(true);
        } else if (TextUtils.equals(actionString, "action_dynamic_message_unread")) {
            refershMessageUnread(false);
        }
    }

    /**
     * 隐藏 个人中心提示标记
     */
    private void hidePersonalCenterTag() {
        // Hides the mark on tab 4 for home tab style 1 and tab 3 otherwise. Exceptions are
        // swallowed.
        try {
            if (mTabHost != null) {
                ImageView image = null;
                if (AppPrefs.getInstance().getHomeTabStyle() == 1) {
                    image = mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview_tag);
                } else {
                    image = mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.imageview_tag);
                }
                if (image == null) return;
                image.bringToFront();
                image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示 个人中心提示标记
     */
    private void showPersonalCenterTag() {
        if (mTabHost != null) {
            ImageView image = null;
            if (AppPrefs.getInstance().getHomeTabStyle() == 1) {
                if (mTabHost != null && mTabHost.getTabWidget() != null
                        && mTabHost.getTabWidget().getChildAt(4) != null
                        && mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview_tag) != null) {
                    image = mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.imageview_tag);
                }
            } else {
                if (mTabHost != null && mTabHost.getTabWidget() != null
                        && mTabHost.getTabWidget().getChildAt(3) != null
                        && mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.imageview_tag) != null) {
                    image = mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.imageview_tag);
                }
            }
            if (image == null) {
                return;
            }
            image.bringToFront();
            image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新分栏view的红点
     *
     * @param index
     * @param newsCount
     */
    private void refershTabView(int index, int newsCount) {

        // Tab 1 is left alone. Tab 2 hides both badges for a count of 0 and shows only the system
        // dot otherwise. Tab 4, and tab 3 under style 0, hide the mark for a one-key user with an
        // unchanged password. Tab 3 under any other style follows the discover-clicked flag.
        if (mTabHost != null) {
            final ImageView tabImageTag = mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.imageview_tag);
            switch (index) {
                case 1://发现
                    break;
                case 2://消息或私信
                    TextView msgCount = (TextView)mTabHost.getTabWidget()
                            .getChildAt(index)
                            .findViewById(R.id.tv_msg_count);
                    View sysMsgCount =
                            (View)mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.tv_sysmsg_count);

                    if (newsCount == 0) {
                        sysMsgCount.setVisibility(View.GONE);
                        msgCount.setVisibility(View.GONE);
                    } else {
                        sysMsgCount.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4://我
                    if (tabImageTag == null) return;
                    boolean useOnkeyRegist = NineShowApplication.isUseOnkeyRegist();
                    boolean changePwd = NineShowApplication.isOnkeyRegistChangePwd();

                    if ((NineShowApplication.sharedHelper.isLoggedIn() && useOnkeyRegist && !changePwd) || newIMMsg) {
                        tabImageTag.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (tabImageTag == null) return;
                    if (AppPrefs.getInstance().getHomeTabStyle() == 0)//关注页面
                    {
                        boolean isOnkeyRegist = NineShowApplication.isUseOnkeyRegist();
                        boolean isChangePwd = NineShowApplication.isOnkeyRegistChangePwd();

                        if ((NineShowApplication.sharedHelper.isLoggedIn() && isOnkeyRegist && !isChangePwd) || newIMMsg) {
                            tabImageTag.setVisibility(View.GONE);
                        }
                    } else//隐藏关注页面
                    {
                        if (AppPrefs.getInstance().isClickDiscover()) {
                            tabImageTag.setVisibility(View.GONE);
                        } else {
                            tabImageTag.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
            }

        }
    }

    /**
     * 判断系统消息与聊天未读消息的总和
     */
    private void refershMessageUnread(boolean isChatMsg) {
        // The count shows as is from 1 to 99, as "99+" above 99, and hides at 0 or below. For
        // example, 42 shows "42" and 120 shows "99+". Exceptions are printed.
        TextView msgCount = null;
        try {
            if (mTabHost != null && mTabHost.getTabWidget().getChildAt(2) != null) {
                msgCount = (TextView)mTabHost.getTabWidget()
                        .getChildAt(2)
                        .findViewById(R.id.tv_msg_count);
            }
            int messageUnreadCount = UnreadMsgCountManager.Companion.getInstance().getUnreadCount();

            if (messageUnreadCount > 0 && messageUnreadCount <= 99) {
                if (msgCount != null) {
                    msgCount.setVisibility(View.VISIBLE);
                    msgCount.setText(String.valueOf(messageUnreadCount));
                }
            } else if (messageUnreadCount > 99) {
                if (msgCount != null) {
                    msgCount.setVisibility(View.VISIBLE);
                    msgCount.setText("99+");
                }
            } else {
                if (msgCount != null) {
                    msgCount.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkSpeedIpNodeTask() {
        // Each call adds one more self-rescheduling loop, because pending MSG_UPDATE_LINE_IP
        // messages are not removed first.
        mHandler.sendEmptyMessage(MainTabActivity.MSG_UPDATE_LINE_IP);
    }

    @Override
    public void onDestroy() {
        // Clearing the handler queue stops the line IP loop, the bubble timeout and every delayed
        // runnable. The local receiver is unregistered last.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        dismissProgressDialog();
        NineShowApplication.sharedHelper.setMainTabAlive(false);
        activity = null;
        Log.i(ACTIVITY_TAG, "onDestroy");
        AppPrefs.getInstance().setFirstEnterMain(false);
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in return shows the push-permission dialog and stops here.
        if (requestCode == SIGN_START_RESULT) {//签到业务
            showPushDialog();
            return;
        }
        // Third-party login screens report back through this call, so it must come before the
        // login views are synced.
        umShareAPI.onActivityResult(requestCode, resultCode, data);

        if (NineShowApplication.sharedHelper.isLoggedIn() && loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
            iv_login_button.setVisibility(View.GONE);
            rl_login_layout.setVisibility(View.GONE);
        } else if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
            iv_login_button.setVisibility(View.VISIBLE);
        }

        LogUtils.logDebug("game_url----" + game_url + "  ---- " + requestCode + " ---- " + requestCode);
        // The discovery fragment is found by its tab label and gets every result except the
        // sign-in one.
        DiscoveryParentFragment mDiscoveryParentFragment = (DiscoveryParentFragment)getSupportFragmentManager().findFragmentByTag(mTextviewArray[1]);
        if (mDiscoveryParentFragment != null) {
            mDiscoveryParentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set by the action_enter_read broadcast and cleared in onBackFromReadBook.
     */
    boolean isEnterReadBook = false;

    private void onBackFromReadBook() {
        if (isEnterReadBook) {
            CommonUtils.onReadBookReturn(MainTabActivity.this);
            isEnterReadBook = false;
        }
    }

    public View getRootView() {
        return rl_rootView;
    }

    /**
     * Camera and audio permissions that showMoreOptDialog checks and requests.
     */
    private String[] locPermissionListNotlocation = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    /**
     * True once the stale-message cleanup in refershInfoRemind has started for this instance.
     */
    private boolean haveClearKBTX = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //转发给 EasyPermissions 处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void judgeRating() {

        // Shows the rating dialog on each resume while the rating module is enabled.
        if (ModuleInitializer.isRatingEnabled())
            CommonUtils.showRatingDialog(this);

    }

    @Override
    protected void onStart() {
        // Downloads the alpha video file on start unless it is already cached or the download URL
        // or file name is empty.
        super.onStart();
        String cachedPath = AlphaVideoHelper.INSTANCE.getLocalVideoPath(this);

        if (!TextUtils.isEmpty(cachedPath)) {
            LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> :", "start : MB live video file already exit : " + cachedPath);
            return;
        }

        String downloadUrl = AlphaVideoHelper.INSTANCE.getDownloadUrl();
        String fileName = AlphaVideoHelper.INSTANCE.getFileName();
        if (!TextUtils.isEmpty(cachedPath) || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(fileName)) {
            return;
        }

        LogUtil.debugWithTag("MBLiveAlphaVideoHelper >> :", "start : start down load video file");
        String fileSavedPath = AlphaVideoHelper.INSTANCE.getVideoCacheDir(this);
        BigResourcesDownManage.Companion.getInstance().downloadVideoFile(downloadUrl, fileSavedPath, fileName);


    }

    /**
     * Cleared and set by the action_intercept_press_back broadcast.
     */
    private boolean canBackPress = true;

    @Override
    public void onBackPressed() {
        // While blocked, back only broadcasts "action_hide_photo_view". Otherwise a confirm dialog
        // opens, and its cancle callback finishes and exits the process. Because System.exit does
        // not return, the lines after it run only when the activity was already finishing.
        if (!canBackPress) {
            BroadcastManager.getInstance().sendBroadcast("action_hide_photo_view");

            return;
        }
        CommonUtils.showTitledConfirmDialog(this, getString(R.string.hall_cacle), getString(R.string.ensure), getString(R.string.Exit), AppConstants
            .typeTwo, new CommonUtils.ConfirmCallback() {

            @Override
            public void cancle() {
                try {
                    if (!isFinishing()) {
                        MainTabActivity.this.finish();
                        System.exit(0);
                    }
                    NineShowApplication.getInstance().exitApp();

                    BroadcastManager.getInstance().sendBroadcast("action_refersh_message_center", 1048581, null);
                    NineShowApplication.sharedHelper.release();
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);

                }
            }

            @Override
            public void confirm(String note) {

            }
        });
    }

    private long firstPressTime = 0;

    /**
     * Returns true only for ACTION_VIEW intents after passing them to BrowsableIntentHandler; null
     * and other intents return false.
     */
    private boolean onBrowsableIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            BrowsableIntentHandler.handle(this, intent);
            return true;
        }

        return false;
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent, then starts in light mode.
        StatusBarUtils.setTranslucentForImageView(this, null);
        switchStatusBarMode(false);
    }

    private void isShowSign() {
        // Uses a preference file named after the username, or the guest name without a user. When
        // its "date" differs from today, the sign flow starts and today is saved, so it runs at
        // most once per day per name. Otherwise the push dialog is shown.
        String nameSpace = "";
        if (NineShowApplication.currentUser != null) {
            nameSpace = NineShowApplication.currentUser.getUsername();
        } else {
            nameSpace = NineShowApplication.guestName;
        }
        String time = CommonUtils.getCurrentDate();
        SharedPreferences preferences = getSharedPreferences(nameSpace, 0);
        String string = preferences.getString("date", "");
        if (TextUtils.isEmpty(string) || !string.equals(time)) {// 不一致的时候
            startSignActivity();
            CommonUtils.putStringPref(MainTabActivity.this, nameSpace, "date", CommonUtils.getCurrentDate());

        } else {
            //签到达成后 显示推送通知
            showPushDialog();
        }
    }

    /**
     * Reports a room share of type "xiu_friend"; both outcomes are only logged.
     */
    private static void onShareSuccess(String roomID) {
        final HttpClient2 httpClient = HttpClient2.getInstance();

        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomID);
        params.put("shareType", "xiu_friend");
        httpClient.get("https://api.live.example/channel/follow/shareSock", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {
                LogUtil.error("shareSuccess");

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil.error("shareFailure");
            }
        });
    }

    private void showTeensModelDialog() {
        // The teens dialog appears only when the daily reset reports a new day and the activity is
        // not finishing. Either way, a guest continues to the push dialog and a user to
        // isShowSign, after the dialog or straight away.
        if (AppSwitchHelper.INSTANCE.resetDailyIfNewDay() && !isFinishing()) {

            TeensModelDialog teensModelDialog = new TeensModelDialog(this);
            teensModelDialog.setOnTeensModelListenter(new TeensModelDialog.OnKnowListener() {
                @Override
                public void onKnow() {
                    if (NineShowApplication.currentUser == null) {
                        showPushDialog();
                    } else {
                        isShowSign();
                    }
                }
            });
            teensModelDialog.show();
        } else {
            if (NineShowApplication.currentUser == null) {
                showPushDialog();
            } else {
                isShowSign();
            }
        }
    }

    private void checkUserReturnAuth() {
        // Marks the sign dialog as shown, then runs the update check. When it finishes, a guest
        // goes to the teens dialog, and a user's returning-user status is fetched first.
        AppPrefs.getInstance().setSignDialogShown(true);
        AppUpdateChecker checker = AppUpdateChecker.getInstance();
        checker.check(this, false, null);
        checker.setFinishCallback(new NextListener() {
            @Override
            public void onNext() {
                if (NineShowApplication.currentUser == null) {
                    showTeensModelDialog();
                } else {
                    HttpClient2 httpClient = HttpClient2.getInstance();
                    httpClient.get("http://www.live.example/activity/activity_olduserRecallV3/checkAuth", (NSRequestParams) null, (okhttp3.Callback) new ResponseCallback<UserReturnPayTaskBean>() {

                        @Override
                        public void onSuccess(int code, String msg, UserReturnPayTaskBean data) {
                            if (code == 200 && data != null) {
                                //存入数据
                                UserReturnHelper.INSTANCE.saveUserReturnData(data);
                                UserReturnData userReturnData = data.getData();
                                // An old user who has not come back opens the return activity, and
                                // the chain stops there without the teens dialog. An old user who
                                // has come back triggers a personal center refresh broadcast.
                                if (userReturnData != null && userReturnData.getOld_user_v3() == 1 && userReturnData.is_come() == 0) {

                                    //判断新的一天
                                    boolean newDay = UserReturnHelper.INSTANCE.isNewDay();
                                    UserReturnActiveActivity.Companion.startActivity(MainTabActivity.this, 1);
                                    return;
                                } else if (userReturnData != null && userReturnData.getOld_user_v3() == 1 && userReturnData.is_come() == 1) {
                                    //通知个人中心去刷新
                                    BroadcastManager.getInstance().sendBroadcast("ACTION_USER_RETURN_PERSONALCENTER");
                                }

                                // A game status of 1 on a new day shows the game reward dialog,
                                // which continues to the teens dialog when closed. Every other
                                // path, failures included, goes straight to the teens dialog.
                                if (userReturnData != null && userReturnData.getGame_status() == 1 && UserReturnHelper.INSTANCE.isNewDay()) {
                                    //新的一天就弹出游戏奖励提示
                                    OldUserBackGameDialog dialog = OldUserBackGameDialog.create(MainTabActivity.this);
                                    dialog.setHomeDialogListener(new NextListener() {
                                        @Override
                                        public void onNext() {
                                            showTeensModelDialog();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    showTeensModelDialog();
                                }
                            } else {
                                showTeensModelDialog();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            showTeensModelDialog();
                        }
                    });
                }
            }
        });



    }
    /**
     * Static flag cleared by the act_task_click broadcast.
     */
    private static boolean showTaskStatus = true;

    /**
     * Registers the six upload and chat actions with LocalBroadcastManager; onDestroy unregisters
     * them.
     */
    private void initReceiver() {
        IntentFilter intentFilter = null;
        intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_get_upload_token");
        intentFilter.addAction("receiver_delete_image");
        intentFilter.addAction("receiver_add_face");
        intentFilter.addAction("receiver_talk_message");//聊天
        intentFilter.addAction("receiver_custom_video_live_info");//聊天视频 直播弹框
        intentFilter.addAction("receiver_talk_sendbtn_event");

        LocalBroadcastManager.getInstance(MainTabActivity.this).registerReceiver(mBroadcastReceiver, intentFilter);

    }

    //通知广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action reads its payload from "broadcast_string_key", which is an image path,
            // an image key or a uid. An empty payload is ignored.
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // First step of the upload pipeline: token request, file upload, then server
            // registration from the 1000 handler case.
            if (TextUtils.equals("receiver_get_upload_token", action)) {
                if (bundle != null) {
                    String imageLocalUrl = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(imageLocalUrl)) {
                        getUploadBgToken(imageLocalUrl);
                    }
                }
            } else if (TextUtils.equals("receiver_delete_image", action)) {
                if (bundle != null) {
                    String key = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(key)) {
                        deleteImage(key);
                    }
                }
            } else if (TextUtils.equals("receiver_add_face", action)) {
                if (bundle != null) {
                    String key = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(key)) {
                        addCustomFaceImg(key);
                    }
                }
            } else if (TextUtils.equals("receiver_talk_message", action)) {
                //友聊
                UmengStatistics.onEvent("999049");

                if (bundle != null) {
                    String uid = bundle.getString("broadcast_string_key", "");
                    if (!TextUtils.isEmpty(uid)) {
                        getTalkRequest(uid);
                    }
                }
            } else if (TextUtils.equals("receiver_custom_video_live_info", action)) {
                // Sends the video-live custom message to user_id only when SelfExt data is
                // present. The success toast shows right after sendMessage is called, without
                // waiting for a result. Content containing "roomId" is parsed, and a non-empty
                // room id is reported through onShareSuccess.
                if (bundle != null) {
                    try {
                        String nickName = NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getNickname() : "";
                        String content = bundle.getString("data_video_live", "");
                        SelfExt selfExt = (SelfExt)bundle.getSerializable("data");

                        String userId = bundle.getString("user_id", "");
                        MessageInfo info = MessageInfoUtil.buildCustomVideoLiveMessage(content, nickName);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(userId);
                        if (selfExt != null) {
                            chatInfo.setChatName(TextUtils.isEmpty(selfExt.getNickName()) ? "" : selfExt.getNickName());
                            C2CChatManagerKit chatManager = C2CChatManagerKit.getInstance();
                            chatManager.setCurrentChatInfo(chatInfo);
                            chatManager.setIs_anchor(selfExt.getIsAnchor());
                            chatManager.setIsFriend(selfExt.getIsFriend());
                            chatManager.setNickName(selfExt.getNickName());
                            chatManager.setSelfNickName(selfExt.getSelfNickName());
                            chatManager.setIsSelfAnchor(selfExt.getIsSelfAnchor());
                            chatManager.sendMessage(info, false, null);
                            ToastUtils.show("分享成功!");
                            if (!TextUtils.isEmpty(content) && content.contains("roomId")) {
                                JSONObject jsonObject = new JSONObject(content);
                                String roomId = jsonObject.optString("roomId");
                                if (!TextUtils.isEmpty(roomId)) {
                                    onShareSuccess(roomId);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.equals("receiver_talk_sendbtn_event", action)) {
                //友聊 界面 发送 点击事件
                UmengStatistics.onEvent("999083");
            }

        }
    };



    /**
     * Registers an uploaded image URL with the server. A non-200 code, missing data or an empty
     * body counts as failure, with the body's "message" used when present. Success broadcasts
     * receiver_upload_image_success locally with the URL and the body's "data".
     */
    private void uploadImg(String imgUrl) {
        final HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", imgUrl);
        httpClient.post("https://api.live.example/tcmsg/imFace/uploadImImageFace", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {


                try {
                    if (code != 200 || data == null || TextUtils.isEmpty(msg)) {
                        String errorMsg = "图片上传失败";
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject(msg);
                            errorMsg = jsonObject.optString("message");
                        }
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", errorMsg);
                        return;
                    }
                    LogUtils.logDebug("上传成功");

                    JSONObject jsonObject = new JSONObject(msg);
                    String msgData = jsonObject.optString("data");

                    Intent intent = new Intent("receiver_upload_image_success");
                    Bundle bundle = new Bundle();
                    bundle.putString("broadcast_string_key", imgUrl);
                    bundle.putString("data", msgData);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("上传失败");
                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", errorMsg);
            }
        });


    }

    /**
     * Deletes an image by URL. Unlike upload, an empty body with code 200 and data still counts as
     * success, and success carries no payload.
     */
    private void deleteImage(String imgUrl) {
        final HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", imgUrl);
        httpClient.post("https://api.live.example/tcmsg/imFace/delImImageFace", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {
                try {
                    if (code != 200 || data == null) {
                        String errorMsg = "删除失败";
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject(msg);
                            errorMsg = jsonObject.optString("message");
                        }
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", errorMsg);

                        return;
                    }
                    LogUtils.logDebug("删除成功");

                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_success");
                } catch (JSONException e) {
                    e.printStackTrace();

                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", "删除失败");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("删除失败");

                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_delete_image_fail", errorMsg);
            }
        });
    }

    /**
     * Sends to the same endpoint as uploadImg but reports through the add_face actions, with the
     * URL and the body's "data" on success.
     */
    private void addCustomFaceImg(String imgUrl) {
        final HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("url", imgUrl);
        httpClient.post("https://api.live.example/tcmsg/imFace/uploadImImageFace", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {
                try {
                    if (code != 200 || data == null || TextUtils.isEmpty(msg)) {
                        String errorRes = "添加失败";
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject(msg);
                            errorRes = jsonObject.optString("message");
                        }
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_add_face_fail", errorRes);
                        return;
                    }
                    LogUtils.logDebug("添加成功");

                    JSONObject jsonObject = new JSONObject(msg);
                    String data1 = jsonObject.optString("data");

                    Intent intent = new Intent("receiver_add_face_success");
                    Bundle bundle = new Bundle();
                    bundle.putString("broadcast_string_key", imgUrl);
                    bundle.putString("data", data1);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();

                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_add_face_fail", "添加失败");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("添加失败");

                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", errorMsg);
            }
        });
    }

    private void getUploadBgToken(String imgUrl) {
        final HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Picks the file suffix from the path: ".png" gives png, ".gif" gives gif, and anything
        // else gives jpg. The match is case-sensitive, so "a.PNG" is sent as jpg.
        String suffix = "jpg";
        if (imgUrl.endsWith(".png")) {
            suffix = "png";
        } else if (imgUrl.endsWith(".gif")) {
            suffix = "gif";
        }
        params.put("suffix", suffix);
        httpClient.post("https://api.live.example/tcmsg/imFace/getImFaceToken", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {
                try {
                    if (code != 200 || data == null || TextUtils.isEmpty(msg)) {
                        LogUtils.logDebug("不符合上传条件");
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject(msg);
                            String message = jsonObject.optString("message");
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", message);
                        } else {
                            BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                        }
                        return;
                    }
                    LogUtils.logDebug("上传成功");

                    // The parsed token's key and token are what startUploadPhoto uploads with.
                    UploadToken uploadToken = MessageParser.parseUploadToken(msg);
                    startUploadPhoto(uploadToken, imgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();

                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", "图片上传失败");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("上传失败");

                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_upload_image_fail", errorMsg);
            }
        });
    }

    /**
     * Requests chat data for a uid. On success it broadcasts receiver_talk_message_success locally
     * with the parsed TalkBean. Failures broadcast receiver_talk_message_fail, and a network
     * failure also shows a toast.
     */
    private void getTalkRequest(String uid) {
        final HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        httpClient.post("https://api.live.example/tcmsg/imFace/imUsertalk", params, new ResponseCallback<BaseResultInfo>() {

            @Override
            public void onSuccess(int code, String msg, BaseResultInfo data) {
                try {
                    if (code != 200 || data == null || TextUtils.isEmpty(msg)) {
                        String errorMsg = "请求失败";
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = new JSONObject(msg);
                            errorMsg = jsonObject.optString("message");
                        }
                        BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", errorMsg);


                        return;
                    }
                    LogUtils.logDebug("请求成功");

                    TalkBean talkBean = MessageParser.parseTalk(msg);
                    Intent intent = new Intent("receiver_talk_message_success");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", talkBean);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(MainTabActivity.this).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", "请求失败");

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logDebug("请求失败");

                ToastUtil.toastShortMessage(errorMsg);

                BroadcastUtils.sendBroadcast(MainTabActivity.this, "receiver_talk_message_fail", errorMsg);
            }
        });
    }

    //开始上传
    private void startUploadPhoto(UploadToken uploadToken, String cacheImgPath) {
        // An empty path returns silently. A missing file sends COMMPRESS_PIC_FAILURE and shows a
        // toast.
        if (TextUtils.isEmpty(cacheImgPath)) {
            return;
        }
        File img = new File(cacheImgPath);
        if (!img.exists()) {
            android.os.Message msg = new android.os.Message();
            msg.what = COMMPRESS_PIC_FAILURE;
            mHandler.sendMessage(msg);
            ToastUtils.show("压缩图片出错，请重新选择上传图片");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Custom upload parameter x:cat set to "0" and passed through UploadOptions.
        params.put("x:cat", "0");

        UploadOptions options = new UploadOptions(params, null, false, null, null);
        NineShowApplication.getUploadManager().put(img, uploadToken.getKey(), uploadToken.getToken(), new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo response, JSONObject resone) {
                // A null JSON response is reported as a network failure.
                if (resone != null) {
                    try {
                        // The success flag sends 1000 with "photourl". Otherwise 1001 is sent with
                        // "error"; if that key is missing, getString throws, and the catch sends
                        // 1001 with its own text. Results go through mHandler, so the follow-up
                        // request starts on the main thread.
                        if (resone.optBoolean("success")) {//上传成功

                            LogUtils.logDebug("上传文件结束");
                            Message msg = new Message();
                            msg.what = 1000;
                            msg.obj = resone.optString("photourl");
                            mHandler.sendMessage(msg);
                        } else {
                            LogUtils.logDebug("上传文件失败");
                            Message msg = new Message();
                            msg.obj = resone.getString("error");
                            msg.what = 1001;
                            mHandler.sendMessage(msg);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.logDebug("数据异常上传文件失败");
                        Message msg = new Message();
                        msg.obj = "数据异常上传文件失败";
                        msg.what = 1001;
                        mHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 1001;
                    mHandler.sendMessage(msg);
                }
            }
        }, options);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs the stop under the activity tag.
        Log.i(ACTIVITY_TAG, "onDestroy");
    }

    private void switchStatusBarMode(boolean isTranslate) {

        // true switches the status bar to dark mode and false to light mode.
        if (isTranslate) {
            StatusBarUtils.setDarkMode(this);
        } else {
            StatusBarUtils.setLightMode(this);
        }
    }
}
