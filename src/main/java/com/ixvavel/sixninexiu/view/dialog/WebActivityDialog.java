/*
 * Shows a bottom-sheet dialog that hosts a WebView loading an activity page from the activity
 * info's poster URL and bridges that page to native features. The static create builds and shows
 * the dialog, and the base dialog's hooks fill it in: initView looks up the containers, initDatas
 * builds, configures and wires the WebView, and initEvents hooks taps and dismissal. The page
 * calls back through a JavaScript object registered as "myFun", whose PageRouter overrides share
 * the WebView field, the activity info and the context with this dialog. Dismissing tears down the
 * WebView and nulls the field, so most callbacks check it for null first.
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
import android.text.TextUtils;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityDialog extends BaseBottomSheetDialog {
    private ActivityInformation mActivityinfo;
    private RoomInfo mRoomInfo;
    private WebView mWebView;
    private boolean isShowing = false;
    private Context mContext;
    private RelativeLayout mRlRootView;
    private ProgressBar mPbLoading;
    private RelativeLayout mRlWeb;
    /**
     * Chooses the sheet height fraction returned by setDialogHeight.
     */
    private boolean mIsLandScape;
    /**
     * Passed to CommonUtils.buildUserInfo to build the user info handed to the page.
     */
    private String mRoomId;

    /**
     * Only stores the arguments; no views exist yet, so nothing here may touch the WebView.
     */
    private WebActivityDialog(@NonNull Context context, ActivityInformation mActivityinfo, RoomInfo mRoomInfo, String roomId, boolean isScreen) {
        super(context);
        this.mContext = context;
        this.mActivityinfo = mActivityinfo;
        this.mRoomInfo = mRoomInfo;
        this.mRoomId = roomId;
        this.mIsLandScape = isScreen;
    }

    /**
     * The returned dialog is already showing, so callers can keep it to call bindPhoneUpdate
     * later.
     */
    public static WebActivityDialog create(Context context, ActivityInformation mActivityinfo, RoomInfo info, String roomId, boolean isScreen) {
        WebActivityDialog webActivityDialog = new WebActivityDialog(context, mActivityinfo, info, roomId, isScreen);

        webActivityDialog.show();

        return webActivityDialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_web_activity;
    }

    @Override
    protected float setDialogHeight() {
        // Landscape returns 0.7 and portrait returns 0.5.
        if (mIsLandScape) {
            return .7f;//全屏横屏模式
        }
        return .5f;
    }

    @Override
    protected boolean setIsSlide() {
        return false;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0f;
    }


    /**
     * Loading an empty page first stops the current content, and the view is detached from its
     * parent before destroy; nulling the field afterwards makes every later callback that checks
     * it return early.
     */
    private void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

    }


    @Override
    protected void initView() {
        super.initView();
        mRlRootView = findViewById(R.id.rl_rootView);
        mRlWeb = findViewById(R.id.rl_web);
        mPbLoading = findViewById(R.id.pb_loading);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initDatas() {
        super.initDatas();

        // Fixing the container width to the screen's short side keeps the page the same width in
        // landscape and portrait.
        ViewGroup.LayoutParams layoutParams = mRlWeb.getLayoutParams();
        layoutParams.width = NineShowApplication.getScreenShortSide(mContext);
        mRlWeb.setLayoutParams(layoutParams);

        final RelativeLayout.LayoutParams mWebParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWebView = new WebView(mContext);
        mWebView.setClickable(true);
        mWebView.setLayoutParams(mWebParams);
        // The rule is added to the same params object already set on the view, so it still applies
        // and keeps the WebView at the bottom of its container.
        mWebParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRlWeb.addView(mWebView, mWebParams);

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        //传递解析后的用户信息去h5
        final HtmlUserInfo htmlUserInfo = CommonUtils.buildUserInfo(mRoomId);
        // The anchor uid is added only when room info was given; otherwise the page gets the user
        // info without it.
        if (mRoomInfo != null) htmlUserInfo.setAnchorUid(mRoomInfo.getArtistuid());

        WebSettings settings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则WebBiew必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //5.0http超链接
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        //处理webView背景色黑色问题
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // The same poster URL is the reference host in shouldOverrideUrlLoading, so in-page links
        // to other hosts leave the WebView.
        String url = mActivityinfo.getPosterurl();
        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Returns early when the page finishes after the dialog was dismissed and the
                // WebView destroyed.
                if (mWebView == null) return;
                // Only for an activity whose name equals this literal, the dialog becomes
                // non-cancelable and is resized to the page's height; the measure is posted so it
                // runs after the page has been laid out.
                if (mActivityinfo != null && TextUtils.equals(mActivityinfo.getActivity_name(), "喵喵雨")) {
                    setCanceledOnTouchOutside(false);
                    setCancelable(false);
                    mWebView.post(() -> {
                        // A spec of 0 is UNSPECIFIED with size 0, so the WebView reports the full
                        // height its content wants.
                        mWebView.measure(0,0);
                        int measuredHeight = mWebView.getMeasuredHeight();
                        resetDialogHeight(measuredHeight);
                        Log.i("zzz", "measuredHeight=" + measuredHeight);
                    });
                }
                // Color 0 is fully transparent, replacing the near-transparent argb(1,0,0,0) used
                // while loading.
                mPbLoading.setVisibility(View.GONE);
                mWebView.setBackgroundColor(0);

                mRlWeb.setBackgroundColor(0);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When the link's host differs from the poster URL's host, the link is handed to
                // the system with ACTION_VIEW and true keeps the WebView from loading it; a
                // failure to start an activity is only printed.
                if (!Uri.parse(mActivityinfo.getPosterurl()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                if (mWebView != null) {
                    mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                }
                // Same-host links load inside the WebView, with the loading background restored
                // first.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // PageRouter takes the context cast to Activity, so this dialog needs an Activity context,
        // plus the room id from the built user info as a string.
        WebViewInterface webViewInterface = new WebViewInterface(mContext, htmlUserInfo, new PageRouter((Activity) mContext, String.valueOf(htmlUserInfo.getRid()), 2) {
            @Override
            public void doShareavascript(String info) {
                shareAdvertise(info);
            }

            @Override
            public void backLoadUrl(String url) {

                Log.e("backLoadUrl", "backLoadUrl: " + url);
                if (mWebView == null) return;
                // Calls from the JavaScript interface arrive off the UI thread, so the load is
                // posted to the WebView's thread.
                mWebView.post(new Runnable() {
                    @Override

                    public void run() {
                        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

                        mWebView.loadUrl(url);
                    }
                });
            }

            @Override
            public void resetWebViewBackground() {

                if (mWebView == null) return;

                mWebView.setBackgroundColor(0);
            }

            @Override
            public void bindMobile() {
                super.bindMobile();
                AccountBindPhoneActivity.Companion.startActivity(mContext, 0);
            }

            @Override
            public void startAdvertise(String title, String url) {
                AdvertiseActivity.start(getContext(), false, url);
            }

            @Override
            public void pushWebview(String url) {
                super.pushWebview(url);
                AdvertiseActivity.start(mContext, false, url);
            }

            @Override
            public void closeWebViewPage() {
                // Dismissing also runs onDestroy through the dismiss listener set in initEvents.
                WebActivityDialog.this.dismiss();
            }

            @Override
            public String getSweetHandShowGuide() {
                // The resize runs only when the activity info's web view height is positive; the
                // return value is always the JSON of the three stored guide values.
                if (mActivityinfo.getWebViewHeight() > 0) {
                    mWebView.post(() -> {
                        mWebView.measure(0,0);
                        int measuredHeight = mWebView.getMeasuredHeight();
                        resetDialogHeight(measuredHeight);
                        Log.i("zzz", "measuredHeight=" + measuredHeight);
                    });
                }
                LogUtil.error("js获取信息");
                SweetHandGuideBean sweetHandGuideBean = new SweetHandGuideBean(AppPrefs.getInstance().getFirstSweetHand(), AppPrefs.getInstance().getFirstSweetHandRank(), AppPrefs.getInstance().getSweetHandTodayRemind());
                Gson gson = new Gson();
                return gson.toJson(sweetHandGuideBean);
            }

            @Override
            public void setSweetHandGuide(String jsonGuideJson) {
                // optInt yields 0 for a missing key, so a missing key stores 0 while -1 leaves the
                // stored value alone; for example {"isNew":1,"todayNum":-1} stores isNew 1 and
                // explainNum 0 and keeps todayNum. Invalid JSON is printed and nothing is stored.
                int isNew, explainNum, todayNum;
                try {
                    JSONObject jsonObject = new JSONObject(jsonGuideJson);
                    isNew = jsonObject.optInt("isNew");
                    explainNum = jsonObject.optInt("explainNum");
                    todayNum = jsonObject.optInt("todayNum");
                    if (isNew != -1) {
                        AppPrefs.getInstance().setFirstSweetHand(isNew);
                    }
                    if (explainNum != -1) {
                        AppPrefs.getInstance().setFirstSweetHandRank(explainNum);
                    }
                    if (todayNum != -1) {
                        AppPrefs.getInstance().setSweetHandTodayRemind(todayNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void goQuicklyPay() {
                // Nothing happens unless the context is an Activity; the payment dialog is opened
                // on the UI thread and its callback reloads the page if the WebView still exists.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(() -> ZhiFuFastCDialog.Companion.show(mContext, () -> {
                        if (mWebView != null) mWebView.reload();
                    }));
                }
            }
        });

        // The page reaches every override above through the global object named "myFun".
        mWebView.addJavascriptInterface(webViewInterface, "myFun");
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // A tap on the root layout outside the web content closes the dialog.
        mRlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Teardown is tied to dismissal, so every path that dismisses the dialog destroys the
        // WebView.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestroy();
            }
        });
    }

    public void setUserMiaoRepertoryIsShowing(boolean iss) {
        isShowing = iss;
    }

    /**
     * Returns early once the WebView is gone; malformed JSON is printed and nothing is shared,
     * otherwise the share is posted to the WebView's thread because this is reached from the
     * page's interface call.
     */
    private void shareAdvertise(final String info) {
        if (mContext == null || mWebView == null)
            return;
        Gson gson = new GsonBuilder().create();
        try {
            final ShareAdvertise shareAdvertise = gson.fromJson(info, ShareAdvertise.class);

            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ShareUtils.shareAdvertise((Activity) mContext, shareAdvertise);
                }
            });

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads so the page sees the new phone binding; does nothing after dismissal.
     */
    public void bindPhoneUpdate() {
        if (mWebView != null) mWebView.reload();
    }


    /**
     * Sets both the sheet container height and the peek height to the given pixels, so the sheet
     * opens fully at that size; a measured 900 px gives a 900 px container peeking at 900 px.
     */
    private void resetDialogHeight(int heightPx) {
        View parentBg = getWindow().findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParamsC = parentBg.getLayoutParams();
        layoutParamsC.height = heightPx;
        parentBg.setLayoutParams(layoutParamsC);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parentBg);
        behavior.setPeekHeight(heightPx);
    }
}
