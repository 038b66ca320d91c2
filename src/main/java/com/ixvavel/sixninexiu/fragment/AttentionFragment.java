/*
 * Shows the home-page follow tab: the user's followed anchors and recommended anchors in a
 * two-column grid, with a header panel, a login popup and a prompt to turn on push notifications.
 * A load runs two requests in a fixed order. loadFollowList fetches the user's follow summary into
 * myFollowItem, and only then does loadAttentionData fetch the follow and recommended lists and
 * rebuild displayList, which the adapter renders. Pull-to-refresh, the StateView retry, onResume
 * when needRefresh is set, and every successful login all restart this chain. hasLoadedData and
 * headerState carry over between loads and decide what each new response changes on screen.
 * toggleFollow sends a follow or unfollow request for an entry of recommendList and flips its
 * local follow flag on success.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.MoreAttentionAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AttentionRecommendedResultInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppCacheData;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.fragment.discovery.SubscribeLiveFragment;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginError;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ThirdPartyLoginHelper;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页--关注
 */

public class AttentionFragment extends BaseFragment3 implements View.OnClickListener, ThirdPartyLoginHelper.LoginCallback, StateView.OnRetryListener {

    /**
     * Inflated once in onCreateView and reused for the fragment's lifetime; onDestroyView detaches
     * it from its old container so it can be returned again.
     */
    private View rootView;
    private RelativeLayout pushFeaturesLayout;//推送功能未打开提示布局
    private RelativeLayout noDataLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout titleLayout;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Two spans per row; the span lookup set in initViews gives item types 0 and 2 one column each
     * and every other type the full row.
     */
    private GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
    private ExpandableListAdapter expandableAdapter = null;
    private MoreAttentionAdapter attentionAdapter;
    /**
     * Summary row (itemType 1) rebuilt by each loadFollowList response, both success and failure,
     * before loadAttentionData runs, so it is already set when that method appends it to the
     * follow list.
     */
    private AnchorInfo myFollowItem;
    private StateView stateView;
    /**
     * Stays false until a response with data arrives; while false, failures and empty results
     * replace the screen with a StateView state, and once true they leave the current list in
     * place.
     */
    private boolean hasLoadedData;
    /**
     * Read and cleared in onResume; when true, one reload runs without the pull-to-refresh
     * animation.
     */
    public static boolean needRefresh;
    private NotificationManagerCompat notificationCompat;
    /**
     * Header lifecycle: 0 means the header is not in the adapter; 1 and 2 mean it is, with the
     * no-follow panel or the login panel visible; a non-empty follow list removes it and resets
     * the state to 0.
     */
    private int headerState = 0;//0:未添加头布局,1:无关注且已登录,2:无关注且未登录
    private UMShareAPI shareApi;
    private Dialog loadingDialog;
    private int pageNumber = 0;


    //头布局
    private View headerView;
    private TextView headerLoginButton;
    //登录弹窗
    private View loginPopupView;
    /**
     * Created lazily by showLoginPopup; every login path dismisses it if it is showing, so a
     * successful login leaves no popup behind.
     */
    private PopupWindow loginPopup;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private LinearLayout popupCloseLayout;
    private LinearLayout weixinLoginButton;
    private LinearLayout qqLoginButton;
    private LinearLayout sinaLoginButton;
    private LinearLayout baiduLoginButton;

    /**
     * Holds the same AnchorInfo objects as the recommended part of the grid; toggleFollow indexes
     * into this list, so its position argument counts within the recommended entries, not within
     * the grid.
     */
    private List<AnchorInfo> recommendList = new ArrayList<>();//推荐主播列表
    /**
     * The adapter is built on this exact list, so loads clear and refill it in place instead of
     * assigning a new list; replacing the reference would leave the adapter showing stale data.
     */
    private List<AnchorInfo> displayList = new ArrayList<>();//最终显示的列表

