/*
 * Builds the settings screen: onCreate finds the rows of the settings layout, points almost all of
 * them at one shared click listener and sets the initial teen-mode and parent-mode labels. Each
 * onResume calls initview, which re-reads the login state and the one-key-registration flags from
 * NineShowApplication, sets the password row text and decides which hint dots show. The
 * password-row click and both logout paths read the flags that initview stored. Logout runs
 * through loginOut or a broadcast into isLoginOut, which posts a logout request and finishes on
 * success, while other registered broadcasts finish the screen or refresh the mode labels.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.SslConfig;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.AppUpdateChecker;
import com.ixvavel.sixninexiu.common.util.BindMobileDialog;
import com.ixvavel.sixninexiu.common.util.BitmapSaver;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.fragment.LicenseFragment;
import com.ixvavel.sixninexiu.fragment.EffectSettingFragment;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;
import com.ixvavel.sixninexiu.fragment.NoticeSettingFragment;
import com.ixvavel.sixninexiu.fragment.ParentsModeFragment;
import com.ixvavel.sixninexiu.fragment.SpecialEffectSettingsFragment;
import com.ixvavel.sixninexiu.fragment.chat.FriendSettingsFragment;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings activity whose broadcast handling comes from BaseActivity via registerReceiver,
 * setBroadcastFilter and onReceive.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Share SDK handle created in onCreate; onActivityResult forwards every result to it.
     */
    private UMShareAPI umShareAPI;
    private TextView title;
    private Button btVersion;
    View channel;
    View modify_linear;
    View ll_live;
    ImageView modify_pwd_tag;
    View loginOutView;
    /**
     * Loading dialog for the logout request, created on first use by showProgressDialog and reused
     * after that.
     */
    private Dialog outDialog;

    private TextView tv_childrenmodle_stautes;
    private TextView tv_parentsmodle_stautes1;
    private BindMobileDialog boundDialogUtils;
    private TextView mMobileOption;
    private ImageView ivBindTag;
    private View dotAccountSecurity;
    /**
     * Whether the account has a phone bound, as of the last initview with a logged-in user; it
     * stays false until then, so the bind tag can show before the first onResume.
     */
    private boolean isBinding;
    /**
     * Version-check progress dialog, created at the end of onCreate; the check-update click tests
     * it for null before showing it.
     */
    private Dialog mProgressDialog;
    private TextView updateAppHint;
    /**
     * Counts consecutive quick taps on the title-bar right view; a slow tap resets it to 0, and
     * reaching 3 fires the toast and also resets it.
     */
    private int CONST_CLICK_TIME = 0;
    /**
     * One listener shared by nearly every settings row, which dispatches on the view id; most
     * branches just start a screen or a SubPageActivity hosting the fragment class passed in the
     * "CLASSFRAMENT" extra.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too soon after the previous one are dropped, so a double tap cannot
            // open the same screen twice.
            if (CommonUtils.isShortInterval()) {
                return;
            }
            Intent intent;
            switch (v.getId()) {
                case R.id.layout_feedback:
                    UmengStatistics.onEvent("999017");
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                    startActivity(intent);
                    break;
                case R.id.layout_feedback_problem:
                    intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                    intent.putExtra("intoType", 0);
                    startActivity(intent);
                    break;
                case R.id.layout_check_update:
                    // The dialog is only shown while the activity is not finishing; the
                    // ReqFinishListener below cancels it when the update request ends.
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.show();
                    }
                    // The stored update status is written before refershBindMobileView runs, so
                    // the "new version" hint on this screen reflects the new value at once instead
                    // of on the next resume.
                    AppPrefs.getInstance().setMineUpdateStatusWithCount(2);
                    refershBindMobileView();
                    AppUpdateChecker.getInstance().check(SettingActivity.this, true, new AppUpdateChecker.ReqFinishListener() {
                        @Override
                        public void onReqFinish() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                    break;
                case R.id.rl_logout:
                    intent = new Intent(SettingActivity.this, LogoutProcessActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_clean_video:
                    // The video cache is cleared only from the confirm callback; the toast reports
                    // the boolean returned by BitmapSaver.clearVideoCache and uses the application
                    // context.
                    CommonUtils.showSimpleConfirmDialog(SettingActivity.this, "是否清除视频缓存?", AppConstants.typeTwo, new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String edit) {
                            boolean deleteSuccess = BitmapSaver.clearVideoCache();
                            if (deleteSuccess) {
                                ToastUtils.show(NineShowApplication.appContext, "清除成功!");
                            } else {
                                ToastUtils.show(NineShowApplication.appContext, "清除失败!");
                            }
                        }

                        @Override
                        public void cancle() {
                        }
                    });
                    break;
                case R.id.layout_about:
                    intent = new Intent(SettingActivity.this, AboutActivity.class);
                    startActivity(intent
                    );
                    break;
                case R.id.layout_rating:
                    openMarket();
                    break;
                // With teen mode on, logout first goes through TeenagersVerActivity with the
                // number 4; onReceive calls isLoginOut for an "action_teenagers_is_login"
                // broadcast carrying showType 4, which is how that path reaches the logout
                // request.
                case R.id.bt_login_out:
                    if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                        TeenagersVerActivity.start(SettingActivity.this, false, 4);
                    } else {
                        loginOut();
                    }
                    break;
                case R.id.rl_childrenmodle_out:
                    TeenagersAcitvity.start(SettingActivity.this, false);
                    break;
                // This branch also finishes the settings screen right after starting the black
                // list.
                case R.id.layout_blacklist:
                    intent = new Intent(SettingActivity.this, BlackListActivity.class);
                    startActivity(intent);
                    CommonUtils.finishWithAnimation(SettingActivity.this, false);
                    break;
                case R.id.layout_mobile_register:
                    // The red-dot flag is cleared before the binding screen opens, so on return
                    // initview and refershBindMobileView hide the bind tag.
                    RedDotManager.getInstance().setFlag(false);
                    AccountBindPhoneActivity.Companion.startActivity(SettingActivity.this, 0);
                    break;
                case R.id.layout_im_setting:
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", FriendSettingsFragment.FriendRequestSettingFragment.class);
                    startActivity(intent);
                    break;
                case R.id.layout_notify:
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", NoticeSettingFragment.class);
                    startActivity(intent);
                    break;
                case R.id.layout_effect:
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", EffectSettingFragment.class);
                    startActivity(intent);
                    break;
                case R.id.layout_video:
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", SpecialEffectSettingsFragment.class);
                    startActivity(intent);
                    break;
                case R.id.rl_parentsmodle_out:
                    // Parent mode is opened through AnchorVideoInfoActivity rather than
                    // SubPageActivity, with the same "CLASSFRAMENT" extra.
                    intent = new Intent(SettingActivity.this, AnchorVideoInfoActivity.class);
                    intent.putExtra("CLASSFRAMENT", ParentsModeFragment.class);
                    startActivity(intent);
                    break;
                case R.id.layout_upload_log:
                    // This row is reachable only for logged-in users whose getIs_anchor() is 1,
                    // because onCreate hides it for everyone else.
                    CommonUtils.showSimpleConfirmDialog(SettingActivity.this, "是否上传开播错误日志??", AppConstants.typeTwo, new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String edit) {
                            startActivity(new Intent(SettingActivity.this, SendLogActivity.class));
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                    break;

                case R.id.layout_userpolicy:
                    Intent userIntent = new Intent(SettingActivity.this, AdvertiseActivity.class);
                    userIntent.putExtra("url", "http://www.liveshow.example/activity/activity_agreement/agreement_16");
                    userIntent.putExtra("title", "用户注册协议");
                    userIntent.putExtra("advertiseMentTitle", "用户注册协议");
                    startActivity(userIntent);
                    break;
                case R.id.layout_privacypolicy:
                    Intent privacyPolicyIntent = new Intent(SettingActivity.this, AdvertiseActivity.class);
                    privacyPolicyIntent.putExtra("url", "http://www.liveshow.example/activity/activity_agreement/agreement_17");
                    privacyPolicyIntent.putExtra("title", "星光隐私权保护政策");
                    privacyPolicyIntent.putExtra("advertiseMentTitle", "星光隐私权保护政策");
                    startActivity(privacyPolicyIntent);
                    break;
                case R.id.layout_privacy_setting:
                    startActivity(new Intent(SettingActivity.this, PrivacySettingActivity.class));
                    break;
                case R.id.layout_modify_pwd:
                    // The branches here mirror the labels initview sets: with no password edited
                    // the binding screen opens with 3; with one-key registration and no password
                    // change the change-account screen opens; otherwise the modify-password screen
                    // opens. The two flags are those stored by the last onResume.
                    UserBase user = NineShowApplication.currentUser;
                    if (user == null) {
                        // A missing user sends the tap to login and returns at once instead of
                        // falling through to break.
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        return;
                    }
                    if (!user.isEditedPwd()) {
                        //绑定
                        AccountBindPhoneActivity.Companion.startActivity(SettingActivity.this, 3);
                    } else {
                        if (isUseOnekeyRegister && !isChangePwd) {
                            //修改账号
                            Intent changeAccountIntent = new Intent(SettingActivity.this, ChangeAccountActivity.class);
                            startActivity(changeAccountIntent);
                        } else {
                            //修改密码
                            AccountModifyPwdActivity.Companion.startActivity(SettingActivity.this);
                        }
                    }
                    break;
                case R.id.layoutAccountSecurity:
                    UmengStatistics.onEvent("999093");
                    //账号安全
                    AccountSecurityActivity.Companion.startActivity(SettingActivity.this);
                    break;
                case R.id.layout_related_license:
                    //相关资质
                    intent = new Intent(SettingActivity.this, SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", LicenseFragment.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Password row label, rewritten by initview on every resume.
     */
    TextView tv_modify_pwd;
    /**
     * Copied from NineShowApplication.isUseOnkeyRegist() in initview; read by the password-row
     * click, loginOut and isLoginOut.
     */
    boolean isUseOnekeyRegister;
    /**
     * Copied from NineShowApplication.isOnkeyRegistChangePwd() in initview; together with
     * isUseOnekeyRegister it picks the bind-dialog path over a plain logout.
     */
    boolean isChangePwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btVersion = (Button) findViewById(R.id.bt_version);
        updateAppHint = (TextView) findViewById(R.id.tv_app_update_hint);
        umShareAPI = UMShareAPI.get(this);

        // The version button shows a fixed text, not the version name read from deviceInfo in
        // refershBindMobileView.
        btVersion.setText("4.0.5");

        title = (TextView) findViewById(R.id.title);
        title.setText("设置");

        channel = findViewById(R.id.right_tv);
        channel.setVisibility(View.VISIBLE);
        channel.setClickable(true);
        // Hidden tap counter: only taps inside the short interval increment it, so three quick
        // taps show the channel toast and call LogUtil.setLevel(0); one slow tap between them
        // starts the count again.
        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    CONST_CLICK_TIME++;
                    if (CONST_CLICK_TIME >= 3) {
                        Toast.makeText(SettingActivity.this, "umeng_channel: "
                                + NineShowApplication.appChannel + "Env isDebug:false", Toast.LENGTH_SHORT).show();
                        CONST_CLICK_TIME = 0;
                        LogUtil.setLevel(0);
                    }
                } else {
                    CONST_CLICK_TIME = 0;
                }

            }
        });
        // A long press sets NineShowApplication.isDebug and shows a toast; returning false reports
        // the long press as not consumed.
        channel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NineShowApplication.isDebug = true;
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                HttpClient2.getOkHttpClient().newBuilder().addInterceptor(loggingInterceptor)
                        .hostnameVerifier(SslConfig.getHostnameVerifier())
                        .sslSocketFactory(SslConfig.getSslSocketFactory()).build();
                ToastUtils.show(NineShowApplication.appContext, "调试模式打开!");
                return false;
            }
        });

        // The right view is enlarged to 100 by 48 dp and made transparent, so it acts as an
        // invisible tap target in the title bar.
        ViewGroup.LayoutParams params = channel.getLayoutParams();
        params.width = CommonUtils.dpToPx(this, 100);
        params.height = CommonUtils.dpToPx(this, 48);
        channel.setLayoutParams(params);
        channel.setBackgroundColor(getResources().getColor(R.color.transparent));

        findViewById(R.id.layout_privacy_setting).setOnClickListener(mOnClickListener);
        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);


        tv_modify_pwd = findViewById(R.id.tv_modify_pwd);
        modify_pwd_tag = findViewById(R.id.modify_pwd_tag);
        View layoutModifyPwd = findViewById(R.id.layout_modify_pwd);
        CommonUtils.doNothing(layoutModifyPwd);
        layoutModifyPwd.setOnClickListener(mOnClickListener);
        findViewById(R.id.layoutAccountSecurity).setOnClickListener(mOnClickListener);
        dotAccountSecurity = findViewById(R.id.viewAccountSecDot);


        View feedbackLayout = findViewById(R.id.layout_feedback);
        CommonUtils.doNothing(feedbackLayout);
        feedbackLayout.setOnClickListener(mOnClickListener);

        View layoutFeedBackProblem =findViewById(R.id.layout_feedback_problem);
        CommonUtils.doNothing(layoutFeedBackProblem);
        layoutFeedBackProblem.setOnClickListener(mOnClickListener);

        View layoutCheckUpdate = findViewById(R.id.layout_check_update);
        CommonUtils.doNothing(layoutCheckUpdate);
        layoutCheckUpdate.setOnClickListener(mOnClickListener);
        View rlLogout = findViewById(R.id.rl_logout);
        CommonUtils.doNothing(rlLogout);
        rlLogout.setOnClickListener(mOnClickListener);


        View layoutCleanVideo = findViewById(R.id.layout_clean_video);
        CommonUtils.doNothing(layoutCleanVideo);
        layoutCleanVideo.setOnClickListener(mOnClickListener);

        View aboutLayout = findViewById(R.id.layout_about);
        CommonUtils.doNothing(aboutLayout);
        aboutLayout.setOnClickListener(mOnClickListener);


        loginOutView = findViewById(R.id.bt_login_out);
        CommonUtils.doNothing(loginOutView);
        loginOutView.setOnClickListener(mOnClickListener);

        View notifyLayout = findViewById(R.id.layout_notify);
        CommonUtils.doNothing(notifyLayout);
        notifyLayout.setOnClickListener(mOnClickListener);
        View layoutEffect = findViewById(R.id.layout_effect);
        CommonUtils.doNothing(layoutEffect);
        layoutEffect.setOnClickListener(mOnClickListener);
        View layoutVideo = findViewById(R.id.layout_video);
        CommonUtils.doNothing(layoutVideo);
        layoutVideo.setOnClickListener(mOnClickListener);
        //评分
        View layoutRating = findViewById(R.id.layout_rating);
        CommonUtils.doNothing(layoutRating);
        layoutRating.setOnClickListener(mOnClickListener);
        View mobileRegister = findViewById(R.id.layout_mobile_register);
        CommonUtils.doNothing(mobileRegister);
        mobileRegister.setOnClickListener(mOnClickListener);
        //黑名单
        View blackList = findViewById(R.id.layout_blacklist);
        CommonUtils.doNothing(blackList);
        blackList.setOnClickListener(mOnClickListener);
        //聊天设置
        View imSetting = findViewById(R.id.layout_im_setting);
        CommonUtils.doNothing(imSetting);
        imSetting.setOnClickListener(mOnClickListener);
        //上传log
        View sendLogLayout = findViewById(R.id.layout_upload_log);
        CommonUtils.doNothing(sendLogLayout);
        sendLogLayout.setOnClickListener(mOnClickListener);
        View layoutUserPolicy = findViewById(R.id.layout_userpolicy);
        CommonUtils.doNothing(layoutUserPolicy);
        layoutUserPolicy.setOnClickListener(mOnClickListener);
        View layoutPrivacyPolicy = findViewById(R.id.layout_privacypolicy);
        CommonUtils.doNothing(layoutPrivacyPolicy);
        layoutPrivacyPolicy.setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_privacy_setting).setOnClickListener(mOnClickListener);
        //相关资质
        findViewById(R.id.layout_related_license).setOnClickListener(mOnClickListener);

        // The upload-log row is hidden when no user is logged in or getIs_anchor() is not 1.
        if ((NineShowApplication.currentUser == null) || (NineShowApplication.currentUser.getIs_anchor() != 1)) {
            sendLogLayout.setVisibility(View.GONE);
        }
        mMobileOption = findViewById(R.id.tv_mobile_option);
        ivBindTag = (ImageView) findViewById(R.id.iv_bing_tag);
        modify_linear = findViewById(R.id.modify_linear);
        ll_live = findViewById(R.id.ll_live);

        RelativeLayout rl_childrenmodle_out = findViewById(R.id.rl_childrenmodle_out);
        CommonUtils.doNothing(rl_childrenmodle_out);
        rl_childrenmodle_out.setOnClickListener(mOnClickListener);
        tv_childrenmodle_stautes = findViewById(R.id.tv_childrenmodle_stautes);
        // Initial teen-mode label; onReceive refreshes it on "action_teenagers_state".
        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            tv_childrenmodle_stautes.setText("已开启");
        } else {
            tv_childrenmodle_stautes.setText("未开启");
        }

        RelativeLayout rl_parentsmodle_out = findViewById(R.id.rl_parentsmodle_out);
        CommonUtils.doNothing(rl_parentsmodle_out);
        rl_parentsmodle_out.setOnClickListener(mOnClickListener);
        tv_parentsmodle_stautes1 = findViewById(R.id.tv_parentsmodle_stautes);
        // Initial parent-mode label, which shows the enabled text only when the user's
        // getFamily_module() is 1; onReceive refreshes it on "action_teens_parentsmodel_refresh".
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser
                .getFamily_module() == 1) {
            tv_parentsmodle_stautes1.setText("已开启");
        } else {
            tv_parentsmodle_stautes1.setText("未开启");
        }

        // The parent-mode row is only shown to logged-in users.
        if (NineShowApplication.currentUser != null) {
            rl_parentsmodle_out.setVisibility(View.VISIBLE);
        } else {
            rl_parentsmodle_out.setVisibility(View.GONE);
        }
        // Created last in onCreate, after all listeners are set; until this line runs, the
        // check-update branch skips showing it.
        mProgressDialog = CommonUtils.createProgressDialog(this, "正在获取版本信息…", false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.setting_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initview runs on every resume, not just once, so labels and dots pick up changes made on
        // the password, binding or security screens that this screen started.
        initview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK before the base class handles them.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void openMarket() {
        // Opens this app's store page using its own package name; when no app can handle the
        // market URI the ActivityNotFoundException is caught and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(SettingActivity.this, "Couldn't launch the market !" , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean registerReceiver() {
        // Returning true opts this activity into the broadcast receiver, whose actions are added
        // in setBroadcastFilter.
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter broadcastFilter) {
        // The base filter actions are kept; the four actions below are added on top of them, and
        // onReceive handles each of them.
        super.setBroadcastFilter(broadcastFilter);
        broadcastFilter.addAction("com.nineshow.logout");
        broadcastFilter.addAction("action_teenagers_state");
        broadcastFilter.addAction("action_teenagers_is_login");
        broadcastFilter.addAction("action_teens_parentsmodel_refresh");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The feedback SDK's activity reference is released after the base class's onDestroy.
        FeedbackAPI.cleanActivity();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle b) {
        super.onReceive(action, resultCode, b);
        // A logout broadcast just closes the screen, because the session was already cleared
        // elsewhere.
        if (TextUtils.equals("com.nineshow.logout",action)){
            finish();
        }else if (TextUtils.equals(action, "action_teenagers_is_login") && b.getInt("showType") == 4) {
            isLoginOut();
        } else if (TextUtils.equals(action, "action_teenagers_state")) {
            if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
                tv_childrenmodle_stautes.setText("已开启");
            } else {
                tv_childrenmodle_stautes.setText("未开启");
            }
        } else if (TextUtils.equals(action, "action_teens_parentsmodel_refresh")) {
            // The label and currentUser.setFamily_module are kept in step: a value of 1 stays 1,
            // and any other value is rewritten to 2, so a user with 0 ends up with 2 and the
            // disabled text.
            if (NineShowApplication.currentUser != null && NineShowApplication.currentUser
                    .getFamily_module() == 1) {
                tv_parentsmodle_stautes1.setText("已开启");
                NineShowApplication.currentUser.setFamily_module(1);
            } else {
                tv_parentsmodle_stautes1.setText("未开启");
                if (NineShowApplication.currentUser != null) {
                    NineShowApplication.currentUser.setFamily_module(2);
                }
            }
        }
    }

    @Override
    protected String getActStatisticsTag() {
        return SettingActivity.class.getSimpleName();
    }

    private void loginOut() {
        // One-key-registered accounts that never changed the password get the bind-mobile dialog
        // instead of an exit prompt; the dialog object is created once and reused by both loginOut
        // and isLoginOut.
        if (isUseOnekeyRegister && !isChangePwd) {
            if (boundDialogUtils == null) {
                boundDialogUtils = new BindMobileDialog();
            }
            boundDialogUtils.show(this);
        } else {
            // The confirm callback of this dialog is empty; the logout request is started from the
            // cancle callback, so the exit action is wired to the dialog's cancel-side button.
            CommonUtils.showTitledConfirmDialog(SettingActivity.this, getString(R.string.hall_cacle),
                    getString(R.string.ensure), getString(R.string.Exit), AppConstants.typeTwo,
                    new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String edit) {

                        }

                        @Override
                        public void cancle() {
                            isLoginOut();
                        }
                    });
        }
    }

    private void initview() {
        // Both flags are refreshed before anything reads them, and the click handlers rely on
        // these values until the next resume.
        isUseOnekeyRegister = NineShowApplication.isUseOnkeyRegist();
        isChangePwd = NineShowApplication.isOnkeyRegistChangePwd();
        // Three password-row states: no password edited shows the set-password text; an edited
        // password with no one-key registration, or with a changed password, shows
        // modify-password; a one-key account with no change shows set-account and the tag.
        if (NineShowApplication.currentUser != null) {
            if (!NineShowApplication.currentUser.isEditedPwd()) {
                tv_modify_pwd.setText("设置密码");
                modify_pwd_tag.setVisibility(View.GONE);
            } else {
                if (!isUseOnekeyRegister || isChangePwd) {
                    tv_modify_pwd.setText("修改密码");
                    modify_pwd_tag.setVisibility(View.GONE);
                } else {
                    tv_modify_pwd.setText("设置帐号");
                    modify_pwd_tag.setVisibility(View.VISIBLE);
                }
            }
            // Phone binding comes from sharedHelper.hasPhone(); it picks the bind or unbind text
            // and feeds the bind-tag check in refershBindMobileView.
            isBinding = NineShowApplication.sharedHelper.hasPhone();
            if (isBinding) {
                mMobileOption.setText(R.string.cancle_binding_mobile);
            } else {
                mMobileOption.setText(R.string.binding_mobile);
            }
        } else {
            // With no user, the account rows, the live rows and the logout button are all hidden.
            modify_linear.setVisibility(View.GONE);
            ll_live.setVisibility(View.GONE);
            loginOutView.setVisibility(View.GONE);
        }
        // The security dot shows for a logged-in user whose certify_status is 3 or who has no
        // phone bound; with no user it is made INVISIBLE, keeping its layout space.
        if (NineShowApplication.currentUser != null
                && (NineShowApplication.currentUser.certify_status==3 || !NineShowApplication.sharedHelper.hasPhone())) {
            if(dotAccountSecurity != null){
                dotAccountSecurity.setVisibility(View.VISIBLE);
            }
        } else {
            if(dotAccountSecurity != null){
                dotAccountSecurity.setVisibility(View.INVISIBLE);
            }
        }
        // Run last, after isBinding has been updated, so the bind tag uses the current binding
        // state.
        refershBindMobileView();
    }

    private void refershBindMobileView() {
        // The bind tag shows only when RedDotManager reports a red dot and the phone is not bound;
        // the null checks allow a call before the views exist.
        if(ivBindTag!=null){
            if (RedDotManager.getInstance().hasRedDot() && !isBinding) {
                ivBindTag.setVisibility(View.VISIBLE);
            } else {
                ivBindTag.setVisibility(View.GONE);
            }
        }
        if(updateAppHint!=null){
            // The update hint shows when the stored status equals the version name with "1"
            // appended; for a version name of "4.0.5" the stored value must be "4.0.51".
            if (TextUtils.equals(AppPrefs.getInstance().getMineUpdateStatus(),
                    AppConfig3.getInstance().deviceInfo.getVersionName() + "1")) {
                updateAppHint.setVisibility(View.VISIBLE);
            } else {
                updateAppHint.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 处理登出
     */
    private void isLoginOut() {
        // The one-key check is repeated here because the broadcast path in onReceive reaches this
        // method without passing through loginOut.
        if (isUseOnekeyRegister && !isChangePwd) {
            if (boundDialogUtils == null) {
                boundDialogUtils = new BindMobileDialog();
            }
            boundDialogUtils.show(this);
            return;
        }
        // With no user there is nothing to log out, so no request is sent and no dialog is shown.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        // The logout request is posted with empty NSRequestParams; the handler below drives the
        // loading dialog and the outcome.
        HttpClient.getInstance().request("https://api.liveshow.example/auth/loginout", new NSRequestParams(), new
                TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The loading dialog opens when the request starts and is dismissed in
                        // both onSuccess and onFailure.
                        showProgressDialog();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String
                            responseString) {
                        dismissProgressDialog();
                        // A null body only dismisses the dialog; a parse error shows a failure
                        // toast; code "200" or "5201" clears the session through
                        // CommonUtils.logout and finishes; any other code shows the server's
                        // message and leaves the screen open.
                        if (responseString != null) {
                            try
                            {
                                JSONObject obj = new JSONObject(responseString);
                                String code = obj.optString("code");
                                if (code.equals("200"))
                                {
                                    CommonUtils.logout();
                                    finish();
                                }else if (code.equals("5201"))
                                {
                                    CommonUtils.logout();
                                    finish();
                                }else
                                    CommonUtils.showToast(obj.optString("message"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CommonUtils.showToast("退出失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        // Network failure only closes the dialog, with no toast, so the user stays
                        // logged in on this screen.
                        dismissProgressDialog();
                    }
                });
    }

    public void showProgressDialog() {
        // The dialog is created only once and reused on later logout attempts.
        if(outDialog==null){
            outDialog = CommonUtils.createLoadingDialog3(SettingActivity.this, "正在退出中...请稍候", false);
        }
        outDialog.show();

    }

    public void dismissProgressDialog() {
        // Nothing is dismissed once the activity is finishing, because the dialog closes together
        // with the window.
        if(isFinishing()){
            return;
        }
        if (outDialog != null && outDialog.isShowing()){
            outDialog.dismiss();
        }
    }
}
