/*
 * Bottom-sheet dialog that hosts a WebView showing a room's task page, with the user token,
 * channel, MAC, version, room id and reward-video init result passed as query parameters. The page
 * talks back through a JavaScript bridge registered as "myFun". Its PageRouter overrides can
 * dismiss the dialog, share, load URLs, play reward videos, open gift dialogs, report click types
 * 1 to 4 through onClickCallback, or broadcast a main-tab change and finish the host activity.
 * Links to other hosts go to external activities. Every dismissal tears the WebView down, and
 * callbacks that check mWebView then do nothing. The Context must be an Activity, since it is cast
 * to one.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.RewardVideoManager;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;

/**======================================================================
 * 描述:    任务助手 弹窗
 * ----------------------------------------------------------------------
 */
public class WebTaskDialog extends BaseBottomSheetDialog{

    private Context mContext;
    private RoomInfo mRoomInfo;
    private String mRoomId;

    private RelativeLayout mRlRootView;
    private RelativeLayout mRlWeb;
    private ProgressBar mPbLoading;
    private WebView mWebView;

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private WebTaskDialog(@NonNull Context context, RoomInfo roomInfo, String roomId) {
        super(context);
        mContext = context;
        mRoomInfo = roomInfo;
        mRoomId = roomId;
    }
    /**
     * The dialog is shown before it is returned, so callers set onClickCallback on an already
     * visible dialog.
     */
    public static WebTaskDialog create(Context context, RoomInfo roomInfo, String roomId){
        WebTaskDialog dialog = new WebTaskDialog(context,roomInfo, roomId);
        dialog.show();
        return dialog;
    }
    @Override
    protected float setDialogHeight() {
        return 0.7f;
    }
    @Override
    protected boolean setIsSlide() {
        return false;
    }
    @Override
    protected float setBackgroundDimAlpha() {
        return 0f;
    }

    @Override
    protected int getContentView(){ return R.layout.dialog_web_task; }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initDatas() {
        super.initDatas();
        // Needs initView to have run first, since mRlWeb comes from there. Width is the screen's
        // short side, so in landscape the web area keeps its portrait width.
        ViewGroup.LayoutParams layoutParams = mRlWeb.getLayoutParams();
        layoutParams.width = NineShowApplication.getScreenShortSide(mContext);
        mRlWeb.setLayoutParams(layoutParams);

        // The same params object gets the bottom rule after setLayoutParams, and it is passed
        // again to addView. This anchors the wrap-content WebView to the bottom of rl_web.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView = new WebView(mContext);
        mWebView.setClickable(true);
        mWebView.setLayoutParams(params);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRlWeb.addView(mWebView,params);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        // The anchor uid is added only when room info was given; otherwise the page receives the
        // user info without it.
        final HtmlUserInfo htmlUserInfo = CommonUtils.buildUserInfo(mRoomId);
        if (mRoomInfo != null){
            htmlUserInfo.setAnchorUid(mRoomInfo.getArtistuid());
        }
        // The result is not checked here; it only reaches the page as isInitSuccess.
        boolean initSuccess = RewardVideoManager.getInstance().init(mContext);

        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//js交互  true:支持Js；false：不支持
        settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        settings.setUseWideViewPort(true);//让webview读取网页设置的viewport，true：根据内容来适应屏幕
        settings.setLoadWithOverviewMode(true);//把webview内容缩放到适应webview的宽度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Stays an empty token when no user is logged in.
        String token = "";
        if (NineShowApplication.currentUser != null){
            token = NineShowApplication.currentUser.getToken();
        }
        String TAURL = "https://www.liveshow.example/mobileapp/mobile_liveTask?openSource=2&token="+ token +"&from="+ AppConfig3.getInstance().deviceInfo.getChannel()
                +"&isInitSuccess=" +initSuccess +"&rid="+ mRoomId +
                "&mac="+ AppConfig3.getInstance().deviceInfo.getMac() +"&version="+ AppConfig3.getInstance().deviceInfo.getVersionName() +"&os=1";
        // A nearly transparent black is set before each load and replaced by full transparency in
        // onPageFinished.
        mWebView.setBackgroundColor(Color.argb(1,0,0,0));
        mWebView.loadUrl(TAURL);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL on another host is handed to an external ACTION_VIEW activity, and a
                // failure to start it is only printed. A same-host URL is loaded in place. Both
                // branches return true, so the WebView never navigates on its own.
                if (!Uri.parse(TAURL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (mWebView !=null){
                    mWebView.setBackgroundColor(Color.argb(1,0,0,0));
                    mWebView.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // mWebView is null once onDestroy has run, so late page events after dismissal are
                // ignored.
                if (mWebView == null) return;
                mPbLoading.setVisibility(View.GONE);
                mWebView.setBackgroundColor(Color.TRANSPARENT);
                mRlWeb.setBackgroundColor(Color.TRANSPARENT);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling means a page with a certificate error is not loaded at all.
                sslErrorHandler.cancel();
            }
        });

        // The cast makes a non-Activity context fail here with ClassCastException.
        WebViewInterface wvi = new WebViewInterface(mContext, htmlUserInfo, new PageRouter((Activity) mContext,"", 2){
            @Override
            public void closeWebViewPage() {
                dismiss();
            }
            @Override
            public void doShareavascript(final String json) {
                dismiss();
                shareAdvertise(json);
                if (onClickCallback != null){
                    onClickCallback.onClickType(1);
                }
            }

            @Override
            public void backLoadUrl(final String url) {
                Log.e("backLoadUrl", "backLoadUrl: "+url);
                if (mWebView==null){
                    return;
                }
                // JavaScript bridge methods are called off the UI thread, so loadUrl is posted to
                // the WebView's thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setBackgroundColor(Color.argb(1,0,0,0));
                        mWebView.loadUrl(url);
                    }
                });

            }