    //检查用户打开推送功能
    private void updatePushFeatureVisibility() {
        // pushFeaturesLayout is only assigned near the end of initViews, so calls made earlier, or
        // made while detached, do nothing.
        if (getActivity() == null || pushFeaturesLayout == null) {
            return;
        }
        // Created on first use and reused on later checks.
        if (notificationCompat == null) {
            notificationCompat = NotificationManagerCompat.from(getActivity());
        }
        boolean areNotificationsEnabled = notificationCompat.areNotificationsEnabled(); // 检查通知是否已启用
        // The tip is hidden when notifications are on or when the stored closed flag is 1, which
        // the close button sets; for example, notifications off and flag 0 makes it visible.
        if (areNotificationsEnabled || AppCacheData.Companion.getInstance().getPushTipClosed() == 1) {
            pushFeaturesLayout.setVisibility(View.GONE); // 如果通知已启用，则不显示提示
        } else {
            pushFeaturesLayout.setVisibility(View.VISIBLE); // 如果通知未启用，则显示提示
        }
    }

    //刷新关注列表
    @Override
    public void onRefresh() {
        // The StateView retry comes through here and counts as a refresh, so on success the
        // pull-to-refresh header is also completed.
        loadFollowList(true);
    }

    public void dismissLoadingDialog() {


        // Does nothing when the dialog was never created or is already hidden, so every login
        // callback can call it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    //下拉刷新，滚动至顶部
    public void scrollToTopAndRefresh() {
        // Does nothing until initViews has created the views and the layout manager has been
        // attached.
        if (refreshLayout == null || recyclerView == null || recyclerView.getLayoutManager() == null)
            return;
        // Scrolling to position 0 first keeps the refresh header in view; autoRefresh then
        // triggers onRefreshBegin, which calls loadFollowList(true).
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    public void showLoadingDialog() {
        // The dialog is built only on the first call and shares its field with
        // showCancelableLoadingDialog, so whichever method runs first fixes cancelability for
        // every later show.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), NineShowApplication.appContext.getResources()
                    .getString(R.string.login_logining), false);
        }
        loadingDialog.show();
    }

    @Override
    public void XiaoMiLoginCallBack(int errorCode) {
        // 0 means success; that path moves to the UI thread before closing the dialog and starting
        // the server login with the stored uid.
        if (errorCode == 0) {
            // 处理登录成功后的逻辑
            getActivity().runOnUiThread(() -> {
                dismissLoadingDialog();
                thirdPartyLogin(this.getActivity(), NineShowApplication.xiaomiUid, null, "xiaomi", "");
            });
        } else {
            dismissLoadingDialog();
        }
    }

