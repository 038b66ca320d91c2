/*
 * Hosts a help-center web page inside a WebView and surrounds it with native controls: a back
 * button, an online feedback entry, phone and QQ contact buttons, and a "was this helpful" rating.
 * createContentView binds the views in initView, then initEvents wires the listeners, configures
 * and loads the WebView, starts two network requests and restores saved rating records from
 * ConfigPrefs. onPageFinished sorts each loaded URL into home, problem detail, search or list, or
 * other, and updates inProblemPage, currentUrl and historyDepth; both back handlers read these to
 * restore the bottom bars. The agent list fetched in broadcastManager supplies the phone number,
 * the QQ gate in setupBackButton and the contact page opened from JavaScript.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ServiceCenterActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;
import com.ixvavel.sixninexiu.bean.ServiceHelpBean;
import com.ixvavel.sixninexiu.bean.ServiceqqResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AbstractCallbacks;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.WebViewJsBridge;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the click listeners, the WebView callbacks and the network
 * callbacks, so page state set in onPageFinished is what the buttons later act on.
 */
public class ServiceHelperFragment extends BaseFragment {

    private TextView titleView;
    private TextView feedbackText;
    private RippleImageButton backButton;
    private WebView webView;
    private LinearLayout detailsBottomLayout;
    private View turnButton;
    private TextView luckText;
    private View pageView;
    private ImageView qqImage;
    private ImageView callImage;
    private ConstraintLayout outLayout;
    private TextView onlineServiceText;
    private TextView onlineTimeText;
    private LinearLayout helperBottomLayout;
    private RelativeLayout turnLayout;
    /**
     * Set to true by onPageFinished on detail, search and list pages and to false on the home page
     * or other pages; the back handlers check it to decide whether to reset the rating bar.
     */
    private boolean inProblemPage = false;//是否在问题相关页面
    /**
     * Posted to by broadcastManager to fetch the contact agents.
     */
    private String recruitQqUrl = "https://api.service.example/common/getRecruitQQ";
    /**
     * Refilled in place on each successful agent response, so it stays empty until the first
     * response arrives.
     */
    private List<ServiceAgentInfo> agentList = new ArrayList<>();
    /**
     * First entry of agentList; it stays null until the agent response arrives, and while null
     * setupBackButton returns without doing anything.
     */
    private ServiceAgentInfo firstAgent; //商务qq信息
    /**
     * Becomes 1 only when the feedback-status response reports status 1; the back handlers show
     * the feedback entry again at depth 0 only in that case.
     */
    private int feedbackEnabled = 0;
    /**
     * Incremented in onPageFinished for each detail, search or list page and decremented on each
     * in-page back step; 0 means the user has returned to where counting began.
     */
    private int historyDepth = 0; //记录webview历史层数
    /**
     * Holds the last non-empty phone found in agentList and stays null until the agent response
     * arrives.
     */
    private String agentPhone;
    /**
     * Starts as the home page that is loaded first; onPageFinished later overwrites it with the
     * last detail, search or list URL, and the rating and contact buttons read the problem id from
     * it.
     */
    private String currentUrl = "https://www.service.example/mobileapp/mobile_customer/index";
    /**
     * Records of problems rated helpful, each with the time it was rated; it is restored from a
     * JSON preference and written back after each rating click, and stays null when nothing has
     * been saved.
     */
    private ArrayList<ServiceHelpBean> helpList;
    /**
     * Together with pageTitle, throttles title updates to one every 500 ms, as shown in
     * onReceivedTitle.
     */
    private boolean titleUpdateAllowed = true;
    private String pageTitle;

