/*
 * Runs one third-party or guest sign-in chosen by the "third_type" extra, behind an otherwise
 * empty screen whose view_m area closes it on tap. initViews starts the flow: with teens mode on,
 * it hands off to TeenagersVerActivity with showType 6 and fromType 1 and waits for the
 * TEENAGERS_IS_LOGIN broadcast before calling threeLogin. threeLogin either starts Umeng
 * authorization for QQ, WeChat or Sina, starts Baidu login, or enters as a guest. Each provider
 * callback funnels into onThirdLoginCallBack, which posts the credentials through LoginRequest.
 * The shared mDialog spinner is shown when a login starts and dismissed on every success, error,
 * network error or cancel.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.HomeTagManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginError;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ThirdPartyLoginHelper;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginHandlerActivity extends BaseActivity implements ThirdPartyLoginHelper.LoginCallback, BaiduLoginHelper.BaiduLoginCallback {
    private static final String TAG = "ThirdLoginHandler";
    /**
     * These tags number the providers for statistics and are a separate scheme from the third_type
     * codes that threeLogin switches on.
     */
    private static final int tagLocal = 0;
    private static final int tagWx = 1;
    private static final int tagQq = 2;
    private static final int tagWb = 3;
    private static final int tagBaidu = 4;
    private boolean isThreeLoading = false;
    private String callId;
    private int type;
    private String gender;
    private String imgUrl;
    private Dialog mDialog;
    private UMShareAPI umShareAPI;
    private String mToken;
    private UMShareAPI shareApi;
    private View view_m;
    private int from;

    private void onThirdLoginCallBack(String openId, String sessionId, String nickname, String authorId, final int tag) {
        // The dismiss listener handed to LoginRequest finishes this activity when the dialog it is
        // attached to closes.
        LoginRequest.thirdPartyLoginWithListener(this, openId, sessionId, nickname, authorId, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object obj) {
                UserBase userBase = (UserBase) obj;
                String applytime = userBase.getApplytime();
                dismissProgressDialog();
                // An empty applytime means the account may sign in. Otherwise NotLoginDialog is
                // shown with that applytime, and the screen stays open.
                if (TextUtils.isEmpty(applytime)) {
                    statisticsLoginAction(tag);
                    NineShowApplication.setLoginStateChanged(true);
                    NineShowApplication.setOnkeyRegistChangePwd(true);
                    ToastUtils.showToast(ThirdLoginHandlerActivity.this, "登录成功");
                    // For from 12, the game list is refreshed and the JVerification auth page is
                    // closed, with no MainTabActivity started. Every other value of from opens
                    // MainTabActivity.
                    if (from == 12) {
                        //如果是缓存游戏列表 重新缓存
                        BroadcastManager.getInstance().sendBroadcast("action_login_success", 1048581,null);
                        GameCenterHelper.loadVersionList(null);
                        BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);
                        JVerificationInterface.dismissLoginAuthActivity();
                    } else {
                        Intent mainacitivity = new Intent(ThirdLoginHandlerActivity.this, MainTabActivity.class);
                        startActivity(mainacitivity);
                    }
                    //刷新首页我的游戏
                    BroadcastManager.getInstance().sendBroadcast("action_home_page_user_game", 0,null);
                    Intent intent = new Intent();
                    // The caller receives result code 20 with an empty intent before this screen
                    // is closed.
                    setResult(20, intent);
                    CommonUtils.closeActivity(ThirdLoginHandlerActivity.this);
                } else {
                    new NotLoginDialog(ThirdLoginHandlerActivity.this, applytime).show();
                }
            }

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                // Error codes 5201 and 4126 dismiss the spinner silently, and every other code
                // gets a toast.
                if (errorCode != 5201 && errorCode != 4126) {
                    LoginError.showErrorToast(ThirdLoginHandlerActivity.this, errorCode);
                }
            }

            @Override
            public void neterror(int statusCode, String message) {
                dismissProgressDialog();
                LoginError.showErrorMessage(ThirdLoginHandlerActivity.this, statusCode, message);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void statisticsLoginAction(int tag) {
        // Nothing is recorded when CommonUtils.checkLoggedIn is already true. Baidu and local tags
        // map to no id, so they record nothing either.
        if (CommonUtils.checkLoggedIn())
            return;
        String id = "";
        switch (tag) {
            case tagWx:
                id = "999032";
                break;
            case tagQq:
                id = "999033";
                break;
            case tagWb:
                id = "999034";
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            LogUtil.error("statis  id  = " + id);
            UmengStatistics.recordEvent(getApplicationContext(), id);
        }
    }


    //登陆回调-baidu
    @Override
    public void baiduLoginCallBack(String openId, String accessToken, String openName, String imgUrl) {
        onThirdLoginCallBack(openId, accessToken, openName, imgUrl, tagBaidu);
    }

    //登陆回调
    @Override
    public void sinaCallBack(String openId, String accessToken, String userName) {
        onThirdLoginCallBack(openId, accessToken, userName, "", tagWb);
    }

    //登陆回调
    @Override
    public void qqCallBack(String openId, String accessToken, String userName) {
        onThirdLoginCallBack(openId, accessToken, userName, "", tagQq);
    }

    // 登陆回调
    @Override
    public void wxLoginCallBack(final String openId, final String accessToken, final String userName) {
        // WeChat logs an extra event here, before the tag-based event that statisticsLoginAction
        // records after a successful sign-in.
        UmengStatistics.onEvent("999031");
        onThirdLoginCallBack(openId, accessToken, userName, "", tagWx);
    }

    @Override
    public void XiaoMiLoginCallBack(int code) {
    }

    public void showThirdProgressDialog() {
        if (mDialog == null)
            mDialog = CommonUtils.createLoadingDialog2(ThirdLoginHandlerActivity.this, getResources().getString(R.string.login_logining), true);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // umShareAPI is forwarded the provider app's result so the Umeng authorization can
        // complete. It is set in initViews, which must run first.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void dismissProgressDialog() {
        // The dialog is left alone while the activity finishes. Nulling it makes
        // showThirdProgressDialog build a fresh one next time.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void dialogDismiss() {
        dismissProgressDialog();
        finish();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.ns_third_login_handler);
    }

    @Override
    protected void initViews() {
        super.initViews();
        umShareAPI = UMShareAPI.get(getApplicationContext());
        // Login starts before "from" is read. The guest path never uses "from", and only the
        // success callback reads it.
        int thirdType = getIntent().getIntExtra("third_type", 0);
        threePartyLogin(thirdType);
        from = getIntent().getIntExtra("from", -1);
        view_m = findViewById(R.id.view_m);
        view_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void threePartyLogin(int thirdType) {
        // A call inside the short interval starts no login, leaving the blank screen until view_m
        // is tapped.
        if(CommonUtils.isShortInterval()){
            return;
        }
        if (AppSwitchHelper.INSTANCE.isTeensModeOn()){
            // Provider login is deferred until the teens-mode password screen reports back through
            // the TEENAGERS_IS_LOGIN broadcast.
            TeenagersVerActivity.start(ThirdLoginHandlerActivity.this,false,6,thirdType,1);
        }else{
            threeLogin(thirdType);
        }

    }
    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(BroadcastActions.TEENAGERS_IS_LOGIN);
    }

    /** The teens-mode password was right for the login that threePartyLogin handed over (fromType 1). */
    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // The fromType 1 and showType 6 checks match the values threePartyLogin passed, so
        // password results meant for other screens are ignored. loginType is then used as the
        // provider code.
        if (TextUtils.equals(action, BroadcastActions.TEENAGERS_IS_LOGIN) && data != null
                && data.getInt("fromType") == 1 && data.getInt("showType") == 6) {
            threeLogin(data.getInt("loginType"));
        }
    }

    private void threeLogin(int each) {
        // The spinner goes up before dispatch. A code other than 1, 2, 3, 5 or 6 starts nothing
        // and leaves the spinner showing.
        showThirdProgressDialog();
        isThreeLoading = true;
        if (each == 1) {
            ThirdPartyLoginHelper.authorizeWithUmeng(umShareAPI, this, SHARE_MEDIA.QQ, ThirdLoginHandlerActivity.this);
        } else if (each == 2) {
            ThirdPartyLoginHelper.authorizeWithUmeng(umShareAPI, this, SHARE_MEDIA.WEIXIN, ThirdLoginHandlerActivity.this);
        } else if (each == 5) {
            ThirdPartyLoginHelper.authorizeWithUmeng(umShareAPI, this, SHARE_MEDIA.SINA, ThirdLoginHandlerActivity.this);
        } else if (each == 3) {
            BaiduLoginHelper.getInstance(this).login(this);
        } else if (each == 6) {
            // Guest entry skips the server login: it opens the main tab, marks the session as a
            // guest, closes the auth page and any SplashActivity, then dismisses the spinner and
            // finishes through dialogDismiss.
            Intent localLogin = new Intent(this, MainTabActivity.class);
            startActivity(localLogin);
            //统计
            HomeTagManager.reportGuideTotal(2);
            NineShowApplication.isGuestEntry = true;
            JVerificationInterface.dismissLoginAuthActivity();
            NineShowApplication.getInstance().finishActivitiesOfClass(SplashActivity.class);
            dialogDismiss();
        }
    }

    @Override
    public void onCancel(String mess) {
        dismissProgressDialog();
        // An empty or null cancel message closes the screen without a toast.
        if (!TextUtils.isEmpty(mess)) {
            ToastUtils.show(ThirdLoginHandlerActivity.this, mess);
        }
        finish();
    }
}