    public void showCancelableLoadingDialog() {
        // Same shared field as showLoadingDialog; if the non-cancelable dialog already exists, it
        // is reused as it is.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), NineShowApplication.appContext.getResources()
                    .getString(R.string.login_logining), true);
        }
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share API so authorizations started by authorizeWithUmeng can
        // complete; shareApi is assigned in initViews, so this relies on the view having been
        // created.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(String errorMessage) {
        // An empty or null message just closes the dialog without a toast.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(errorMessage))
            ToastUtils.showToast(getActivity(), errorMessage);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the popup's login buttons and the push-tip buttons; each login
        // action first checks isShortInterval so rapid repeated taps are dropped.
        switch (v.getId()) {
            case R.id.tv_regist:
                //注册
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // Started from the activity with request code 20, so the result goes to the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 20);

                break;
            case R.id.tv_login_bt: //登录按钮
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // Both fields are trimmed here; loginWithAccount validates them before any
                // request.
                loginWithAccount(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                break;
            case R.id.login_weixin: //微信登录按钮
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                ThirdPartyLoginHelper.authorizeWithUmeng(shareApi, getActivity(), SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.login_qq: //qq登录按钮
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                ThirdPartyLoginHelper.authorizeWithUmeng(shareApi, getActivity(), SHARE_MEDIA.QQ, this);
                break;

            case R.id.login_sina: //新浪微博登录
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                ThirdPartyLoginHelper.authorizeWithUmeng(shareApi, getActivity(), SHARE_MEDIA.SINA, this);
                break;
            case R.id.login_baidu: //百度登录
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // The callback closes the popup, then passes the returned openId, nickname and
                // avatar URL on to thirdPartyLogin.
                BaiduLoginHelper.getInstance(getActivity()).login(new BaiduLoginHelper.BaiduLoginCallback() {
                    @Override
                    public void baiduLoginCallBack(String openId, String nickName, String figureurl, String accessToken) {
                        if (loginPopup != null && loginPopup.isShowing()) {
                            loginPopup.dismiss();
                        }
                        thirdPartyLogin(getActivity(), openId, nickName, figureurl, "");
                    }

                    @Override
                    public void dialogDismiss() {
                    }
                });

                break;

            case R.id.ll_pop://登录关闭点击事件
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                break;
            //关闭开关
            case com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_close_push:
                // Storing 1 is what updatePushFeatureVisibility checks, so the tip stays hidden on
                // later resumes as well as now.
                AppCacheData.Companion.getInstance().setPushTipClosed(1);
                ViewUtils2.hideView(pushFeaturesLayout);
                break;
            //打开开关
            case com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_openpush:
                // Builds the intent by API level: 26 and up use the standard package extra; 21 to
                // 25 use the same action with package and uid extras; 19 opens the app details
                // page.
                Intent intent = new Intent();
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getActivity().getPackageName());
                    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                } else if (sdkVersion == Build.VERSION_CODES.KITKAT) {//4.4
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                } else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                }

                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A second onCreateView returns the cached root without inflating again or rerunning
        // initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ns_livehall_mainpage_list, container,
                    false);
            initViews(inflater);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root still belongs to the old container; a view that already has a parent
        // cannot be added to another, so it is removed here before being reused.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so it triggers exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            loadFollowList(false);
        }
        // Checked on every resume, because the user may have changed notification settings in
        // system settings opened from the tip.
        updatePushFeatureVisibility();
    }

    @Override
    public void qqCallBack(String uid, String nickname, String headimgurl) {
        // Callbacks that arrive after the fragment is detached are ignored.
        if (getActivity() != null) {
            thirdPartyLogin(getActivity(), uid, nickname, headimgurl, "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void sinaCallBack(String uid, String nickname, String headimgurl) {
        if (getActivity() != null) {
            thirdPartyLogin(getActivity(), uid, nickname, headimgurl, "");
        }
    }

    @Override
    public void wxLoginCallBack(String uid, String nickname, String headimgurl) {
        if (getActivity() != null) {
            thirdPartyLogin(getActivity(), uid, nickname, headimgurl, "");
        }
    }

    //获取用户关注和我的关注
    private void loadFollowList(final boolean isRefresh) {

        // The loading indicator appears only before the first successful load; later reloads keep
        // the current list visible.
        if (!hasLoadedData) {
            stateView.showLoading();
        }

        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // With no logged-in user, an empty UserBase supplies the token, so the request is still
        // sent.
        UserBase user = NineShowApplication.currentUser == null ? new UserBase() : NineShowApplication.currentUser;
        params.put("token", user.getToken());
        // Always asks for the first page of 10 entries of type 2; the summary row shows this page
        // and the count the server reports.
        params.put("page", 0);
        params.put("type", 2);
        params.put("pagesize", 10);
        client.request("https://api.liveshow.example/index.php/user/getUserFollowList", params, new JsonHttpResponseHandler<SubscribeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, SubscribeResultInfo result) {

                // Success and failure both build a fresh type-1 item and continue to
                // loadAttentionData; on failure or a null result the item has no count and no
                // list.
                myFollowItem = new AnchorInfo();
                myFollowItem.itemType = 1;
                if (result != null) {
                    myFollowItem.count = result.count;
                    myFollowItem.subscribeAnchorInfoList = result.getData();
                }

                loadAttentionData(isRefresh);
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                myFollowItem = new AnchorInfo();
                myFollowItem.itemType = 1;

                loadAttentionData(isRefresh);

            }
        });
    }

    private void loadAttentionData(final boolean isRefresh) {
        // Stops when detached, which also ends the chain, so the refresh header is not completed
        // in that case.
        if (getActivity() == null) return;

        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The token is added only when a user is logged in; guests send the request without one.
        UserBase user = NineShowApplication.currentUser;
        if (user != null) {
            user = NineShowApplication.currentUser == null ? new UserBase() : NineShowApplication.currentUser;
            params.put("token", user.getToken());
        }

        client.request("https://api.liveshow.example/channel/main/openFollow", params, new JsonHttpResponseHandler<AttentionRecommendedResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, AttentionRecommendedResultInfo result) {

                // Only refresh-started loads complete the pull-to-refresh header here; success
                // with a bad code still completes it.
                if (isRefresh) {
                    pageNumber = 1;

                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }

                }

                // A null result or a code other than 200 shows the empty state only before the
                // first load; after that, the current list stays as it is.
                if (result == null || result.getCode() != 200) {
                    if (!hasLoadedData) {
                        stateView.showEmpty(NineShowApplication.appContext
                                .getResources()
                                .getString(
                                        R.string.sv_show_no_anchor));
                    }

                } else {

                    if (result.getData() != null) {
                        hasLoadedData = true;
                        // Marks the first successful load; from here on, failures leave the list
                        // instead of replacing it with a StateView state.
                        stateView.showContent();

                        //判断是否有关注的人
                        if (result.getData().getFollow() != null && result.getData().getFollow().size() == 0) {

                            //判断是否登录
                            if (NineShowApplication.currentUser != null) {
                                if (headerState == 0) {
                                    headerState = 1;
                                    attentionAdapter.addHeaderView(headerView);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    loginLayout.setVisibility(View.GONE);
                                } else if (headerState == 2) {
                                    headerState = 1;
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    loginLayout.setVisibility(View.GONE);
                                }
                            } else {
                                if (headerState == 0) {
                                    headerState = 2;
                                    attentionAdapter.addHeaderView(headerView);
                                    noDataLayout.setVisibility(View.GONE);
                                    loginLayout.setVisibility(View.VISIBLE);
                                } else if (headerState == 1) {
                                    headerState = 2;
                                    noDataLayout.setVisibility(View.GONE);
                                    loginLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (result.getData().getFollow() != null && result.getData().getFollow().size() > 0) {
                            // Any followed anchors remove the header and reset the state to 0, so
                            // a later empty list adds it back.
                            attentionAdapter.removeHeaderView(headerView);
                            headerState = 0;
                        }

                        // The same AnchorInfo objects are kept here, so the type tags set below
                        // also apply to entries read through recommendList.
                        recommendList.clear();
                        recommendList.addAll(result.getData().getRecommend());
                        displayList.clear();


                        //设置类型
                        for (int i = 0; i < result.getData().getRecommend().size(); i++) {
                            result.getData().getRecommend().get(i).itemType = 2;
                        }

                        for (int i = 0; i < result.getData().getFollow().size(); i++) {
                            result.getData().getFollow().get(i).itemType = 0;
                        }

                        AnchorInfo recomedTitle = new AnchorInfo();
                        recomedTitle.itemType = 3;


                        // Grid order is followed anchors, summary row, title row, then recommended
                        // anchors. Example: 3 followed and 4 recommended give 3 + 1 + 1 + 4 = 9
                        // entries, with the recommended ones at positions 5 to 8.
                        result.getData().getFollow().add(myFollowItem);
                        result.getData().getFollow().add(recomedTitle);
                        LogUtils.logObjects("-----F" + result.getData().getFollow().size());
                        LogUtils.logObjects("-----R" + result.getData().getRecommend().size());
                        if (result.getData().getFollow().size() == 0) {
                            AnchorInfo anchorInfo = new AnchorInfo();
                            anchorInfo.itemType = 0;
                            result.getData().getFollow().add(anchorInfo);

                        } else {

                            displayList.addAll(result.getData().getFollow());
                        }
                        // When no recommendations arrive, nothing is added after the title row.
                        if (result.getData().getRecommend().size() == 0) {
                            AnchorInfo anchorInfo = new AnchorInfo();
                            anchorInfo.itemType = 2;
                            result.getData().getRecommend().add(anchorInfo);
                        } else {
                            displayList.addAll(result.getData().getRecommend());
                        }
                        // An exception from notifyDataSetChanged is printed and swallowed instead
                        // of ending the callback.
                        try {
                            attentionAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.logObjects("----notifyDataSetChanged");
                    } else {
                        if (!hasLoadedData) {
                            stateView.showEmpty(NineShowApplication.appContext
                                    .getResources()
                                    .getString(
                                            R.string.sv_show_no_anchor));
                        }
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {

                // Completed on every failure, whether or not the load started from a pull.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }

                // Before the first load, connectivity decides between the empty state and the
                // no-network state plus a toast; later failures leave the list unchanged and show
                // nothing.
                if (!hasLoadedData) {
                    if (NetworkUtils
                            .isNetworkAvailable()) {
                        stateView.showEmpty(NineShowApplication.appContext
                                .getResources()
                                .getString(
                                        R.string.sv_show_no_anchor));
                    } else {
                        ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                        stateView.showNoNetwork();
                    }
                }
            }
        });

    }


    @Override
    public String getPageName() {
        return "首页关注";
    }


    private void showLoginPopup(View parent) {
        // Inflated once and reused, so text typed into the fields stays between openings.
        if (loginPopupView == null) {
            loginPopupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_attention_login, null);

        }

        if (loginPopup == null) {
            // Full-screen and focusable so the fields can take keyboard input; ADJUST_RESIZE
            // shrinks the window to fit the keyboard, and the background drawable together with
            // outside-touchable lets a tap outside dismiss it.
            loginPopup = new PopupWindow(loginPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loginPopup.setFocusable(true);
            loginPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            loginPopup.setBackgroundDrawable(new BitmapDrawable());
            loginPopup.setOutsideTouchable(true);

            // Lookups and listeners run only when the popup is first created, so later openings
            // reuse the same views and handlers.
            popupCloseLayout = (LinearLayout) loginPopupView.findViewById(R.id.ll_pop);
            accountInput = (EditText) loginPopupView.findViewById(R.id.et_account);
            passwordInput = (EditText) loginPopupView.findViewById(R.id.et_pwd);
            registerButton = (TextView) loginPopupView.findViewById(R.id.tv_regist);
            loginButton = (TextView) loginPopupView.findViewById(R.id.tv_login_bt);
            weixinLoginButton = (LinearLayout) loginPopupView.findViewById(R.id.login_weixin);
            qqLoginButton = (LinearLayout) loginPopupView.findViewById(R.id.login_qq);
            sinaLoginButton = (LinearLayout) loginPopupView.findViewById(R.id.login_sina);
            baiduLoginButton = (LinearLayout) loginPopupView.findViewById(R.id.login_baidu);


            popupCloseLayout.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            weixinLoginButton.setOnClickListener(this);
            qqLoginButton.setOnClickListener(this);
            sinaLoginButton.setOnClickListener(this);
            baiduLoginButton.setOnClickListener(this);

        }



        // Shown at the bottom of the given parent's window.
        loginPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    private void initViews(LayoutInflater inflater) {

        //刷新布局
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrpFrameLayout);
        //recyclerview
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_expand_view);
        //绑定适配器
        attentionAdapter = new MoreAttentionAdapter(displayList);
        // Bound to displayList, which loadAttentionData refills in place.
        recyclerView.setAdapter(attentionAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 1 for types 0 and 2 and 2 for any other type, so two anchor cells share
                // a row while summary, title and any other row take a whole row.
                int itemViewType = attentionAdapter.getItemViewType(position);
                // 类型0和2占一列，其余占满一行
                if (itemViewType == 0 || itemViewType == 2) {
                    return 1;
                }
                return 2;
            }
        });

        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry comes from the adapter at that position; the two view IDs below
                // lead to different pages.
                AnchorInfo anchorInfo = (AnchorInfo) attentionAdapter.getItem(position);
                switch (view.getId()) {
                    // Entering a room requires login; if LoginChecker returns false, nothing else
                    // happens.
                    case R.id.parent: {
                        if (CommonUtils.isShortInterval()) return;
                        if (!LoginChecker.checkLogin(getActivity())) return;
                        CommonUtils.enterRoom(getContext(), anchorInfo);
                        anchorInfo.setEnterFrom(TabTitles.followTab);
                        UmengStatistics.onEvent("91136");
                    }
                    break;
                    // Opens the subscribe-live page inside SubPageActivity, which receives the
                    // fragment class as an extra.
                    case R.id.context_layout: {
                        if (CommonUtils.isShortInterval()) return;
                        Intent intent = new Intent(getActivity(), SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", SubscribeLiveFragment.class);
                        startActivity(intent);
                    }
                    break;

                }

            }
        });

        //stateview
        stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
        // The retry button routes to onRefresh, so it reloads the same way a pull does.
        stateView.setOnRefreshListener(this);

        //头布局显示与隐藏控制
        headerView = inflater.inflate(R.layout.ns_livehall_attention_list_head, null);
        noDataLayout = (RelativeLayout) headerView.findViewById(R.id.rl_nodata_attention);
        loginLayout = (RelativeLayout) headerView.findViewById(R.id.rl_login);
        titleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_title);
        headerLoginButton = (TextView) headerView.findViewById(R.id.tv_login_bt);
        // onActivityResult depends on this assignment for third-party authorization results.
        shareApi = UMShareAPI.get(getActivity());

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", SubscribeLiveFragment.class);
                startActivity(intent);
            }
        });

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login panel opens the shared login helper, not the popup from
                // showLoginPopup.
                CommonUtils.initLoginHelper(getActivity(), getString(R.string.login_dynam));
            }
        });
        refreshLayout.setPtrHandler(new PtrRefreshHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFollowList(true);

            }
        });
        // The first load starts while the view is being created; hasLoadedData is still false, so
        // the StateView shows loading.
        loadFollowList(false);

        // 引用布局容器
        pushFeaturesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_push_features);
        // 引用按钮
        RoundTextView openPushBtn = (RoundTextView) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_openpush);
        ImageView closePushBtn = (ImageView) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.messagecenter_tv_close_push);

        openPushBtn.setOnClickListener(this);
        closePushBtn.setOnClickListener(this);

        // The tip's visibility is set as soon as its views exist and is checked again on every
        // onResume.
        updatePushFeatureVisibility();  // 更新它的可见性
    }

    public void thirdPartyLogin(Context context, String openId, String userName,
                                String paltform, String ppwd) {

        // The popup closes before the request, so it stays closed even if the login fails.
        if (loginPopup != null && loginPopup.isShowing()) {
            loginPopup.dismiss();
        }

        LoginRequest.thirdPartyLoginWithNickname(getActivity(), openId, userName, paltform, ppwd, new LoginRequest.LoginCallback() {

            @Override
            public void success(Object success) {
                UserBase user = (UserBase) success;
                String applyTime = user.getApplytime();
                // An empty applytime with a non-null context shows a plain toast; a non-empty
                // applytime, or a null context, opens NotLoginDialog with that value instead.
                if (context != null && TextUtils.isEmpty(applyTime)) {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
                } else {
                    new NotLoginDialog(getActivity(), applyTime).show();
                }
                // Reloads the list after login so it reflects the new account's follows and header
                // state.
                loadFollowList(false);
            }

            @Override
            public void error(int error) {
                // Error 5201 is not shown; every other code goes to LoginError.
                if (error != 5201) {
                    LoginError.showError(context, error);
                }
            }

            @Override
            public void neterror(int error, String msg) {
                LoginError.showNetError(context, error, msg);
            }
        });
    }


    //收藏或取消关注
    public void toggleFollow(final int position) {
        // Guests trigger a login broadcast and no request is sent.
        if (NineShowApplication.currentUser == null) {
            BroadcastManager.getInstance()
                    .sendBroadcast("action_tabactivity_login");
            return;
        }

        // Positions at or beyond the end of recommendList are ignored.
        if (recommendList == null || position >= recommendList.size()) {
            return;
        }

        final AnchorInfo anchor = recommendList.get(position);
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", anchor.getUid());
        // identify is 2 when the anchor is currently followed and 1 otherwise; for example,
        // isfollow 1 sends 2.
        params.put("identify", (anchor.getIsfollow() == 1 ? 2 : 1));
        params.put("token", NineShowApplication.currentUser.getToken());

        client.request("https://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // Responses are dropped when parsing returned null or the activity is gone or
                // finishing.
                if (response == null || getActivity() == null || getActivity().isFinishing())
                    return;

                // Code 200 flips the local flag; 4403, 4404 and 4405 each have their own message;
                // any other code shows the server message or a fallback containing the code.
                if (response.getCode() == 200) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Only the values 0 and 1 are flipped; any other isfollow value is
                            // left unchanged.
                            if (anchor.getIsfollow() == 0) {
                                recommendList.get(position).setIsfollow(1);
                            } else if (anchor.getIsfollow() == 1) {
                                recommendList.get(position).setIsfollow(0);
                            }

                        }
                    });
                    ToastUtils.show(getActivity(), "关注成功！");
                } else if (4403 == response.getCode()) {
                    ToastUtils.show(getActivity(), "不是主播，无法关注！");
                } else if (4404 == response.getCode()) {
                    ToastUtils.show(getActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == response.getCode()) {
                    ToastUtils.show(getActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    String errorMsg = response.getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        // Example: code 500 with an empty message shows the fallback text ending
                        // in "= 500".
                        errorMsg = "关注失败！ 错误码 = " + response.getCode();

                    }
                    ToastUtils.show(getActivity(), errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                BaseResultInfo response = null;
                // Only JsonSyntaxException is caught; malformed JSON gives null, which onSuccess
                // then ignores.
                Gson gson = new GsonBuilder().create();
                try {
                    response = gson.fromJson(rawJsonData, BaseResultInfo.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
    }


    private void loginWithAccount(String account, String password) {
        // The validator returns 200 for acceptable input; any other value is an error code shown
        // through LoginError, and no request is sent.
        int error = LoginInputValidator.checkUsernameAndPassword(account, password);
        if (error != 200) {
            LoginError.showError(getActivity(), LoginInputValidator.checkUsernameAndPassword(account, password));
            return;
        }
        // The dialog opens before the request, and each of the three callbacks closes it.
        showLoadingDialog();
        LoginRequest.login(getActivity(), account, password, new LoginRequest.LoginCallback() {

            @Override
            public void success(Object success) {
                // Success closes the popup and the dialog, shows a toast, then reloads the follow
                // list for the new account.
                if (loginPopup != null && loginPopup.isShowing()) {
                    loginPopup.dismiss();
                }
                dismissLoadingDialog();
                ToastUtils.show(getActivity(), "登录成功");
                loadFollowList(false);
            }

            @Override
            public void error(int error) {
                dismissLoadingDialog();
                // As in thirdPartyLogin, error 5201 is not shown to the user.
                if (error != 5201) {
                    LoginError.showError(getActivity(), error);
                }
            }

            @Override
            public void neterror(int error, String msg) {
                // Network failures close the dialog and go to LoginError's network message with
                // the code and text.
                dismissLoadingDialog();
                LoginError.showNetError(getActivity(), error, msg);
            }
        });
    }

}
