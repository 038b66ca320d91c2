/*
 * Builds and keeps current the personal-center screen of a live-streaming client. It shows a
 * logged-out or profile header, wallet balance, entry cells, red-dot reminders, a stealth toggle
 * and a title bar that tints as the page scrolls. onCreateView inflates the layout once, then
 * initView finds and wires the views. Each onResume calls refreshUserInfo, which fetches the
 * profile, copies it into the shared NineShowApplication.currentUser and then runs refreshUi to
 * redraw every section from that object. Broadcasts received in onReceive and the login listener
 * trigger partial redraws, and onClick routes taps, mostly sending logged-out users to login
 * first.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SignActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.activity.UserReturnWelfareAndLiveActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.BadgesData;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.PhoneBindHelper;
import com.ixvavel.sixninexiu.common.util.SignManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.login.ChargeListener;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginResultHandler;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.storage.NotifySettingManager;
import com.ixvavel.sixninexiu.tencentim.TxImUikitWrapper;
import com.ixvavel.sixninexiu.view.CustomNestedScrollView;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.MyToggleButton;
import com.ixvavel.sixninexiu.view.SlideUserReturnFrameLayout;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.StartLiveDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener, CustomNestedScrollView.OnScrollListener {

    /**
     * Prefix for the debug log lines written in onCreateView and onDestroyView.
     */
    private static final String TAG = "PersonalCenterFragment >> ";
    /**
     * Inflated only once, in onCreateView, and kept for the fragment's whole life; onDestroyView
     * detaches it from its parent so the same tree can be returned again.
     */
    private View rootView;
    private CustomNestedScrollView scrollView;
    private RelativeLayout titleBar;
    private RelativeLayout titleLayout;
    private LinearLayout teenModeLayout;
    private LinearLayout loginLayout;
    private LinearLayout loggedInLayout;
    private ImageView taskIcon;
    private TextView taskText;
    private HeadBoxView headBox;
    private LinearLayout profileLayout;
    private TextView userIdText;
    private TextView fansCountText;
    private TextView attentionText;
    private ImageView settingIcon;
    private TextView userNameText;
    private ImageView arrowIcon;
    private ImageView levelIcon;
    private TextView titleText;
    private LinearLayout personalInfoLayout;


    private RelativeLayout activityLayout;
    private RelativeLayout shopLayout;
    private FrameLayout liveLayout;
    private TextView unreadMessageText;
    /**
     * Quick-entry tiles along the header (reminders, task, sign-in, return reward); initView
     * routes all of them to onClick.
     */
    private RelativeLayout startReminderLayout, taskLayout, signLayout, returnRewardLayout;
    private TextView returnRewardNumText;
    private SlideUserReturnFrameLayout slideReturnLayout;
    /**
     * Built lazily by showReturnRewardDialog and reused on later calls instead of being recreated.
     */
    private AlertDialog returnRewardDialog = null;

    private View gameCenterCell;
    private View rechargeCell;
    private View propsCell;
    private View myLiveCell;
    private ImageView settingRemindIcon;
    /**
     * Parallel to itemTitles: both are indexed by the position passed to initCell (0 game center
     * through 8 service), so initCellIcons must fill both before initView runs.
     */
    private int[] iconResIds;
    private String[] itemTitles;
    private View trueloveCell;
    /**
     * Small red-dot markers; refreshRemindIcons toggles them from RedDotManager state and from the
     * hot-remind response.
     */
    private ImageView fansRemindIcon, infoRemindIcon, signRemindIcon, taskRemindIcon, guardRemindView;
    private TextView vipText, guardRemindText, wealthText, balanceText;
    private View serviceCell;
    private View myLiveEntry;
    private View guardCell;
    /**
     * Its current status is passed to switchStealth as the isClick argument, and the stealth
     * request callbacks set it back to the state the server confirmed.
     */
    private MyToggleButton stealthToggle;
    private TextView stealthDueText;
    /**
     * Created anew on each openSignPage call that has to fetch sign data, and dismissed by either
     * SignManager callback.
     */
    private Dialog loadingDialog;
    private View phoneBindRoot;
    private View personalCenterGuide;

    /**
     * Receives the raw user-info body when parsing or copying it throws in refreshUserInfo.
     */
    private LoginResultHandler errorHandler;


    /**
     * Registered with the login manager in onCreate and removed in onDestroy; on each change it
     * swaps between the logged-out view and the filled-in profile header.
     */
    private ChargeListener loginListener;

    /**
     * Created in onCreateView; updateLiveCell reads its live-anchor flag, and tapping the my-live
     * cell clears that flag.
     */
    private NotifySettingManager liveStatusHelper;

    /**
     * Thresholds for updateBalance: amounts from 10,000 up to 100,000,000 go through
     * formatTenThousand, larger ones through formatYi.
     */
    public static final long TEN_THOUSAND = 10000;
    public static final long HUNDRED_MILLION = 100000000;

    /*
     * 0,重新刷新badges
     *  */
    private static final int DEFAULT_FLAG = 0;
    /**
     * Only the DEFAULT_FLAG value is ever tested: while it holds that value, refreshBadges fetches
     * the logged-in user's badges. onCreate and the badge-refresh broadcast reset it to
     * DEFAULT_FLAG.
     */
    public int refreshFlag = DEFAULT_FLAG;


    /**
     * Badge image URLs: rebuilt from badgesData by hasBadges, or replaced by the cached list in
     * refreshBadges when logged out.
     */
    List<String> badgeUrls = new ArrayList<>();

    private View badgeCell;

    /**
     * Last badge payload stored by a successful loadMyBadges; hasBadges reads it, and it stays
     * null until that request succeeds.
     */
    private BadgesData badgesData;

    /**
     * Scroll distance over which the title bar goes from transparent to opaque; set once after the
     * first layout pass in initView.
     */
    private int scrollOffset;

    /**
     * Static one-shot flag: onResume consumes it by resetting it to false and redrawing the
     * stealth cell.
     */
    public static boolean needRefreshInfo = false;

    /**
     * Shows a non-cancelable dialog whose only button closes it. Touches outside and the back key
     * are both disabled, so that button is the only way out. A fresh content view is inflated on
     * every call, so repeated calls replace the previous view and its listener.
     */
    private void showReturnRewardDialog() {
        if (getActivity() == null) return;
        if (returnRewardDialog == null) {
            returnRewardDialog = new AlertDialog.Builder(getActivity(),
                    R.style.CustomBgTransparentDialog).create();
        }
        // The dialog is shown before its window content is set: AlertDialog installs its own
        // layout when first shown, so setting the custom view afterwards makes it replace that
        // default content.
        if (!returnRewardDialog.isShowing()) {
            returnRewardDialog.show();
        }
        returnRewardDialog.setCancelable(false);
        returnRewardDialog.setCanceledOnTouchOutside(false);
        Window window = returnRewardDialog.getWindow();
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_return_reward_close, null);
        WindowManager.LayoutParams attributes = returnRewardDialog.getWindow().getAttributes();
        // Using the screen's short side gives the same width in portrait and landscape.
        attributes.width = NineShowApplication.getScreenShortSide(getActivity());
        returnRewardDialog.getWindow().setAttributes(attributes);
        if (window != null) {
            window.setContentView(view);
        }
        window.setGravity(Gravity.CENTER);
        // Clears the alt-focusable-IM flag AlertDialog may set, so the window can interact with
        // the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        view.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnRewardDialog != null && returnRewardDialog.isShowing()) {
                    returnRewardDialog.dismiss();
                }
            }
        });

    }

    /**
     * Rebuilds badgeUrls from badgesData: activity badges come first, then the anchor or user
     * task-badge list depending on is_anchor. Returns whether at least one URL was collected. With
     * 2 activity badges and 3 user badges the list ends with 5 URLs and the result is true. A null
     * badgesData returns false and leaves the previous list untouched.
     */
    private boolean hasBadges() {
        if (badgesData == null) return false;
        badgeUrls.clear();
        List<Badge> actBageList = badgesData.getActBageList();
        if (actBageList != null && actBageList.size() > 0) {
            for (int i = 0; i < actBageList.size(); i++) {
                badgeUrls.add(actBageList.get(i).getUrl());
            }
        }
        List<TaskBadge> noActBadgeList = null;
        // Anchors (is_anchor == 1) get the anchor badge list; everyone else, including a null
        // current user, gets the user badge list.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_anchor() == 1) {
            noActBadgeList = badgesData.getAnchorBadgeList();
        } else {
            noActBadgeList = badgesData.getUserBadgeList();
        }
        if (noActBadgeList != null && noActBadgeList.size() > 0) {
            for (int i = 0; i < noActBadgeList.size(); i++) {
                // Every task-badge URL gets the same fixed query suffix, matching what
                // showBadgeList stores, so fetched and cached lists share one URL form.
                badgeUrls.add(noActBadgeList.get(i).getUrl() + "?9696");
            }

        }
        return badgeUrls.size() > 0 ? true : false;

    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    /**
     * Finds and wires every view of the inflated layout. It reads iconResIds and itemTitles
     * through initCell, so initCellIcons must already have run. taskIcon and taskText are looked
     * up before initStealthCell, because its refreshStealthStatus call writes to them.
     */
    private void initView() {
        personalCenterGuide = rootView.findViewById(R.id.personal_center_guide);
        //titleBar代表真正的标题栏，随着滚动的变化而变化
        titleBar = rootView.findViewById(R.id.title_layout);
        // Pads the title bar by the status-bar height so its content sits below the system bar.
        StatusBarUtils.setTitleBarPadding(getActivity(), titleBar);
        StatusBarUtils.applyStatusBar(getActivity());
        teenModeLayout = (LinearLayout) rootView.findViewById(R.id.ly_teens_model_gone);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_layout);
        loggedInLayout = (LinearLayout) rootView.findViewById(R.id.ll_logined_layout);
        loginLayout.setOnClickListener(this);
        // The logged-in header starts hidden; updateUserInfoView shows it once a current user
        // exists.
        loggedInLayout.setVisibility(View.GONE);
        taskIcon = (ImageView) rootView.findViewById(R.id.iv_mine_task_icon);
        taskText = (TextView) rootView.findViewById(R.id.tv_mine_task_icon);
        //头像框
        headBox = new HeadBoxView(getActivity());
        headBox.setHeadImage((ImageView) rootView.findViewById(R.id.head_img));
        profileLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_profile);
        userIdText = (TextView) rootView.findViewById(R.id.tv_user_id);
        fansCountText = (TextView) rootView.findViewById(R.id.tv_fans_count);
        attentionText = (TextView) rootView.findViewById(R.id.tv_attention);
        settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
        userNameText = (TextView) rootView.findViewById(R.id.textView_personal_userName);
        userNameText.setOnClickListener(this);
        levelIcon = (ImageView) rootView.findViewById(R.id.icon_user_level);
        arrowIcon = (ImageView) rootView.findViewById(R.id.personal_center_arrow);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        personalInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_info);
        scrollView = rootView.findViewById(R.id.root_scroll_view);
        titleLayout = rootView.findViewById(R.id.rl_title);
        //绑定手机号提示
        phoneBindRoot = rootView.findViewById(R.id.rl_phone_root);
        phoneBindRoot.setOnClickListener(this);
        rootView.findViewById(R.id.iv_dissmiss_phone_binding).setOnClickListener(this);
        //绑定手机
        rootView.findViewById(R.id.iv_binding_btn).setOnClickListener(this);
        // View heights are only known after layout, so the offset is measured in a one-shot global
        // layout listener that removes itself on its first call. The scroll listener is attached
        // only then, so onScrollChanged never runs before scrollOffset holds a measured value.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 顶部区域的总高度，距离顶部
                scrollOffset = titleLayout.getHeight() - titleBar.getHeight();
                scrollView.setOnScrollListener(PersonalCenterFragment.this);
            }
        });
        settingIcon.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        fansCountText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        headBox.getIv_head().setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);

        startReminderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_startreminder);
        taskLayout = (RelativeLayout) rootView.findViewById(R.id.rl_task);
        signLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sign);
        shopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shop);
        activityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity);
        liveLayout = (FrameLayout) rootView.findViewById(R.id.fl_live);
        unreadMessageText = (TextView) rootView.findViewById(R.id.tv_task_anthor_no);
        returnRewardLayout = rootView.findViewById(R.id.rl_return_reward);
        returnRewardNumText = rootView.findViewById(R.id.tv_return_reward_num);
        slideReturnLayout = rootView.findViewById(R.id.slideHomeFramelayout);
        //个人中心，拖动入口
        slideReturnLayout.setOnUserReturnClick(() -> {
            if (NineShowApplication.currentUser == null && getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                ViewUtils2.hideView(slideReturnLayout);
            } else {
                if (!UserReturnHelper.isExpired()) {
                    UserReturnWelfareAndLiveActivity.Companion.startActivity(getContext());
                } else {
                    ToastUtils.showCenterToast("当前活动已过期");
                }
            }
            return null;
        });

        // The live tile starts hidden; every branch of updateLiveCell keeps it hidden as well.
        liveLayout.setVisibility(View.GONE);
        startReminderLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        returnRewardLayout.setOnClickListener(this);
        settingRemindIcon = (ImageView) rootView.findViewById(R.id.iv_personal_setting_remind);
        gameCenterCell = rootView.findViewById(R.id.layout_newgamecenter);
        // The index passed to initCell selects the icon and title from the parallel arrays, in the
        // order declared in initCellIcons. The stealth cell is not in those arrays and is set up
        // by initStealthCell instead.
        initCell(gameCenterCell, 0);
        rechargeCell = rootView.findViewById(R.id.layout_recharge);
        initCell(rechargeCell, 1);
        // The balance text lives in the recharge cell's hint slot, so updateBalance can only run
        // after this lookup.
        balanceText = rechargeCell.findViewById(R.id.tv_cell_hint);
        updateBalance();
        propsCell = rootView.findViewById(R.id.layout_my_props);
        initCell(propsCell, 2);

        myLiveCell = rootView.findViewById(R.id.layout_my_live);
        initCell(myLiveCell, 3);
        myLiveEntry = rootView.findViewById(R.id.ll_my_live);

        View shortVideoCell = rootView.findViewById(R.id.layout_my_short_video);
        initCell(shortVideoCell, 4);

        badgeCell = rootView.findViewById(R.id.layout_my_badge);

        initCell(badgeCell, 5);

        trueloveCell = rootView.findViewById(R.id.layout_truelove_anchor);
        initCell(trueloveCell, 6);

        guardCell = rootView.findViewById(R.id.layout_guard);
        initCell(guardCell, 7);

        View stealthCell = rootView.findViewById(R.id.layout_my_stealth);
        initStealthCell(stealthCell);

        serviceCell = rootView.findViewById(R.id.layout_personal_service);
        initCell(serviceCell, 8);

        fansRemindIcon = (ImageView) rootView.findViewById(R.id.iv_fans_count_remind);
        infoRemindIcon = (ImageView) rootView.findViewById(R.id.iv_personal_info_remind);
        signRemindIcon = (ImageView) rootView.findViewById(R.id.iv_personal_sign_remind);
        taskRemindIcon = (ImageView) rootView.findViewById(R.id.iv_personal_task_remind);
        guardRemindText = (TextView) rootView.findViewById(R.id.tv_guard_task_remind);
        updateTeenModeView();
        // Fixes the level badge at 33 x 14 dp, whatever size the layout declares.
        ViewGroup.LayoutParams params = levelIcon.getLayoutParams();
        params.width = CommonUtils.dpToPx(getActivity(), 33.0F);
        params.height = CommonUtils.dpToPx(getActivity(), 14.0F);
        levelIcon.setLayoutParams(params);
        // The game center cell is visible only when the stored fallback value is exactly 1.
        if (AppPrefs.getInstance().getFallbackValue() == 1) {
            gameCenterCell.setVisibility(View.VISIBLE);
        } else {
            gameCenterCell.setVisibility(View.GONE);

        }
    }

    /**
     * Sets up the stealth row separately from initCell, giving it its own icon, a click listener
     * and the due-date text and toggle references. It ends with refreshStealthStatus, which also
     * writes taskIcon and taskText, so those must already be found.
     */
    private void initStealthCell(View stealthCell) {
        CommonUtils.setRippleEnabled(stealthCell, true);
        stealthCell.setOnClickListener(this);
        stealthDueText = (TextView) stealthCell.findViewById(R.id.tv_stealthduetime);
        stealthToggle = stealthCell.findViewById(R.id.mytogglebutton);
        ImageView stealthIcon = (ImageView) stealthCell.findViewById(R.id.iv_left_icon);
        stealthIcon.setImageResource(R.drawable.icon_personal_invisibility);
        refreshStealthStatus();
    }

    //系统徽章，未登陆获取
    private void loadSystemBadges() {
        // Fetches the system badge set used while logged out. A successful result goes to
        // showBadgeList, which only saves it for refreshBadges to read on a later pass; nothing is
        // drawn here, and failures are ignored.
        HttpClient.getInstance().get("https://api.liveshow.example/ucenter/my/sysBadge", new NSRequestParams(), new BaseJsonHttpResponseHandler<BadgesResult>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BadgesResult response) {
                // Only a code of 200 with a non-null data block is saved; parseResponse returns
                // null for malformed JSON, which this check also catches.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    showBadgeList(response.getData());
                }
            }

            @Override
            protected BadgesResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BadgesResult rpd = null;
                try {
                    rpd = gson.fromJson(rawJsonData, BadgesResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return rpd;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, BadgesResult arg4) {

            }
        });
    }

    /**
     * Fetches the logged-in user's badges into badgesData for hasBadges to read. A response that
     * parses but lacks code 200 or data shows a "request failed, please refresh" toast. A network
     * failure is silent and keeps the previous badgesData.
     */
    private void loadMyBadges() {
        HttpClient.getInstance().get("https://api.liveshow.example/ucenter/my/myBadge", new NSRequestParams(), new BaseJsonHttpResponseHandler<BadgesResult>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BadgesResult response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    badgesData = response.getData();
                } else {
                    ToastUtils.show(NineShowApplication.appContext, "数据请求失败，请刷新页面。");
                }
            }

            @Override
            protected BadgesResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BadgesResult rpd = null;
                try {
                    rpd = gson.fromJson(rawJsonData, BadgesResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return rpd;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, BadgesResult arg4) {
            }
        });
    }

    /**
     * Writes the money and token-coin amounts into the recharge cell's hint. Each amount below
     * 10,000 is shown as is, 10,000 to 100,000,000 is divided by 10,000 and formatted by
     * formatTenThousand, and larger amounts are divided by 100,000,000 and formatted by formatYi.
     * For example, money 25,000 becomes formatTenThousand(2.5), tokencoin 300 stays "300", and
     * 150,000,000 becomes formatYi(1.5).
     */
    private void updateBalance() {
        if (NineShowApplication.currentUser == null) {
            balanceText.setVisibility(View.GONE);
        } else {
            balanceText.setVisibility(View.VISIBLE);
            String moneyStr = "";
            // When both amounts are negative the formatting is skipped and the hint is set to an
            // empty string while still visible.
            if (NineShowApplication.currentUser.getMoney() >= 0 || NineShowApplication.currentUser.getTokencoin() >= 0) {
                String moneyNum = "";
                // The upper bound is inclusive: exactly 100,000,000 goes through formatTenThousand
                // as 10000.0.
                if (NineShowApplication.currentUser.getMoney() >= TEN_THOUSAND && NineShowApplication.currentUser.getMoney() <= HUNDRED_MILLION) {
                    moneyNum = CommonUtils.formatTenThousand(NineShowApplication.currentUser.getMoney() / 10000.0);
                } else {
                    if (NineShowApplication.currentUser.getMoney() > HUNDRED_MILLION) {
                        moneyNum = CommonUtils.formatYi(NineShowApplication.currentUser.getMoney()/100000000.0);
                    }else {
                        moneyNum = NineShowApplication.currentUser.getMoney() + "";
                    }
                }
                String tokenNum = "";
                if (NineShowApplication.currentUser.getTokencoin() >= TEN_THOUSAND && NineShowApplication.currentUser.getTokencoin() <= HUNDRED_MILLION) {
                    tokenNum = CommonUtils.formatTenThousand(NineShowApplication.currentUser.getTokencoin() / 10000.0);
                } else {
                    if (NineShowApplication.currentUser.getTokencoin() > HUNDRED_MILLION) {
                        tokenNum = CommonUtils.formatYi(NineShowApplication.currentUser.getTokencoin()/100000000.0);
                    }else {
                        tokenNum = NineShowApplication.currentUser.getTokencoin() + "";
                    }
                }
                moneyStr = getResources().getString(R.string.personal_balance, moneyNum, tokenNum);
            }
            balanceText.setText(moneyStr);

        }
    }

    /**
     * Fills the parallel arrays read by initCell; the order here defines the cell indices 0 to 8
     * used in initView. Must run before initView.
     */
    private void initCellIcons() {
        iconResIds = new int[]{
                R.drawable.icon_personal_gamecenter,
                R.drawable.icon_personal_recharge,
                R.drawable.icon_personal_props,
                R.drawable.icon_personal_my_live,
                R.drawable.icon_personal_short_video,
                R.drawable.icon_personal_badges,
                R.drawable.icon_personal_loveanchor,
                R.drawable.icon_personal_guard,
                R.drawable.icon_personal_service,
        };
        // The string array must list titles in the same order as iconResIds, and have at least
        // nine entries, or initCell shows mismatched labels or fails.
        itemTitles = getResources().getStringArray(R.array.personal_center_item_tilte_new);

    }

    /**
     * 根据登录状态更新"我的直播","我要直播"
     */
    private void updateLiveCell() {
        UserBase currentUser = NineShowApplication.currentUser;
        if (currentUser == null) {
            activityLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
            myLiveEntry.setVisibility(View.GONE);
            myLiveCell.findViewById(R.id.v_color_bg).setBackgroundColor(Color.parseColor("#00000000"));
            myLiveCell.setVisibility(View.GONE);
            myLiveCell.findViewById(R.id.iv_right_arrow).setBackgroundResource(R.drawable.icon_more);
        } else if (currentUser.getIs_anchor() == 1) {
            activityLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);

            TextView textHint = myLiveCell.findViewById(R.id.tv_cell_hint);
            textHint.setVisibility(View.VISIBLE);
            textHint.setTextColor(Color.parseColor("#ffffff"));
            textHint.setText("申请签约获得更多扶持和推荐");
            myLiveCell.setVisibility(View.VISIBLE);
            myLiveCell.findViewById(R.id.v_color_bg).setBackgroundResource(R.drawable.fragment_violet_cell);
            myLiveCell.findViewById(R.id.iv_right_arrow).setBackgroundResource(R.drawable.icon_more_write);
            ((TextView) myLiveCell.findViewById(R.id.iv_cell_title)).setText("我的直播");
            // Example: an anchor with the live-anchor flag still set and isCert 0 keeps the violet
            // cell; after tapping the cell clears the flag, the next refresh switches to the plain
            // style.
            if (!liveStatusHelper.getLiveAnchor() || NineShowApplication.currentUser.getIsCert() == 1) {
                activityLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.VISIBLE);
                myLiveEntry.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.GONE);
                ((TextView) myLiveCell.findViewById(R.id.iv_cell_title)).setText("我的直播");
                myLiveCell.setVisibility(View.VISIBLE);
                myLiveCell.findViewById(R.id.v_color_bg).setBackgroundColor(Color.parseColor("#00000000"));
                myLiveCell.findViewById(R.id.iv_right_arrow).setBackgroundResource(R.drawable.icon_more);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            myLiveEntry.setVisibility(View.GONE);
            if (NineShowApplication.currentUser != null) {
                liveLayout.setVisibility(View.GONE);
            }
            ((TextView) myLiveCell.findViewById(R.id.iv_cell_title)).setText("我要直播");
            myLiveCell.setVisibility(View.GONE);
            myLiveCell.findViewById(R.id.v_color_bg).setBackgroundColor(Color.parseColor("#00000000"));
            myLiveCell.findViewById(R.id.iv_right_arrow).setBackgroundResource(R.drawable.icon_more);
            // A statistics event is logged on every refresh that takes the non-anchor branch, not
            // just once.
            UmengStatistics.onEvent("93201");
        }
    }

    /**
     * Logged-out users go to login. Otherwise the push-room-message pref is cleared before the
     * reminder settings fragment opens inside SubPageActivity.
     */
    private void openStartReminder() {
        if (NineShowApplication.currentUser == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            UmengStatistics.onEvent("999023");
            AppPrefs.getInstance().setPushRoomMsg(false);
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            // SubPageActivity is told which fragment to host through the class passed under this
            // extra key; the other open methods in this class use the same key.
            intent.putExtra("CLASSFRAMENT", MessageRemindFragment.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the game center in the translucent host activity, with no login check.
     */
    private void openGamesCenter() {
        UmengStatistics.onEvent("92006");
        Intent intent = new Intent(getActivity(), TranslucentSubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", GameCenterHostFragment.class);
        startActivity(intent);
    }

    public void openBadgePage() {
        SubPageActivity.start(getActivity(), DressupShopFragment.class);
    }

    /**
     * Unlike the other pages, the guard page's arguments go in a nested Bundle under the "bundle"
     * extra, with type 0.
     */
    public void openGuardPage() {
        Intent guardIntent = new Intent(getActivity(), SubPageActivity.class);
        guardIntent.putExtra("CLASSFRAMENT", GuardManagerFragment2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        guardIntent.putExtra("bundle", bundle);
        startActivity(guardIntent);
    }

    public void openPrivilegePage() {
        Intent privilegeIntent = new Intent(getActivity(), SubPageActivity.class);
        privilegeIntent.putExtra("CLASSFRAMENT", PrivilegeFragment.class);
        startActivity(privilegeIntent);
    }

    /**
     * Passes the user id as a string in the extras; it dereferences the current user, so callers
     * must ensure someone is logged in, as onClick does.
     */
    public void openShortVideoPage() {
        Intent shortVideoIntent = new Intent(getActivity(), SubPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", NineShowApplication.currentUser.getUid() + "");
        shortVideoIntent.putExtras(bundle);
        shortVideoIntent.putExtra("CLASSFRAMENT", MyVideoFragment.class);
        startActivity(shortVideoIntent);
    }

    public void openPropsPage() {
        Intent propsIntent = new Intent(getActivity(), SubPageActivity.class);
        propsIntent.putExtra("CLASSFRAMENT", PropsFragment.class);
        startActivity(propsIntent);
    }


    public void openShopPage() {
        SubPageActivity.start(getActivity(), ShopFragment.class);
    }


    /**
     * Logged out: uses the cached badge list when it is non-empty, otherwise fetches the system
     * badges, which only fills the cache for a later pass. Logged in: fetches the user's badges
     * whenever refreshFlag still equals DEFAULT_FLAG.
     */
    private void refreshBadges() {
        if (NineShowApplication.currentUser == null) {
            //未登陆，已获取了服务器badge,显示，否则重新获取
            List<String> bads = CommonUtils.getCachedTagList();
            if (bads != null && bads.size() > 0) {
                badgeUrls.clear();
                badgeUrls.addAll(bads);
            } else {
                loadSystemBadges();
            }
        } else {
            //登陆后，已刷新过就不再重新刷新了
            if (refreshFlag == PersonalCenterFragment.DEFAULT_FLAG) {
                loadMyBadges();
            }
        }

    }

    /**
     * Opens sign-in straight away when the user already holds sign data with a date and the shared
     * stale flag is clear. Otherwise it shows a cancelable loading dialog and asks SignManager. A
     * success with code 200 and an attached activity caches the data on the user, opens the page
     * and clears the stale flag. A failure marks the data stale, so the next tap fetches again.
     */
    public void openSignPage() {
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.mSignDataNew != null &&
                !NineShowApplication.signDataStale && NineShowApplication.currentUser.mSignDataNew.date != null) {
            openSignActivity(NineShowApplication.currentUser.mSignDataNew);
        } else {
            loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "获取签到信息中..", true);
            loadingDialog.show();
            SignManager.getInstance().getSignInfo(new SignManager.SignInfoCallback() {
                @Override
                public void onFailure() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NineShowApplication.signDataStale = true;
                }

                @Override
                public void onSuccess(SignInfoNew sin) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (sin != null && sin.data != null && getActivity() != null && sin.getCode() == 200) {
                        if (NineShowApplication.currentUser != null) {
                            NineShowApplication.currentUser.mSignDataNew = sin.data;
                        }
                        openSignActivity(sin.data);
                        NineShowApplication.signDataStale = false;
                    }
                }
            });
        }

    }

    /**
     * Before opening the page, stores today's date as the sign load time that refreshRemindIcons
     * compares against for the sign red dot. The data travels to SignActivity as a Serializable
     * under "SignCellInfo".
     */
    public void openSignActivity(SignDataNew signCellInfo) {
        AppPrefs.getInstance().setMineSignLoadTime(CommonUtils.getTodayDate());
        Intent intent = new Intent(getActivity(), SignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SignCellInfo", signCellInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openTrueloveAnchorPage() {
        Intent trueLoveIntent = new Intent(getActivity(), SubPageActivity.class);
        trueLoveIntent.putExtra("CLASSFRAMENT", TrueLoveFragment.class);
        startActivity(trueLoveIntent);
    }

    public void openServicePage() {
        Intent shortVideoIntent = new Intent(getActivity(), SubPageActivity.class);
        shortVideoIntent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
        startActivity(shortVideoIntent);

    }

    /**
     * The layout holding teen-restricted content is hidden while teens mode is on and shown
     * otherwise.
     */
    private void updateTeenModeView() {
        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            teenModeLayout.setVisibility(View.GONE);

        } else {
            teenModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden first, then shown only for users whose old-user value is 1 or 2. A task count of 0
     * makes the count badge INVISIBLE, keeping its space, with text "0"; a count of 3 shows "3".
     */
    private void updateReturnReward() {
        returnRewardLayout.setVisibility(View.GONE);
        //回归任务仅展示给老用户
        UserBase currentUser = NineShowApplication.currentUser;
        if (currentUser != null && (currentUser.getIs_old_user() == 1
                || currentUser.getIs_old_user() == 2)) {
            int taskNum = currentUser.getTask_num();
            returnRewardNumText.setVisibility(taskNum > 0 ? View.VISIBLE : View.INVISIBLE);
            returnRewardNumText.setText(String.valueOf(taskNum));
            returnRewardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the fixed message-count action to the app's broadcast manager with a fixed target
     * value; refreshRemindIcons calls this when the hot-remind callback finishes.
     */
    private void sendMessageNumBroadcast() {
        BroadcastManager.getInstance().sendBroadcast(
                "action_mine_message_num",
                1048581, null);
    }

    /**
     * Does nothing when logged out. Otherwise it swaps to the logged-in header and fills the name,
     * level icon, ID and follow and fan counts. The login listener also calls it, so it must work
     * without the rest of refreshUi.
     */
    private void updateUserInfoView() {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        loginLayout.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);
        userNameText.setText(NineShowApplication.currentUser.getNickname());
        levelIcon.setVisibility(View.VISIBLE);
        CommonUtils.setUserLevelIcon(NineShowApplication.currentUser.getWealthlevel() + "", levelIcon, NineShowApplication.currentUser.getUid() + "", getActivity());
        profileLayout.setVisibility(View.VISIBLE);
        userIdText.setText("ID : " + NineShowApplication.currentUser.getUid());
        attentionText.setText(NineShowApplication.currentUser.getFollowNum() + "  关注");
        fansCountText.setText(NineShowApplication.currentUser.getFansNum() + "  粉丝");

    }

    /**
     * Redraws the whole page from currentUser. Teen mode and remind icons are refreshed first
     * because both also cover the logged-out state; a null user then ends in showLoggedOutView.
     * The order after that matters only in that each section reads the fields refreshUserInfo has
     * just copied.
     */
    private void refreshUi() {
        updateTeenModeView();
        refreshRemindIcons();
        if (NineShowApplication.currentUser == null) {
            showLoggedOutView();
            return;
        }
        // The avatar URL is kept as the head box's tag, so the image reloads only when the URL
        // changes, for example after a new upload. The head frame is reloaded on every pass. The
        // URL is also saved to shared preferences under "sp_user_header".
        if (NineShowApplication.currentUser.getAvatarUrl120() != null) {
            if (headBox.getTag() == null || !TextUtils.equals(headBox.getTag().toString(), NineShowApplication.currentUser.getAvatarUrl120())) {
                SharedPreferenceUtils.putStringData("sp_user_header", NineShowApplication.currentUser.getAvatarUrl120());
                ImageLoader.loadAvatar(getActivity(), NineShowApplication.currentUser.getAvatarUrl120(), headBox.getIv_head());
            }
            headBox.loadBoxImage(NineShowApplication.currentUser.getHeadframe());
            headBox.setTag(NineShowApplication.currentUser.getAvatarUrl120());
        }

        userNameText.setText(NineShowApplication.currentUser.getNickname() + "");
        updateUserInfoView();
        updateBalance();
        refreshBadges();
        updateLiveCell();
        updateReturnReward();
    }

    /**
     * 启动直播前检查权限
     */
    private void checkStartLivePermission() {
        if (getActivity() == null) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            CommonUtils.initLoginHelper(getActivity(), getString(R.string.mian_tab_play_no_login));
            return;
        }
        PermissionHelper.getInstance().requestPermissions(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void allGranted() {
                CommonUtils.showNoticeDialog(getActivity());
            }
        });
    }

    /**
     * The return-welfare slide entry is visible only while a user is logged in and
     * UserReturnHelper reports the campaign active.
     */
    private void updateReturnWelfare() {
        if (NineShowApplication.currentUser != null && UserReturnHelper.isActive()) {
            ViewUtils2.showView(slideReturnLayout);
        } else {
            ViewUtils2.hideView(slideReturnLayout);
        }
    }

    /**
     * Opens the start-live dialog for the user's room type. Only a callback with type 1 leads on
     * to the permission check; other types are ignored here.
     */
    private void showStartLiveDialog() {
        if (getActivity() == null || NineShowApplication.currentUser == null) {
            return;
        }
        StartLiveDialog.create(getActivity(), NineShowApplication.currentUser.getRoomType())
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        if (type == 1) {
                            checkStartLivePermission();
                        }
                    }
                });
    }

    /**
     * Reads the unread count of one fixed one-to-one IM conversation. A count above 99 shows
     * "99+", 5 shows "5", and zero or a missing conversation shows "0" and hides the badge.
     */
    private void updateUnreadMessageNum() {
        TIMConversation c2c = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                "400000");
        if (unreadMessageText != null) {
            if (c2c != null) {
                long unreadNum = c2c.getUnreadMessageNum();
                if (unreadNum > 0) {
                    unreadMessageText.setText(unreadNum > 99 ? "99+" : String.valueOf(c2c.getUnreadMessageNum()));
                    setViewVisibility(unreadMessageText, View.VISIBLE);
                } else {
                    unreadMessageText.setText("0");
                    setViewVisibility(unreadMessageText, View.GONE);
                }
            } else {
                unreadMessageText.setText("0");
                setViewVisibility(unreadMessageText, View.GONE);
            }
        }
    }

    /**
     * Logged out: only redraws. Logged in: fetches the profile with URL encoding turned off on the
     * shared client, and on success copies fields into currentUser before calling refreshUi. A
     * failed request still redraws from the data already held. Both callbacks check isAdded, since
     * the reply can arrive after the fragment is detached.
     */
    public void refreshUserInfo() {
        if (NineShowApplication.currentUser == null) {
            refreshUi();
        } else {
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams requestParams = new NSRequestParams();
            httpClient.setURLEncodingEnabled(false);
            httpClient.get("https://api.liveshow.example/user/getuserinfo", requestParams, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    if (isAdded()) {
                        refreshUi();
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String rawJsonResponse) {
                    if (rawJsonResponse != null) {
                        Gson gson = new Gson();
                        try {
                            // The body is parsed twice: as a JSONObject to read the raw code, and
                            // by Gson into UserInfoResult. Malformed JSON throws here and goes to
                            // the catch block.
                            JSONObject object = new JSONObject(rawJsonResponse);
                            UserInfoResult response = gson.fromJson(rawJsonResponse,
                                    UserInfoResult.class);
                            if (response != null && response.getData() != null) {
                                // Code 4101 carries a replacement token, which is saved; an empty
                                // one only produces a toast. The return leaves onSuccess entirely,
                                // so refreshUi is skipped for this response.
                                if (response.getCode() == 4101) {
                                    if (!TextUtils.isEmpty(response.getData().getToken())) {
                                        NineShowApplication.sharedHelper.saveToken(response.getData()
                                                .getToken());
                                    } else {
                                        ToastUtils.show(
                                                NineShowApplication.appContext, "token服务器异常");
                                    }
                                    return;
                                } else {
                                    // A raw code of 5201 also returns before anything is copied,
                                    // again skipping the redraw.
                                    if (object.optInt("code") == 5201) {
                                        return;
                                    }
                                    UserBase user = response.getData();
                                    NineShowApplication.currentUser.setMoney(user.getMoney());
                                    NineShowApplication.currentUser.setWealth(user.getWealth());
                                    NineShowApplication.currentUser.setTokencoin(user.getTokencoin());
                                    NineShowApplication.currentUser.setNextlevelvalues(user.getNextlevelvalues());
                                    NineShowApplication.currentUser.setNickname(user.getNickname());
                                    // The avatar URL is overwritten only when the server sends a
                                    // non-empty one, so a blank field keeps the current avatar.
                                    if (!TextUtils.isEmpty(user.getHeadimage120()))
                                        NineShowApplication.currentUser.setAvatarUrl120(user.getHeadimage120());
                                    NineShowApplication.currentUser.setStealthState(user.getStealthState());
                                    NineShowApplication.currentUser.setStealthDueTime(user.getStealthDueTime());
                                    NineShowApplication.currentUser.setWealthlevel(user.getWealthlevel());
                                    NineShowApplication.currentUser.setHeadframe(user.getHeadframe());
                                    NineShowApplication.currentUser.setRid(user.getRid());
                                    NineShowApplication.currentUser.setIs_anchor(user.getIs_anchor());
                                    NineShowApplication.currentUser.setVipId(user.getVipId());
                                    NineShowApplication.currentUser.setPhone(user.getPhone());
                                    NineShowApplication.currentUser.setIsCharge(user.getIsCharge());
                                    NineShowApplication.currentUser.setIsCert(user.getIsCert());
                                    NineShowApplication.currentUser.setFansNum(user.getFansNum());
                                    NineShowApplication.currentUser.setFollowNum(user.getFollowNum());
                                    NineShowApplication.currentUser.setTaskStatus(user.getTaskStatus());
                                    NineShowApplication.currentUser.setHasBuyOneAr(user.getHasBuyOneAr());
                                    NineShowApplication.currentUser.setIs_old_user(user.getIs_old_user());
                                    NineShowApplication.currentUser.setTask_num(user.getTask_num());
                                    NineShowApplication.currentUser.setRoomType(user.getRoomType());
                                    NineShowApplication.currentUser.certify_status = user.certify_status;
                                    NineShowApplication.currentUser.setIsOneBag(user.getIsOneBag());
                                    // This flag is stored on the application, not on the user
                                    // object.
                                    NineShowApplication.showGiftIdent = user.getShow_gift_ident();
                                    NineShowApplication.currentUser.setManageHost(user.isManageHost());
                                    NineShowApplication.currentUser.setRequest_bind(user.getRequest_bind());
                                    // refreshUi does not redraw the stealth cell itself, so it is
                                    // updated here with the new state and due time. Then the IM
                                    // profile is synced with the new data.
                                    refreshStealthStatus();
                                    TxImUikitWrapper.syncSelfProfile();
                                }

                            }
                        } catch (Exception e) {
                            if (errorHandler != null) {
                                errorHandler.handleErrorResponse(getActivity(), rawJsonResponse);
                            }
                        }
                    }
                    if (isAdded()) {
                        refreshUi();
                    }
                }
            });
        }

    }

    /**
     * Every view is null-checked because the login listener can call this after onCreate but
     * before onCreateView has built the views. Clearing the head box's tag makes the next
     * refreshUi reload the avatar after a login.
     */
    public void showLoggedOutView() {
        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (loggedInLayout != null) {
            loggedInLayout.setVisibility(View.GONE);
        }
        if (levelIcon != null) {
            levelIcon.setVisibility(View.INVISIBLE);
        }
        if (profileLayout != null) {
            profileLayout.setVisibility(View.GONE);
        }
        if (headBox != null) {
            headBox.getIv_head().setImageResource(R.drawable.icon_login_avatar);
            headBox.loadBoxImage("");
            headBox.setTag(null);
        }
        if (balanceText != null) {
            balanceText.setVisibility(View.GONE);
        }
        if (returnRewardLayout != null) {
            returnRewardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The settings dot is shown when any of these holds: no one is logged in, the stored update
     * status equals the version name followed by "1", or certify_status is 3. Logged out, every
     * per-cell marker is hidden. Logged in, markers are set from RedDotManager's stored reminders,
     * then the hot-remind request updates the task, guard-text and sign markers asynchronously.
     */
    public void refreshRemindIcons() {
        boolean systemRemind = RedDotManager.getInstance().hasRedDot()
                && !NineShowApplication.sharedHelper.isLoggedIn();

        if (systemRemind
                || TextUtils.equals(AppPrefs.getInstance().getMineUpdateStatus(), AppConfig3.getInstance().deviceInfo.getVersionName() + "1")
                ||
                NineShowApplication.currentUser != null
                        && NineShowApplication.currentUser.certify_status == 3
                || !NineShowApplication.sharedHelper.isLoggedIn()
        ) {
            setViewVisibility(settingRemindIcon, View.VISIBLE);
        } else {
            setViewVisibility(settingRemindIcon, View.GONE);
        }

        if (NineShowApplication.currentUser == null) {
            setViewVisibility(guardRemindText, View.GONE);
            setViewVisibility(taskRemindIcon, View.GONE);
            setViewVisibility(signRemindIcon, View.GONE);
            setViewVisibility(fansRemindIcon, View.GONE);
            setViewVisibility(unreadMessageText, View.GONE);
            setUpdateHintVisible(propsCell, false);
            setUpdateHintVisible(guardCell, false);
            setUpdateHintVisible(rechargeCell, false);
            setUpdateHintVisible(trueloveCell, false);
        } else {
            NewsRemind fansRemind = RedDotManager.getInstance().getRemind("mine_fans");
            NewsRemind guardRoomRemind = RedDotManager.getInstance().getRemind("mine_guard_room");
            NewsRemind guardOverdueRemind = RedDotManager.getInstance().getRemind("mine_guard_overdue");


            updateRemindIcon(badgeCell, "mine_dressup");

            updateRemindIcon(serviceCell, "myservice");
            if (fansRemind != null && fansRemind.getStatus() == 1) {
                setViewVisibility(fansRemindIcon, View.VISIBLE);
            } else {
                setViewVisibility(fansRemindIcon, View.GONE);
            }

            updateUnreadMessageNum();

            updateRemindIcon(rechargeCell, "mine_recharge_record");
            NewsRemind propCarRemind = RedDotManager.getInstance().getRemind("mine_prop_car");
            NewsRemind propPrivilegeRemind = RedDotManager.getInstance().getRemind("mine_prop_privilege");
            NewsRemind propGiftRemind = RedDotManager.getInstance().getRemind("mine_prop_gift");
            // The props cell shows its "expiring soon" hint when any one of the car, privilege or
            // gift reminders has status 1.
            if ((propCarRemind != null && propCarRemind.getStatus() == 1)
                    || (propPrivilegeRemind != null && propPrivilegeRemind.getStatus() == 1)
                    || (propGiftRemind != null && propGiftRemind.getStatus() == 1)) {
                setUpdateHintVisible(propsCell, true);
            } else {
                setUpdateHintVisible(propsCell, false);
            }
            updateRemindIcon(trueloveCell, "mine_anchor");
            // The guard room reminder drives the red dot and the overdue reminder drives the hint.
            // The dot step runs first and checks the hint's visibility at that moment. So on one
            // pass with both pending, the dot appears only if the hint was not already visible,
            // and then the hint is shown as well.
            if (guardRoomRemind != null && guardRoomRemind.getStatus() == 1) {
                setRemindVisible(guardCell, true);
            } else {
                setRemindVisible(guardCell, false);
            }
            if (guardOverdueRemind != null && guardOverdueRemind.getStatus() == 1) {
                setUpdateHintVisible(guardCell, true);
            } else {
                setUpdateHintVisible(guardCell, false);
            }
            // The callback runs later and writes to views directly. The message-count broadcast at
            // its end is skipped when the anchor early return below is taken.
            RemoteApi.getInstance().getHotRemindMessage(new ResultCallbacks.InitRemindCallback() {
                @Override
                public void getData(InitRemindInfo response) {
                    if (response != null && response.getCode() == 200
                            && response.getData() != null) {
                        InitRemindInfo.DataBean data = response.getData();
                        if (data != null) {
                            if (data.getTask() != null) {
                                // Anchors whose response carries task data return here, so the
                                // sign marker, the guard-room save and the broadcast below are all
                                // skipped.
                                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_anchor() == 1) {
                                    //主播不再显示
                                    return;
                                } else {
                                    // Finished tasks take precedence: with 2 unfinished and 1
                                    // finished, the first block shows the task dot and the second
                                    // hides it again and shows the guard text.
                                    if (data.getTask().getNofinsh() > 0) {
                                        //有未完成任务
                                        setViewVisibility(taskRemindIcon, View.VISIBLE);
                                        setViewVisibility(guardRemindText, View.GONE);
                                    } else {
                                        setViewVisibility(taskRemindIcon, View.GONE);
                                    }
                                    if (data.getTask().getFinsh() > 0) {
                                        //有已完成任务
                                        setViewVisibility(taskRemindIcon, View.GONE);
                                        setViewVisibility(guardRemindText, View.VISIBLE);
                                    } else {
                                        setViewVisibility(guardRemindText, View.GONE);
                                    }
                                }
                            }
                            // When sign is 0, the dot appears unless the stored sign load time
                            // equals the user id followed by tm. For uid 123 and tm "X", the dot
                            // is hidden only when the stored value is exactly "123X".
                            if (data.getSign() == 0) {
                                String signLoadTime = AppPrefs.getInstance().getMineSignLoadTime();
                                if (NineShowApplication.currentUser != null && !TextUtils.equals(NineShowApplication.currentUser.getUid() + data.getTm(), signLoadTime)) {
                                    setViewVisibility(signRemindIcon, View.VISIBLE);
                                } else {
                                    setViewVisibility(signRemindIcon, View.GONE);
                                }
                            } else {
                                setViewVisibility(signRemindIcon, View.GONE);
                            }

                            // Only saves the guard-room reminder; the guard cell dot reflects it
                            // on the next refreshRemindIcons, which reads it before issuing this
                            // request.
                            if (data.getManagernum() > 0) {
                                RedDotManager.getInstance().saveRemind("mine_guard_room", 1, 0, 0);
                            }
                        }
                    }
                    sendMessageNumBroadcast();
                }
            });
        }

    }

    /**
     * Treats allTime as epoch seconds and returns whole days left plus one. The difference is
     * truncated to int and divided by 24 and then 3600. A due time 36 hours ahead gives 129600 /
     * 24 / 3600 = 1 and returns 2; 10 hours ahead gives 0 and returns 1.
     */
    public int getStealthDays(long allTime) {
        long time = System.currentTimeMillis();
        long now = time / 1000;
        int day = (int) (allTime - now) / 24 / 3600;
        return day + 1;
    }

    /**
     * Also sets the task tile, which becomes a start-live tile for anchors. Stealth state 1 turns
     * the toggle on and shows days left when a due time exists and the count is positive. State 2
     * leaves the toggle off and shows days unless the count is negative. State 3 shows the renew
     * text, and any other state hides the text with the toggle off.
     */
    public void refreshStealthStatus() {
        final UserBase currentUser = NineShowApplication.currentUser;
        if (currentUser != null && currentUser.getIs_anchor() == 1) {
            taskIcon.setBackgroundResource(R.drawable.icon_personal_start_live);
            taskText.setText("开直播");
        } else {
            taskIcon.setBackgroundResource(R.drawable.icon_personal_task);
            taskText.setText("任务");
        }
        if (currentUser == null) {
            stealthDueText.setVisibility(View.GONE);
            stealthToggle.setGiftStatus(false);
        } else {
            if (currentUser.getStealthState() == 1) {
                stealthToggle.setGiftStatus(true);
                if (NineShowApplication.currentUser.getStealthDueTime() > 0) {
                    if (getStealthDays(NineShowApplication.currentUser.getStealthDueTime()) <= 0) {
                        stealthDueText.setVisibility(View.GONE);
                    } else {
                        stealthDueText.setVisibility(View.VISIBLE);
                        stealthDueText.setText("有效期：" + getStealthDays(NineShowApplication.currentUser.getStealthDueTime()) + "天");
                    }
                } else {
                    stealthDueText.setVisibility(View.GONE);
                }
            } else if (NineShowApplication.currentUser.getStealthState() == 2) {
                stealthDueText.setVisibility(View.VISIBLE);
                if (getStealthDays(NineShowApplication.currentUser.getStealthDueTime()) < 0) {
                    stealthDueText.setVisibility(View.GONE);
                } else {
                    stealthDueText.setText("有效期：" + getStealthDays(NineShowApplication.currentUser.getStealthDueTime()) + "天");
                }
                stealthToggle.setGiftStatus(false);
            } else if (NineShowApplication.currentUser.getStealthState() == 3) {
                stealthDueText.setVisibility(View.VISIBLE);
                stealthDueText.setText("已过期,点击续费");
                stealthToggle.setGiftStatus(false);
            } else {
                stealthDueText.setVisibility(View.GONE);
                stealthToggle.setGiftStatus(false);
            }
        }
    }

    /**
     * isClick is the toggle's current status. In state 1 (stealth), a true status sends switchs=0
     * to go online, and any failure puts the toggle back on. In state 2 (online), a true status
     * just forces the toggle off; otherwise a confirmation dialog asks, then sends switchs=1, with
     * failure or cancel leaving the toggle off. In any other state, a false status opens the
     * invisibility-card purchase dialog.
     */
    public void switchStealth(boolean isClick) {
        if (NineShowApplication.currentUser.getStealthState() == 1) {//隐身状态 切换在线
            if (isClick) {

                HttpClient client = HttpClient.getInstance();
                NSRequestParams requestParams = new NSRequestParams();
                // Each status request carries the target switch value, the device id as "mac" and,
                // when a user is present, the token.
                requestParams.put("switchs", 0);
                requestParams.put("mac", NineShowApplication.deviceId);
                UserBase user = NineShowApplication.currentUser;
                if (user != null) {
                    requestParams.put("token", user.getToken());
                }
                client.get("https://api.liveshow.example/user/userstatus", requestParams, new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        //若失败将开关设置为原状态
                        stealthToggle.setGiftStatus(true);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String rawJsonResponse) {
                        if (rawJsonResponse != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(rawJsonResponse);
                                // optString turns a numeric code into text, so a body with 200 as
                                // a number or as a string both match.
                                if (object.optString("code").equals("200")) {
                                    CommonUtils.showToast("进入在线状态");
                                    // Re-fetching the profile brings back the new stealth state
                                    // and due time; refreshUserInfo then redraws the stealth cell
                                    // from them.
                                    refreshUserInfo();
                                    stealthToggle.setGiftStatus(false);
                                } else {
                                    stealthToggle.setGiftStatus(true);
                                    CommonUtils.showToast(object.optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                stealthToggle.setGiftStatus(true);
                                CommonUtils.showToast("状态切换失败，请重试");
                            }
                        }
                    }
                });
            }

        } else if (NineShowApplication.currentUser.getStealthState() == 2) { //在线状态 切换隐身

            if (isClick) {
                stealthToggle.setGiftStatus(false);
            } else {
                CommonUtils.showConfirmDialogWithFlag(getActivity(), " 隐身状态消费不进入榜单", 1, false, new CommonUtils.ConfirmCallback() {

                    @Override
                    public void confirm(String flag) {
                        HttpClient client = HttpClient.getInstance();
                        NSRequestParams requestParams = new NSRequestParams();

                        requestParams.put("switchs", 1);
                        requestParams.put("mac", NineShowApplication.deviceId);
                        UserBase user = NineShowApplication.currentUser;
                        if (user != null) {
                            requestParams.put("token", user.getToken());
                        }
                        client.get("https://api.liveshow.example/user/userstatus", requestParams, new TextHttpResponseHandler() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1, String arg2,
                                                  Throwable arg3) {
                                stealthToggle.setGiftStatus(false);
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1, String rawJsonResponse) {
                                LogUtil.debug("--vivo--" + rawJsonResponse);
                                if (rawJsonResponse != null) {
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(rawJsonResponse);
                                        if (object.optString("code").equals("200")) {
                                            stealthToggle.setGiftStatus(true);
                                            CommonUtils.showToast("进入隐身状态");
                                            refreshUserInfo();
                                        } else {
                                            stealthToggle.setGiftStatus(false);
                                            CommonUtils.showToast(object.optString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stealthToggle.setGiftStatus(false);
                                        CommonUtils.showToast("状态切换失败，请重试");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void cancle() {
                        stealthToggle.setGiftStatus(false);
                    }
                });
            }


        } else {// 开启隐身
            if (isClick) {
                stealthToggle.setGiftStatus(false);
            } else {
                if (getActivity() == null) return;
                // Buying a card does not flip the switch here; the listener only redraws the
                // stealth cell from the current user data.
                ShopSuperBuyDialog dialog = ShopSuperBuyDialog.newInstance(getActivity(), ShopSuperBuyDialog.INVISIBILITY_CARD);
                dialog.setOnBuyStealthListener(new ShopSuperBuyDialog.OnStealthBoughtListener() {
                    @Override
                    public void onStealthBought() {
                        refreshStealthStatus();
                    }
                });
            }
        }
    }

    /**
     * The login listener is registered here rather than with the views, so the header follows
     * login changes for the fragment's whole life. Callbacks that come before the view exists rely
     * on showLoggedOutView's null checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorHandler = new LoginResultHandler();
        loginListener = new ChargeListener() {

            @Override
            public void onChargeChanged() {
                if (!UserSession.getInstance().isLoggedIn()) {
                    showLoggedOutView();
                } else {
                    updateUserInfoView();
                }
            }
        };
        // Resets the badge flag so the first logged-in refreshBadges fetches the user's badges.
        refreshFlag = DEFAULT_FLAG;
        if (NineShowApplication.getLoginManager() != null) {
            NineShowApplication.getLoginManager().addListener(loginListener);
        }
    }

    /**
     * Builds the view tree only on the first call; later calls return the kept rootView, which
     * onDestroyView has already detached. initCellIcons must precede initView because initCell
     * reads its arrays.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debugWithTag(TAG, " onCreateView ");
        if (rootView == null) {
            liveStatusHelper = new NotifySettingManager(getActivity());
            rootView = inflater.inflate(R.layout.fragment_personal_root, container, false);
            initCellIcons();
            initView();
        }
        return rootView;
    }

    /**
     * Removes the listener added in onCreate, so the login manager does not keep calling this
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (loginListener != null) {
            NineShowApplication.getLoginManager().removeListener(loginListener);
        }
        super.onDestroy();
    }

    /**
     * The retained rootView is detached from its old container. Without this, returning it from
     * the next onCreateView would add a view that already has a parent, which throws
     * IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debugWithTag(TAG, " onDestroyView ");
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
    }

    /**
     * Handles the actions registered in addReceiverActions, each mapped to the smallest matching
     * refresh. The ban-anchor action calls onResume directly to rerun the full resume refresh,
     * including the phone-bind prompt logic.
     */
    @Override
    public void onReceive(String action, int target, Bundle extras) {
        super.onReceive(action, target, extras);
        if (action.equals("action_refersh_badge")) {
            refreshFlag = DEFAULT_FLAG;
            refreshBadges();
        } else if (action.equals("action_user_refresh_view")) {
            refreshUserInfo();
        } else if (TextUtils.equals(action, "action_upload_anchorread")) {
            //无需处理
        } else if (TextUtils.equals(action, "action_mine_refersh_remind")) {
            //刷新小红点
            refreshRemindIcons();
        } else if (TextUtils.equals(action, "action_ban_anchorrefresh")) {
            //刷新个人界面信息
            onResume();
        } else if (TextUtils.equals(action, "ACTION_USER_RETURN_PERSONALCENTER")) {
            //刷新回归用户入口
            updateReturnWelfare();
        } else if (TextUtils.equals(action, "com.nineshow.login")) {
            //刷新会话
            updateUnreadMessageNum();
        }
    }

    /**
     * Runs a full refresh each time the page becomes visible. The phone-bind prompt is shown to a
     * user without a phone only while the prompt state is 0. That state is then set to 1, so later
     * resumes hide the prompt unless something resets it to 0.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (NineShowApplication.currentUser == null) {
            liveLayout.setVisibility(View.GONE);
        }
        refreshUserInfo();
        if (needRefreshInfo) {
            needRefreshInfo = false;
            refreshStealthStatus();
        }
        // Asks the message center to refresh on every resume, whether or not a user is logged in.
        BroadcastManager.getInstance().sendBroadcast("action_refersh_message_center", 1048581, null);

        if ((NineShowApplication.currentUser != null && TextUtils.isEmpty(NineShowApplication.currentUser.getPhone())) && PhoneBindHelper.phoneBindPromptState == 0) {
            //如果用户未绑定手机号并且记录提示状态为0
            ViewVisibilityUtil.setVisibilityOrToggle(phoneBindRoot, View.VISIBLE);
            PhoneBindHelper.phoneBindPromptState = 1;
        } else {
            ViewVisibilityUtil.setVisibilityOrToggle(phoneBindRoot, View.GONE);
        }
        updateReturnWelfare();
    }

    /**
     * Taps that come too soon after the previous one, or while detached, are dropped. Most
     * branches send logged-out users to login, or to the login prompt, before acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (CommonUtils.isShortInterval()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        // Every accepted tap hides the phone-bind prompt. The prompt's own root and dismiss button
        // have no branch below, so hiding the prompt is their only effect.
        ViewVisibilityUtil.setVisibilityOrToggle(phoneBindRoot, View.INVISIBLE);
        if (id == R.id.textView_personal_userName) {//登陆
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
        } else if (id == R.id.ll_personal_info || id == R.id.personal_center_arrow) {//个人信息
            if (NineShowApplication.currentUser == null && getActivity() != null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            } else {
                if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                    ToastUtils.showToast("青少年模式暂不支持此功能哦~");
                } else {
                    UmengStatistics.onEvent("999019");
                    PersonalInforActivity.start(getActivity(),
                            NineShowApplication.currentUser.getIs_anchor() == 1,
                            NineShowApplication.currentUser.getUid());
                }
            }

        } else if (id == R.id.tv_fans_count) {
            if (NineShowApplication.currentUser == null && getActivity() != null) {
                CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            UmengStatistics.onEvent("999022");
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", MyFansFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", NineShowApplication.currentUser.getUid() + "");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.tv_attention) {
            if (NineShowApplication.currentUser == null && getActivity() != null) {
                CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            UmengStatistics.onEvent("999021");
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", AttentionFragment2.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", NineShowApplication.currentUser.getUid() + "");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.iv_setting) {//设置
            UmengStatistics.onEvent("999018");
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (id == R.id.rl_startreminder) {
            openStartReminder();
        } else if (id == R.id.rl_task) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            // Anchors get the start-live dialog unless a floating voice call window is open. Other
            // users get the task web page, with token, device mac and version in its query. Their
            // local task status is then reset and a task-click broadcast sent.
            if (NineShowApplication.currentUser.getIs_anchor() == 1) {
                if (VoiceCallWindowManager.mIsShowFloatView) {
                    ToastUtil.MakeToastCenterBlack("语音通话中，无法使用此功能");
                    return;
                }
                showStartLiveDialog();
            } else {
                Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_myTask?openSource=1&token=" + NineShowApplication.currentUser.getToken()
                        + "&mac=" + AppConfig3.getInstance().deviceInfo.getMac()
                        + "&version=" + AppConfig3.getInstance().deviceInfo.getVersionName()
                        + "&os=1");
                intent.putExtra("advertiseMentTitle", "我的任务");
                intent.putExtra("noShare", true);
                getActivity().startActivity(intent);
                NineShowApplication.currentUser.setTaskStatus(0);
                BroadcastManager.getInstance().sendBroadcast(
                        "act_task_click",
                        1048581, null);
                UmengStatistics.onEvent("92905");
            }
        } else if (id == R.id.rl_sign) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            openSignPage();
            UmengStatistics.onEvent("92906");
        } else if (id == R.id.rl_shop) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            openShopPage();
            UmengStatistics.onEvent("92907");
        } else if (id == R.id.rl_return_reward) {
            //老用户回流
            UserBase userBase = NineShowApplication.currentUser;
            // Only old-user value 1 runs the reward check. Everyone else, including value 2 and
            // logged-out users, opens the return-welfare web page.
            if (userBase != null && userBase.getIs_old_user() == 1) {
                CommonUtils.checkOldUserReward(getActivity());
            } else {
                AdvertiseActivity.start(getActivity(), false, false,
                        "https://www.liveshow.example/mobileapp/mobile2020_olduser", "回归福利");
            }
        } else if (id == R.id.ll_login_layout) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
        } else if (id == R.id.fl_live) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            if (VoiceCallWindowManager.mIsShowFloatView) {
                ToastUtil.MakeToastCenterBlack("语音通话中，无法使用此功能");
                return;
            }
            showStartLiveDialog();
            UmengStatistics.onEvent("93205");
            UmengStatistics.onEvent("50001");

        } else if (id == R.id.head_img) {
            if (NineShowApplication.currentUser == null && getActivity() != null) {
                CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                return;
            }
            if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                ToastUtils.showToast("青少年模式暂不支持此功能哦~");
            } else {
                PersonalInforActivity.start(getActivity(),
                        NineShowApplication.currentUser.getIs_anchor() == 1,
                        NineShowApplication.currentUser.getUid());
            }
        } else if (id == R.id.layout_my_live) {
            final UserBase currentUser = NineShowApplication.currentUser;
            if (currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            if (currentUser.getIs_anchor() == 1) {
                Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                intent.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_result/mylive?uid="
                        + NineShowApplication.currentUser.getUid() + "&token="
                        + NineShowApplication.currentUser.getToken());
                intent.putExtra("advertiseMentTitle", "我的直播");
                intent.putExtra("noShare", true);
                getActivity().startActivity(intent);
                // Clearing the live-anchor flag makes the next updateLiveCell switch this cell
                // from the highlighted violet style to the plain one.
                liveStatusHelper.disableLiveAnchor();
            } else {
                CommonUtils.showNoticeDialog(getActivity());
            }
        } else if (id == R.id.layout_recharge) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            ZhiFuActivity.Companion.start(getContext());
        } else if (id == R.id.layout_my_badge) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999013");
            openBadgePage();
        } else if (id == R.id.layout_my_props) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999014");
            openPropsPage();
        } else if (id == R.id.layout_my_short_video) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999024");
            openShortVideoPage();
        } else if (id == R.id.layout_truelove_anchor) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999016");
            openTrueloveAnchorPage();
        } else if (id == R.id.layout_guard) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999015");
            openGuardPage();
        } else if (id == R.id.layout_my_stealth) {
            if (NineShowApplication.currentUser == null) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            UmengStatistics.onEvent("999020");
            // Passes the toggle's current status as isClick; switchStealth decides from that and
            // the stored stealth state whether to send a request, confirm or open the purchase
            // dialog.
            switchStealth(stealthToggle.getStatus());
        } else if (id == R.id.layout_newgamecenter) {
            openGamesCenter();
        } else if (id == R.id.layout_personal_service) {
            UmengStatistics.onEvent("999017");
            openServicePage();
        } else if (id == R.id.iv_binding_btn) {
            //打开绑定手机界面
            AccountBindPhoneActivity.Companion.startActivity(getActivity(), 0);
        }
    }

    /**
     * Null-tolerant visibility setter, used wherever a view may not have been looked up yet or may
     * be missing from the layout.
     */
    private void setViewVisibility(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * Every cell layout uses the same ids for its red dot and its text hint. The dot is shown only
     * while the hint is not visible, so the two never appear together through this method; passing
     * false hides the dot whatever the hint's state.
     */
    private void setRemindVisible(View cell, boolean hasRemind) {
        if (cell == null) {
            return;
        }
        ImageView remindView = (ImageView) cell.findViewById(R.id.iv_personal_info_remind);
        RoundTextView tvHint = (RoundTextView) cell.findViewById(R.id.tv_app_update_hint);
        if (hasRemind) {
            if (tvHint.getVisibility() != View.VISIBLE) {
                remindView.setVisibility(View.VISIBLE);
            }
        } else {
            remindView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the fixed "expiring soon" text or hides it; the red dot is left unchanged.
     */
    private void setUpdateHintVisible(View cell, boolean hasAnchorRead) {
        if (cell == null) {
            return;
        }
        ImageView remindView = (ImageView) cell.findViewById(R.id.iv_personal_info_remind);
        RoundTextView tvHint = (RoundTextView) cell.findViewById(R.id.tv_app_update_hint);
        if (hasAnchorRead) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("即将到期");
        } else {
            tvHint.setVisibility(View.GONE);
        }
    }


    /**
     * The service cell's dot follows the first-enter-service pref. For other cells a reminder with
     * status 1 shows: on the recharge cell only the dot, hiding the hint; on the badge cell the
     * dot, leaving the hint unchanged; elsewhere the "expiring soon" hint instead of the dot. With
     * no active reminder both are hidden.
     */
    private void updateRemindIcon(View iconView, String remindModule) {
        if (iconView == null) {
            return;
        }
        ImageView remindView = (ImageView) iconView.findViewById(R.id.iv_personal_info_remind);
        RoundTextView tvHint = (RoundTextView) iconView.findViewById(R.id.tv_app_update_hint);
        if (TextUtils.equals(remindModule, "myservice")) {
            if (!AppPrefs.getInstance().isFirstEnterService()) {
                remindView.setVisibility(View.GONE);
            } else {
                remindView.setVisibility(View.VISIBLE);
            }
        } else {
            NewsRemind remind = RedDotManager.getInstance().getRemind(remindModule);

            if (remind != null && remind.getStatus() == 1) {
                if (iconView == rechargeCell) {
                    remindView.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    return;
                }
                if (iconView == badgeCell) {
                    remindView.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setText("即将到期");
                    tvHint.setVisibility(View.VISIBLE);
                    remindView.setVisibility(View.GONE);
                }

            } else {
                remindView.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Sets ripple, click handling, icon and title for one cell. index must lie within both
     * iconResIds and itemTitles, so initCellIcons has to run first.
     */
    private void initCell(View iconView, int index) {
        CommonUtils.setRippleEnabled(iconView, true);
        iconView.setOnClickListener(this);
        ((ImageView) iconView.findViewById(R.id.iv_left_icon)).setImageResource(iconResIds[index]);
        ((TextView) iconView.findViewById(R.id.iv_cell_title)).setText(itemTitles[index]);
    }

    /**
     * Registers the same actions onReceive handles; a new action needs an entry here and a branch
     * there, or it is never delivered or never acted on.
     */
    @Override
    public void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        filter.addAction("action_refersh_badge");
        filter.addAction("action_user_refresh_view");
        filter.addAction("action_upload_anchorread");
        filter.addAction("action_mine_refersh_remind");
        filter.addAction("action_ban_anchorrefresh");
        filter.addAction("ACTION_USER_RETURN_PERSONALCENTER");
        filter.addAction("com.nineshow.login");
    }

    /**
     * The title bar fades in over the first scrollOffset pixels of scrolling. With an offset of
     * 180 and t = 90, the scale is 0.5 and alpha 127.5, cast to 127. At or beyond the offset the
     * colour is fully opaque.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //根据滚动的距离进行偏移适应
        if (t <= 0) {
            // The transparent colour resource set on the next line replaces this colour; the two
            // together leave the bar transparent at the top.
            titleBar.setBackgroundColor(Color.argb(0, 0x30, 0x3f, 0x9f));
            titleBar.setBackgroundResource(R.color.transparent);
        } else if (t > 0 && t < scrollOffset) {//在滚动区间内
            float scale = (float) t / scrollOffset;
            float alpha = 255 * scale;
            titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 106, 106));
        } else {//超过滚动区间
            titleBar.setBackgroundColor(Color.argb(255, 255, 106, 106));
        }
    }

    /**
     * Collects activity badge URLs and then user task-badge URLs with the same suffix as
     * hasBadges, never the anchor list. The result goes to saveJoinedList; badgeUrls and the
     * screen are not touched here.
     */
    private void showBadgeList(BadgesData data) {
        List<String> resUrls = new ArrayList<>();
        List<Badge> actBageList = data.getActBageList();
        if (actBageList != null && actBageList.size() > 0) {
            for (int i = 0; i < actBageList.size(); i++) {
                resUrls.add(actBageList.get(i).getUrl());
            }
        }
        List<TaskBadge> noActBadgeList = data.getUserBadgeList();
        if (noActBadgeList != null && noActBadgeList.size() > 0) {
            for (int i = 0; i < noActBadgeList.size(); i++) {
                resUrls.add(noActBadgeList.get(i).getUrl() + "?9696");
            }

        }
        CommonUtils.saveJoinedList(resUrls);
    }
}