    /**
     * Dereferences every view bound in initView, so it must run after initView, as
     * createContentView does.
     */
    private void initEvents() {
        feedbackText.setText("在线反馈");
        feedbackText.setTextColor(ContextCompat.getColor(getActivity(), R.color.my_text_color));
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(NineShowApplication.appContext, "加载中...");
                CommonUtils.initFeedback();
                FeedbackAPI.openFeedbackActivity();
            }
        });
        // Kept hidden at first; checkFeedbackStatus makes it visible once the server reports
        // feedback as enabled.
        feedbackText.setVisibility(View.GONE);
        titleView.setText("客服中心");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView history while there is any; otherwise it closes
                // the host activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    // Leaving a detail page: hide the detail bar and the thank-you text, stop its
                    // fill-after animation, show the rating layout again and put the text back at
                    // the bottom with zero margins, undoing the centering done in onPageFinished
                    // and the raise from showLuckAnimation.
                    if (inProblemPage) {
                        detailsBottomLayout.setVisibility(View.GONE);
                        luckText.setVisibility(View.GONE);
                        luckText.clearAnimation();
                        turnLayout.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) luckText.getLayoutParams();
                        marginParams.gravity = Gravity.BOTTOM;
                        marginParams.setMargins(0, 0, 0, 0);
                        luckText.setLayoutParams(marginParams);
                    }
                    // Pairs with the increments in onPageFinished; on reaching 0 the feedback
                    // entry comes back, but only if the server enabled it.
                    historyDepth--;
                    if (historyDepth == 0) {
                        if (feedbackEnabled == 1) {
                            feedbackText.setVisibility(View.VISIBLE);
                        }
                    }
                    // goBack loads the previous page asynchronously, so at this point
                    // inProblemPage still describes the page being left; onPageFinished updates it
                    // once the earlier page finishes loading.
                    if (!inProblemPage) {
                        detailsBottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    // getActivity returns null once the fragment is detached, so the finish is
                    // skipped in that state.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialer with the agent phone, then reports the contact as type "2" with
                // no problem id.
                UmengStatistics.onEvent("999082");
                callPhone(agentPhone);
                markHelpValid("2", null);
            }
        });
        qqImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agent QQ chat, subject to the wealth-level gate in setupBackButton,
                // and then reports type "2".
                setupBackButton();
                UmengStatistics.onEvent("999081");
                markHelpValid("2", null);
            }
        });
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupBackButton();
                UmengStatistics.onEvent("999081");
                // The check is a plain substring test, so a URL that has "id" only in its path
                // passes it, and getQueryParameter then yields null.
                if (currentUrl.contains("id")) {
                    // The id is read from the "id" query parameter, as in onPageFinished.
                    String problemId = Uri.parse(currentUrl).getQueryParameter("id");
                    markHelpValid("2", problemId);
                }
            }
        });
        //加载在线客服URL
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //开启js功能
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//设置自适应屏幕
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setAppCacheEnabled(true);//开启缓存
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);//存储表单数据
        settings.setBlockNetworkImage(false);//嵌入网络图片关闭
        // Mixed-content mode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //网络图片支持
        }
        // Parsed once from the home URL before currentUrl is reassigned; shouldOverrideUrlLoading
        // compares every link against this fixed host and scheme.
        final Uri homeUri = Uri.parse(currentUrl);
        webView.loadUrl(currentUrl);
        // Exposed to page JavaScript as "myFun": onStart steps the page back, onStop opens the
        // contact screen with the agent list, and onReset does nothing.
        webView.addJavascriptInterface(new WebViewJsBridge(new AbstractCallbacks() {
            @Override
            public void onStart() {
                //返回上一页
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });

            }

            @Override
            public void onStop() {
                //跳转联系客服
                Intent intent = new Intent(getActivity(), ServiceCenterActivity.class);
                // The cast works because ArrayList is Serializable; the list is empty if the agent
                // response has not arrived yet.
                intent.putExtra("ServiceAgentInfo", (Serializable) agentList);
                getActivity().startActivity(intent);
            }

            @Override
            public void onReset() {

            }
        }), "myFun");

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so a single press steps back once instead of once
                // for the down event and again for the up event.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                    //表示按返回键
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (inProblemPage) {
                            detailsBottomLayout.setVisibility(View.GONE);
                            luckText.setVisibility(View.GONE);
                            luckText.clearAnimation();
                            turnLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) luckText.getLayoutParams();
                            marginParams.gravity = Gravity.BOTTOM;
                            marginParams.setMargins(0, 0, 0, 0);
                            luckText.setLayoutParams(marginParams);
                        }
                        historyDepth--;
                        if (historyDepth == 0) {
                            if (feedbackEnabled == 1) {
                                feedbackText.setVisibility(View.VISIBLE);
                            }
                        }
                        if (!inProblemPage) {
                            detailsBottomLayout.setVisibility(View.GONE);
                        }
                        // Consuming the key keeps the activity from closing while the page still
                        // has history; returning false when there is no history lets the key reach
                        // the activity's normal back handling.
                        return true;
                    }
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            //重写WebViewClient类中的shouldOverrideUrlLoading()方法。拦截网页的加载,从新加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (homeUri.getHost() != null && homeUri.getHost().equalsIgnoreCase(target.getHost())
                        && homeUri.getScheme() != null && homeUri.getScheme().equalsIgnoreCase(target.getScheme())) {
                    view.loadUrl(url);//从新加载当前页面
                    return true;
                }
                //其他站点的链接交给系统打开
                try {
                    // An ACTION_VIEW intent lets another app open the link; when no app can handle
                    // it, the exception is caught and only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, target);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Both branches return true, so the WebView never loads a URL by itself; same-site
                // links are loaded through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Matches by suffix, so a home URL followed by a query string is not treated as
                // the home page.
                if (s.endsWith("mobile_customer/index")) {
                    //如果是主页
                    ViewUtils2.show(helperBottomLayout);
                    inProblemPage = false;
                } else
                    ViewUtils2.hide(helperBottomLayout);
                // Detail pages carry "problemText" in their URL; these show the rating bar.
                if (s.contains("problemText")) {
                    detailsBottomLayout.setVisibility(View.VISIBLE);
                    if (s.contains("id")) {
                        // The id is read from the "id" query parameter: "?id=123&type=1" yields
                        // "123".
                        String problemId = Uri.parse(s).getQueryParameter("id");
                        Long expireTime = 0L;
                        boolean has = false;
                        if (helpList != null) {
                            // The loop does not break, so when several records share the id, the
                            // last one's time is used.
                            for (int i = 0; i < helpList.size(); i++) {
                                ServiceHelpBean serviceHelpBean = helpList.get(i);
                                if (TextUtils.equals(problemId, serviceHelpBean.getId())) {
                                    //已经反馈过
                                    has = true;
                                    expireTime = serviceHelpBean.getTime();
                                }
                            }
                        }
                        // 24*60*60*1000 is 86,400,000 ms, which fits in an int. A problem rated at
                        // time T and opened again at T+3h shows the centered thank-you text
                        // instead of the rating buttons; at T+25h the rating layout is left as it
                        // is.
                        if (has && System.currentTimeMillis() - expireTime < 24 * 60 * 60 * 1000) {
                            FrameLayout.LayoutParams marginParams = (FrameLayout.LayoutParams) luckText.getLayoutParams();
                            marginParams.gravity = Gravity.CENTER;
                            luckText.setLayoutParams(marginParams);
                            luckText.setVisibility(View.VISIBLE);
                            turnLayout.setVisibility(View.GONE);
                        }
                    }
                    inProblemPage = true;
                    if (s.contains("type")) {
                        // Takes the text after the first "type": "?id=5&type=0" gives "=0", which
                        // hides the contact layout and the detail bar, while "type=1" shows the
                        // contact layout.
                        String typePart = s.split("type")[1];
                        if (typePart != null && typePart.contains("=0")) {
                            outLayout.setVisibility(View.GONE);
                            detailsBottomLayout.setVisibility(View.GONE);
                        } else {
                            outLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Kept so that the rating and contact buttons can later read the problem id of
                    // this page.
                    currentUrl = s;
                    historyDepth++;//记录当前深度
                    feedbackText.setVisibility(View.GONE);
                } else if (s.contains("search") || s.contains("problemList")) {
                    if (s.contains("search")) {
                        UmengStatistics.onEvent("999080");
                    }
                    detailsBottomLayout.setVisibility(View.GONE);
                    inProblemPage = true;
                    feedbackText.setVisibility(View.GONE);
                    historyDepth++;
                    currentUrl = s;
                } else {
                    // Other pages reset the flag and hide the detail bar but leave historyDepth
                    // and currentUrl unchanged.
                    inProblemPage = false;
                    detailsBottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load rather than continuing with it.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, final String s) {
                // The newest title is always stored. When no delay is pending, one is scheduled
                // and further scheduling is blocked, so titles that arrive within the 500 ms only
                // replace pageTitle. For example, A arrives at 0 ms and B at 200 ms, and B is
                // shown at 500 ms. The null check tests the title that opened the window, while
                // the text shown is the latest one.
                pageTitle = s;
                if (titleUpdateAllowed) {
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleUpdateAllowed = true;
                            if (s != null) {
                                titleView.setText(pageTitle);
                            }
                        }
                    }, 500);
                    titleUpdateAllowed = false;
                }

            }
        });
        // Both requests run asynchronously; their results arrive later through callbacks that
        // update the feedback entry and the agent fields.
        checkFeedbackStatus();
        broadcastManager();
        // turnButton and turnLayout are bound to the same view id, so the click target is also the
        // layout that is animated away.
        turnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentUrl.contains("id")) {
                    // The id is read from currentUrl, which relies on it holding the last problem
                    // page recorded in onPageFinished.
                    String problemId = Uri.parse(currentUrl).getQueryParameter("id");
                    // Reports the problem as helpful with type "1", then records the time it was
                    // rated: an existing record is refreshed, otherwise a new one is appended, and
                    // the list is created when it is null or empty.
                    markHelpValid("1", problemId);
                    if (helpList != null && helpList.size() > 0) {
                        boolean hasId = false;
                        for (int i = 0; i < helpList.size(); i++) {
                            if (TextUtils.equals(problemId, helpList.get(i).getId())) {
                                helpList.get(i).setTime(System.currentTimeMillis());
                                hasId = true;
                                break;
                            }
                        }
                        if (!hasId) {
                            ServiceHelpBean bean = new ServiceHelpBean();
                            bean.setId(problemId);
                            bean.setTime(System.currentTimeMillis());
                            helpList.add(bean);
                        }
                    } else {
                        helpList = new ArrayList<>();
                        ServiceHelpBean bean = new ServiceHelpBean();
                        bean.setId(problemId);
                        bean.setTime(System.currentTimeMillis());
                        helpList.add(bean);
                    }
                }
                // Saved even when currentUrl has no "id"; onPageFinished reads these records to
                // show the thank-you text within a day, and the next visit restores them at the
                // end of initEvents.
                String helpJson = GsonUtil2.toJson(helpList);
                ConfigPrefs.getInstance().setSaveServiceHelp(helpJson);
                AnimationSet turnoutAnim = new AnimationSet(true);
                // Slides the rating layout 44dp up while fading it out over 400 ms, then hides it
                // and starts showLuckAnimation.
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -DensityUtils.dp2px(getActivity(), 44f));

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                turnoutAnim.addAnimation(animation);
                turnoutAnim.addAnimation(alphaAnimation);
                turnoutAnim.setDuration(400);
                turnLayout.startAnimation(turnoutAnim);
                // The listener is attached right after startAnimation; the animation begins only
                // on the next drawn frame, so its start and end callbacks still fire.
                turnoutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        turnLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        turnLayout.setVisibility(View.GONE);
                        showLuckAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
        // Restores the saved ratings; a TypeToken supplies the generic list type, which a plain
        // class literal cannot express.
        String helpString = ConfigPrefs.getInstance().getSaveServiceHelp();
        if (!TextUtils.isEmpty(helpString)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ServiceHelpBean>>() {
            }.getType();
            helpList = gson.fromJson(helpString, listType);
        }
    }

    /**
     * 判断是否开启在线反馈
     */
    private void checkFeedbackStatus() {
        HttpClient2 client = HttpClient2.getInstance();
        // Only the raw response text is parsed, and the typed obj is ignored. Code 200 with
        // data.status 1 enables feedback, while any other result or a failure leaves it hidden.
        client.get("https://api.service.example/api/help/getFeedbackStatus", null, new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, BaseResultInfo obj) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                int stateOpen = data.optInt("status");
                                if (stateOpen == 1) {
                                    feedbackText.setVisibility(View.VISIBLE);
                                    feedbackEnabled = 1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
        // A pending remind flag is broadcast once and then cleared, so later calls do not send it
        // again.
        if (AppPrefs.getInstance().isMineRemindPending()) {
            BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
            AppPrefs.getInstance().setMineRemindPending(false);
        }
    }

    private void showLuckAnimation() {
        AnimationSet turninAnim = new AnimationSet(true);
        // Raises the thank-you text 12dp while fading it in over 400 ms; fill-after keeps it at
        // the raised position after the animation ends, until the back handlers clear the
        // animation.
        TranslateAnimation turninAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -DensityUtils.dp2px(getActivity(), 12f));
        AlphaAnimation turninAlphaAnimation = new AlphaAnimation(0, 1);
        turninAnim.addAnimation(turninAnimation);
        turninAnim.addAnimation(turninAlphaAnimation);
        turninAnim.setDuration(400);
        luckText.startAnimation(turninAnim);
        turninAnim.setFillAfter(true);
        turninAnim.setFillEnabled(true);
        turninAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                luckText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the fragment's base class is left to attach the returned
        // view.
        pageView = inflater.inflate(R.layout.fragment_servicehelper, null);

        // initView must come first, because initEvents uses the fields that it sets.
        initView();
        initEvents();
        return pageView;
    }

    private void initView() {
        titleView = pageView.findViewById(R.id.title);
        feedbackText = pageView.findViewById(R.id.right_tv);
        backButton = pageView.findViewById(R.id.service_left_btn);
        webView = pageView.findViewById(R.id.helperservice_web);
        detailsBottomLayout = pageView.findViewById(R.id.detailsservice_ll_bottom);
        helperBottomLayout = pageView.findViewById(R.id.helperservice_ll_bottom);
        turnLayout = pageView.findViewById(R.id.helperservice_ll_turn);
        // Bound to the same view id as turnLayout.
        turnButton = pageView.findViewById(R.id.helperservice_ll_turn);
        luckText = pageView.findViewById(R.id.helperservice_tv_luck);
        qqImage = pageView.findViewById(R.id.helperservice_onserviceqq);
        callImage = pageView.findViewById(R.id.helperservice_onservciecall);
        outLayout = pageView.findViewById(R.id.helperservice_cl_out);
        onlineServiceText = pageView.findViewById(R.id.helperservice_tv_onlineservice);
        onlineTimeText = pageView.findViewById(R.id.helperservice_tv_onlinetime);
    }

    public void broadcastManager() {
        // parseResponse maps the JSON to ServiceqqResult and returns null on malformed JSON, and
        // the null check in onSuccess then skips it. Failures are ignored, which leaves the agent
        // fields as they were.
        HttpClient.getInstance().post(recruitQqUrl, new BaseJsonHttpResponseHandler<ServiceqqResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ServiceqqResult response) {
                if (response != null && response.getCode() == 200) {
                    if (response.getData() != null) {
                        agentList.clear();
                        agentList.addAll(response.getData());
                        if (agentList.size() > 0) {
                            // The loop keeps overwriting agentPhone, so the last agent with a
                            // phone wins; firstAgent is always index 0, whether or not that agent
                            // has a phone.
                            for (ServiceAgentInfo item : agentList) {
                                if (!TextUtils.isEmpty(item.getPhone())) {
                                    agentPhone = item.getPhone();
                                }
                            }
                            firstAgent = agentList.get(0);
                        }
                    }
                }
            }

            @Override
            protected ServiceqqResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                ServiceqqResult serviceqqResult = null;
                try {
                    serviceqqResult = gson.fromJson(rawJsonData, ServiceqqResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return serviceqqResult;
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                  ServiceqqResult errorResponse) {
            }
        });
    }

    public void setupBackButton() {
        // Opens the first agent's QQ chat, gated by wealth level. With a limit of 5, a user at
        // level 3 or a logged-out user gets a toast naming level 5, while a user at level 5 opens
        // the chat. A limit of 0 or less opens the chat directly.
        if (firstAgent == null) {
            return;
        }
        int limit_level = firstAgent.getLimit_level();
        if (limit_level > 0) {
            UserBase userBase = NineShowApplication.currentUser;
            if (userBase != null) {
                if (userBase.getWealthlevel() < limit_level) {
                    CommonUtils.showToast(getString(R.string.service_qq_notice, "" + firstAgent.getLimit_level()));
                } else {
                    CommonUtils.openQqChat(getActivity(), firstAgent.getQq());
                }
            } else {
                CommonUtils.showToast(getString(R.string.service_qq_notice, "" + firstAgent.getLimit_level()));
            }

        } else {
            CommonUtils.openQqChat(getActivity(), firstAgent.getQq());
        }
    }

    /**
     * 标记帮助是否有效
     */
    private void markHelpValid(String type, String id) {
        // The rating button passes type "1" with the problem id, and the contact buttons pass "2",
        // with the id taken from currentUrl or null. The response is ignored in both outcomes.
        HttpClient2 client = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        params.put("type", type);
        client.post("https://api.service.example/api/help/setValid", params,
                new ResponseCallback<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String response, BaseResultInfo obj) {
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }


    //拨打电话（跳转到拨号界面，用户手动点击拨打）
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }


}