            @Override
            public void getAdVideo() {
                //广告视频
                if (NineShowApplication.currentUser != null){
                    // Reward videos are requested only for a logged-in user.
                    RewardVideoManager.getInstance().loadRewardVideo(mWebView);
                }
            }

            @Override
            public void getGiftNum(int giftNum) {
                // Type 2 is reported before the result dialog opens.
                if (onClickCallback != null){
                    onClickCallback.onClickType(2);
                }
                showGiftDialog(giftNum);
            }

            @Override
            public void resetWebViewBackground() {
                if (mWebView ==null)return;
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void collTaskInfo() {
                MBLiveScoreHelpDialog.create(mContext).show();
            }

            @Override
            public void openLiveSpeak() {
                dismiss();
                if (onClickCallback != null){
                    onClickCallback.onClickType(3);
                }
            }

            @Override
            public void openLiveGift() {
                dismiss();
                if (onClickCallback != null){
                    onClickCallback.onClickType(4);
                }
            }

            @Override
            public void jump2Mv() {
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 1);
                // Switches the main screen to tab position 1, index 1, then dismisses the dialog
                // and closes the host activity.
                BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
                finish();
            }

            @Override
            public void jump2Video() {
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                bundle.putInt("index", 2);
                // Same as jump2Mv but with index 2.
                BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
                finish();
            }
        });
        // "myFun" is the object name the page's scripts call.
        mWebView.addJavascriptInterface(wvi, "myFun");

    }


    /**
     * Dismissal runs first, and its listener destroys the WebView, before the context is cast to
     * an Activity and finished.
     */
    private void finish(){
        dismiss();
        if (mContext == null) return;
        Activity mActivity = (Activity) mContext;
        mActivity.finish();
    }

    /**
     * The page is blanked and its history cleared, then the WebView is detached from its parent
     * before destroy. Setting the field to null stops every guarded callback above.
     */
    private void onDestroy(){
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Malformed JSON is printed and dropped with no share. On success the share is posted to the
     * WebView's thread, because this is reached from a bridge callback.
     */
    private void shareAdvertise(final String shareAdvertiseInfo){
        if (mContext == null || mWebView == null)return;
        final ShareAdvertise advertise;
        Gson gson = new GsonBuilder().create();
        try {
            advertise = gson.fromJson(shareAdvertiseInfo,ShareAdvertise.class);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtils.shareAdvertise((Activity) mContext,advertise);
                }
            });

        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
    }

    /**
     * A positive count opens the dialog with true and a callback that loads another reward video;
     * zero or less opens it with false and no callback. Nothing happens once the WebView is gone.
     */
    private void showGiftDialog(int num){
        if (mContext == null || mWebView == null)return;
        if (num > 0){
            ExcitationVideoDialog excitationVideoDialog = new ExcitationVideoDialog(mContext,true);
            excitationVideoDialog.show();
            excitationVideoDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onClickType(int clickType) {
                    //再看一个视频
                    RewardVideoManager.getInstance().loadRewardVideo(mWebView);
                }
            });

        }else {
            ExcitationVideoDialog excitationVideoDialog = new ExcitationVideoDialog(mContext,false);
            excitationVideoDialog.show();
        }
    }

    /**
     * Must run before initDatas and initEvents, which use mRlWeb and mRlRootView.
     */
    @Override
    protected void initView() {
        super.initView();
        mRlRootView = findViewById(R.id.rl_rootView);
        mRlWeb = findViewById(R.id.rl_web);
        mPbLoading = findViewById(R.id.pb_loading);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // A tap on the root layout dismisses the dialog, unless a child view consumes the tap.
        mRlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A dialog holds a single dismiss listener, so a caller setting its own would replace this
        // one and the WebView would no longer be destroyed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestroy();
            }
        });
    }
}
