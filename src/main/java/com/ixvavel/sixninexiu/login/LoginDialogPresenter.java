/*
 * Shows a bottom login panel as soon as it is constructed and turns a tap on one of its buttons
 * into a sign-in with QQ, WeChat, Baidu or Xiaomi. A tap first passes checkTeenagerAndLogin. With
 * teens mode on, that hands the choice to TeenagersVerActivity, and a broadcast later brings it
 * back into loginByPlatform; otherwise it calls loginByPlatform directly. ThirdPartyLoginHelper or
 * BaiduLoginHelper then report a platform id and token through the LoginCallback methods here, and
 * those pass them to doLogin for the server login. loadingDialog and shareDialog are shared by all
 * these steps and are closed through dismissDialogs on success, failure or cancel.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nextjoy.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.TeenagersVerActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.login.view.LoginView;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginDialogPresenter implements ThirdPartyLoginHelper.LoginCallback, LoginView {
    /**
     * Set in bindLoginButtons, which the constructor calls, and handed to every Umeng
     * authorization that loginByPlatform starts.
     */
    private UMShareAPI shareApi;
    private Activity activity;
    /**
     * Created on the first showLoadingDialog call and reused afterwards; it stays null until then,
     * which dismissDialogs allows for.
     */
    private Dialog loadingDialog;
    /**
     * The bottom login panel; dismissing it also unregisters the teens-mode receiver that the
     * constructor sets up.
     */
    private ShareAlerDialog shareDialog;
    /**
     * Only ever compared with 12, which sets the live-room extras that gotoOther and gotoFailed
     * pass to LoginActivity; the one-argument constructor leaves it at -1.
     */
    private int fromRoomType = -1;


    public LoginDialogPresenter(Activity activity) {
        this(activity, -1);
    }

    /**
     * Builds and shows the panel at once, so creating the presenter is what opens it. After show,
     * the window is sized to the screen's short side by 160.5dp, pinned to the bottom and given
     * the bottom animation.
     */
    public LoginDialogPresenter(Activity activity, int fromRoomType) {
        this.activity = activity;
        this.fromRoomType = fromRoomType;
        CommonUtils.getInstance().setActivity(this.activity);
        shareDialog = new ShareAlerDialog(activity, R.style.share_dialog_new);
        shareDialog.show();
        shareDialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(activity), CommonUtils.dpToPx(activity, 160.5f));
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_dialog, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(v);
        window.setWindowAnimations(R.style.bottomAnimation);
        bindLoginButtons(v, activity);
        // the teens-mode password for a login handed over by checkTeenagerAndLogin (fromType 3)
        BroadcastManager.init();
        // Acts only on a bundle whose fromType is 3 and showType is 6, the values
        // checkTeenagerAndLogin passes to TeenagersVerActivity, and takes the platform from
        // loginType.
        BroadcastReceiver teensPassed = BroadcastManager.getInstance().getHelper().createReceiver((action, type, bundle) -> {
            if (bundle != null && bundle.getInt("fromType") == 3 && bundle.getInt("showType") == 6) {
                loginByPlatform(activity, bundle.getInt("loginType"));
            }
        });
        BroadcastManager.getInstance().getHelper().register(teensPassed, new IntentFilter(BroadcastActions.TEENAGERS_IS_LOGIN));
        // Unregistering on dismiss ties the receiver's life to the panel, so any path that closes
        // shareDialog, dismissDialogs included, ends it.
        shareDialog.setOnDismissListener(d -> BroadcastManager.getInstance().getHelper().unregister(teensPassed));
    }
    /**
     * Taps closer together than CommonUtils.isShortInterval allows are dropped. With teens mode
     * on, the chosen type goes to TeenagersVerActivity instead of a sign-in, and the sign-in
     * resumes only when the broadcast handled in the constructor arrives.
     */
    private void checkTeenagerAndLogin(Activity activity,int type){
        if(CommonUtils.isShortInterval()){
            return;
        }
        if(AppSwitchHelper.INSTANCE.isTeensModeOn()){
            TeenagersVerActivity.start(activity, false, 6, type, 3);
        }else{
            loginByPlatform(activity, type);
        }
    }
    private void bindLoginButtons(View v, Activity activity) {
        ImageView mIvBgDim = v.findViewById(R.id.iv_bg_dim);
        ImageLoader.loadImageNoCache(this.activity,"",mIvBgDim);
         shareApi = UMShareAPI.get(activity);
        // The buttons pass type 1 for QQ, 2 for WeChat, 3 for Baidu and 4 for the nineshow button;
        // loginByPlatform acts only on 1 to 3.
        v.findViewById(R.id.login_tencent_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                checkTeenagerAndLogin(activity, 1);
            }
        });
        v.findViewById(R.id.login_wx_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                checkTeenagerAndLogin(activity, 2);
            }
        });
        // The Xiaomi button goes straight to the Xiaomi SDK with the loading dialog shown, and its
        // result comes back in XiaoMiLoginCallBack.
        v.findViewById(R.id.login_tencent_xiaomi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(activity);
                ThirdPartyLoginHelper.loginWithXiaomi(activity, LoginDialogPresenter.this);
            }
        });
        v.findViewById(R.id.login_baidu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                checkTeenagerAndLogin(activity, 3);
            }
        });
        v.findViewById(R.id.login_nineshow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                checkTeenagerAndLogin(activity, 4);
            }
        });
    }

    @Override
    public void cancelLogin() {

    }

    /**
     * QQ and WeChat results go to doLogin on whatever thread the helper calls back on, while
     * sinaCallBack posts to the UI thread first; a missing or finishing activity drops the result.
     */
    @Override
    public void qqCallBack(String openId, String accessToken, String platform) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        doLogin(activity, openId, accessToken, platform, "");
    }

    @Override
    public void sinaCallBack(String openId, String accessToken, String platform) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin(activity, openId, accessToken, platform, "");
            }
        });

    }

    @Override
    public void wxLoginCallBack(String openId, String accessToken, String platform) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        doLogin(activity, openId, accessToken, platform, "");
    }

    /**
     * Result 0 means ThirdPartyLoginHelper has already stored the uid in
     * NineShowApplication.xiaomiUid, which doLogin then sends with a null token; any other code
     * just closes the dialogs.
     */
    @Override
    public void XiaoMiLoginCallBack(int result) {
        if (result == 0) {
            activity.runOnUiThread(() -> {
                doLogin(activity, NineShowApplication.xiaomiUid, null, "xiaomi", "");
            });
        } else {
            dismissDialogs();
        }
    }

    /**
     * Receives the error or cancel text from ThirdPartyLoginHelper; an empty text closes the
     * dialogs without a toast.
     */
    @Override
    public void onCancel(String desc) {
        dismissDialogs();
        if (!TextUtils.isEmpty(desc)) {
            ToastUtils.showToast(activity, desc);
        }
    }

    @Override
    public void showErrorToast(int loginCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginError.showErrorToast(activity, loginCode);
    }

    @Override
    public void showErrorToast(int errorCode, String errorMess) {
        if ((activity == null || activity.isFinishing())) {
            return;
        }
        LoginError.showErrorMessage(activity, errorCode, errorMess);
    }

    /**
     * The argument is cast to UserBase, so any other type throws ClassCastException; the rest is
     * the shared success path in onLoginSuccess.
     */
    @Override
    public void gotoSuccess(Object userBase) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        ((UserBase) userBase).isFirstLogin();
        
        onLoginSuccess();

    }
    
    /**
     * Shared by gotoSuccess and doLogin: it announces the login to other screens, reloads the game
     * version list, asks for a game-list refresh, then closes both dialogs.
     */
    private void onLoginSuccess() {
        BroadcastManager.getInstance().sendBroadcast("action_login_success", 1048581, null);
        GameCenterHelper.loadVersionList(null);
        BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);
        
        dismissDialogs();
    }

    @Override
    public void gotoOther() {
        // Opens LoginActivity with from set to 1 and just_go_main set; isfromliveroom is true only
        // when fromRoomType is 12.
        Intent it = new Intent(activity, LoginActivity.class);
        it.putExtra("from", 1);
        it.putExtra("just_go_main", true);
        it.putExtra("isfromliveroom", fromRoomType ==12);
        activity.startActivity(it);
    }

    @Override
    public void gotoFailed() {
        if (activity != null && !activity.isFinishing()) {
            Intent it = new Intent(activity, LoginActivity.class);
            it.putExtra("from", 3);
            it.putExtra("from_live_room",fromRoomType ==12);
            // Request code 20 lets the calling activity recognise this result in onActivityResult;
            // both dialogs are then closed, as dismissDialogs would do.
            activity.startActivityForResult(it, 20);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoading() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        showLoadingDialog(activity);
    }

    @Override
    public void dissLoading() {
        dismissDialogs();
    }

    /**
     * Starts the platform sign-in for type 1 (QQ), 2 (WeChat) or 3 (Baidu), showing the loading
     * dialog first. Any other type, a null activity or a tap within the short interval returns
     * without doing anything. QQ and WeChat results come back through this class's LoginCallback
     * methods; Baidu results go straight into doLogin.
     */
    public void loginByPlatform(Activity activity, int type) {
        if(activity == null){
            return;
        }
        if(CommonUtils.isShortInterval()){
            return;
        }
        if (type == 1) {
            showLoadingDialog(activity);
            ThirdPartyLoginHelper.authorizeWithUmeng(shareApi,activity, SHARE_MEDIA.QQ, LoginDialogPresenter.this);
        } else if (type == 2) {
            showLoadingDialog(activity);
            ThirdPartyLoginHelper.authorizeWithUmeng(shareApi,activity, SHARE_MEDIA.WEIXIN, LoginDialogPresenter.this);
        } else if (type == 3) {
            showLoadingDialog(activity);
            BaiduLoginHelper.with(activity).login(new BaiduLoginHelper.BaiduLoginCallback() {
                @Override
                public void baiduLoginCallBack(String platformId, String accessToken, String platform, String username) {
                    doLogin(activity, platformId, accessToken, platform, username);
                }

                @Override
                public void dialogDismiss() {
                    // Closes the loading dialog and the panel when BaiduLoginHelper reports that
                    // its own dialog went away.
                    dismissDialogs();
                }
            });
        }
    }

    /**
     * Sends the platform id, token, platform label and username to the server through
     * LoginRequest; every outcome closes the dialogs.
     */
    public void doLogin(Context context, String platformId, String accessToken, String platform, String username) {
        LoginRequest.thirdPartyLoginWithNickname(context, platformId, accessToken, platform, username, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object userBase) {
                // The Umeng event is recorded only while CommonUtils.checkLoggedIn returns false;
                // qq, weixin and baidu each have their own event, and weibo and xiaomi record
                // none.
                if (!CommonUtils.checkLoggedIn()) {
                    if (!TextUtils.isEmpty(platform)) {
                        if (platform.equals("qq")) {
                            UmengStatistics.recordEvent(activity, "94005");
                        } else if (platform.equals("weixin")) {
                            UmengStatistics.recordEvent(activity, "94006");
                        } else if (platform.equals("baidu")) {
                            UmengStatistics.recordEvent(activity, "94007");
                        }
                    }
                }
                dismissDialogs();
                String applytime = ((UserBase) userBase).getApplytime();
                // An empty applytime shows the success toast; a non-empty one, or a null context,
                // opens NotLoginDialog with that applytime instead.
                if (context != null && TextUtils.isEmpty(applytime)) {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
                } else {
                    new NotLoginDialog(activity, applytime).show();
                }
                NJH5GameCenterSDK.getInstance().loginSuccess();
                
                onLoginSuccess();

            }

            @Override
            public void error(int code) {
                dismissDialogs();
                // Code 5201 closes the dialogs without a message; every other code gets the
                // locally mapped text from LoginError.
                if (code != 5201) {
                    LoginError.showErrorToast(context, code);
                }
            }

            @Override
            public void neterror(int code, String desc) {
                dismissDialogs();
                // Network failures show the code together with the server's text, falling back to
                // the local message when that text is empty.
                LoginError.showErrorMessage(context, code, desc);
            }
        
        });
    }

    /**
     * Reuses the first dialog ever created, so its text and owning activity come from the first
     * call.
     */
    public void showLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(activity, activity.getResources().getString(R.string.login_logining), true);
        }
        loadingDialog.show();
    }

    /** Lets go of the login panel: its dialogs close. */
    public void release() {
        dismissDialogs();
    }

    /**
     * Each dialog is dismissed only if it exists and is showing, so this can be called repeatedly,
     * or before anything was shown.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}
