/*
 * Shows a paged list of anchors that a user follows, fetched from a remote follow-list endpoint
 * and bound to AttentionAdapter3 inside a pull-to-refresh layout. onCreateView reads the hosting
 * activity's intent extras to decide whether the list belongs to the signed-in user and whether it
 * was opened from the message list. It sets the adapter modes from those flags and then triggers
 * the first load. Refresh and load-more both go through loadAnchors, which shares pageIndex and
 * anchorList with the response callbacks. Row actions come back through onFollowClick, which asks
 * for confirmation in two dialogs before unfollowing, and through onLiveRemindToggle, which posts
 * the new reminder state and updates one row on success.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AttentionAdapter3;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the adapter as both the follow-click and the live-remind listener, so
 * every row action in the list ends up in one of the two overrides below.
 */
public class AttentionAnchorFragment extends BaseFragment3 implements AttentionAdapter3.OnFollowClickListener, AttentionAdapter3.OnLiveRemindListener {

    private View rootView;
    private RecyclerView recyclerView;
    private AttentionAdapter3 adapter;
    private List<AttentionAnchorBean.AnchorInfo> anchorList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the next page to request: it is reset to 0 on pull-to-refresh and incremented after
     * each successful response that carries data, so after the first page it is 1.
     */
    private int pageIndex = 0;
    /**
     * Assigned only when the intent has extras; otherwise it keeps its default of false, and the
     * adapter actions stay off.
     */
    private boolean isOwnProfile;
    /**
     * Stays null when the intent carries no extras, and is then passed as the uid request
     * parameter as it is.
     */
    private String targetUid;
    private StateView stateView;
    
    // 从消息列表进入时为 false
    private boolean showLiveRemindSwitch = true;






    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a later onCreateView on the same instance returns it
        // without rebuilding views or reloading the list.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
            // 通过 targetUid 判断是否是自己的主页
            Bundle arg = getActivity().getIntent().getExtras();
            if (null != arg) {
                // Falls back to "0" when the uid extra is missing.
                targetUid = arg.getString("uid","0");
                // 检查 targetUid 是否与当前登录用户的 uid 一致
                if (null != NineShowApplication.currentUser && TextUtils.equals("" + NineShowApplication.currentUser.getUid(), targetUid)) {
                    isOwnProfile = true;
                } else {
                    isOwnProfile = false;
                }

                // Only a type extra equal to "MessageList" shows the title bar and clears
                // showLiveRemindSwitch; further down, that flag switches the adapter into follow
                // mode.
                if (!TextUtils.isEmpty(arg.getString("type")) && TextUtils.equals(arg.getString("type"), "MessageList")) {
                    RelativeLayout title_layout = rootView.findViewById(R.id.title_layout);
                    title_layout.setVisibility(View.VISIBLE);
                    TextView title = rootView.findViewById(R.id.title);
                    title.setText("开播提醒设置");
                    RippleImageButton back = rootView.findViewById(R.id.left_btn);
                    // 设置返回按钮点击事件，执行 finish 操作
                    back.setOnClickListener(v -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });
                    showLiveRemindSwitch = false;
                }
            }
            stateView = rootView.findViewById(R.id.sv_state_view);
            recyclerView = rootView.findViewById(R.id.attention_list);
            refreshLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Passes the current field value, so a load-more right after the first page
                    // requests page 1.
                    loadAnchors(false, pageIndex);
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The field is reset before the request, so the success handler raises it back
                    // to 1 and the next load-more continues from page 1.
                    pageIndex = 0;
                    loadAnchors(true, 0);
                }
            });
            // The adapter gets the same list instance that later setData calls pass in again.
            adapter = new AttentionAdapter3(getActivity(), anchorList);
            // Both adapter flags are read here only once, so they must already be computed above,
            // before the adapter is built.
            adapter.setShowActions(isOwnProfile);
            adapter.setFollowMode(!showLiveRemindSwitch);
            adapter.setOnFollowClickListener((AttentionAdapter3.OnFollowClickListener) this);
            adapter.setOnLiveRemindListener((AttentionAdapter3.OnLiveRemindListener) this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            if (stateView != null) {
                // The loading state stays up until the first response switches it to content or to
                // the empty state.
                stateView.showLoading();
            }
            loadAnchors(true, 0);
        }
        return rootView;
    }


    /**
     * The pageIndex parameter shadows the field, which is why the callbacks raise the page counter
     * through AttentionAnchorFragment.this. isRefresh true replaces the list, and false appends to
     * it.
     */
    private void loadAnchors(boolean isRefresh, int pageIndex) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageIndex);
        params.put("type", 1);
        params.put("uid", targetUid);
        String urlnew = "https://api.liveshow.example/dynamic/videoshort/followList";
        httpClient.get(urlnew,
                params,
                new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AttentionAnchorBean response) {
                        // Both indicators are stopped before the response is inspected, so a null
                        // or non-200 response still ends the spinner.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // A 200 response with null data returns early and leaves the state
                                // view as it was, for example still loading on the first call.
                                if (response.getData() == null) {
                                    return;
                                }
                                if (isRefresh) {
                                    // After a refresh of page 0, the field becomes 1.
                                    AttentionAnchorFragment.this.pageIndex++;
                                    anchorList.clear();
                                    anchorList.addAll(response.getData());
                                    adapter.setData(anchorList);
                                    // anchorList is a field that is never reassigned, so this only
                                    // tests for an empty page; an empty first page shows the empty
                                    // state.
                                    if (anchorList == null || anchorList.size() <= 0) {
                                        showEmptyState();
                                    } else {
                                        if (stateView != null) {
                                            stateView.showContent();
                                        }
                                    }
                                } else {
                                    // Appended pages leave the state view untouched, so an empty
                                    // later page changes nothing on screen.
                                    if (adapter == null) return;
                                    AttentionAnchorFragment.this.pageIndex++;
                                    anchorList.addAll(response.getData());
                                    adapter.setData(anchorList);
                                }
                            } else if (anchorList == null || anchorList.size() <= 0) {
                                showEmptyState();
                            }
                        }
                    }

                    @Override
                    protected AttentionAnchorBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        AttentionAnchorBean ret = null;
                        try {
                            ret = gson.fromJson(rawJsonData, AttentionAnchorBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.show(NineShowApplication.appContext, "数据解析异常，请重试");
                        }
                        return ret;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, java.lang.String jsonResponse, com.ixvavel.sixninexiu.bean.AttentionAnchorBean jsonRawResponse) {

                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(true);
                        }
                        // A failed load shows a toast and then the empty state.
                        ToastUtils.show(getActivity(), "获取关注列表失败,请重试!");
                        showEmptyState();
                    }
                });
    }


    @Override
    public void onFollowClick(int position, int type) {
        // Type 0 is ignored; any other type opens the unfollow dialogs.
        if (type == 0) return;
        // Guards against a stale position from the adapter; out-of-range positions do nothing.
        if (anchorList.size() > position && position >= 0) {
            AttentionAnchorBean.AnchorInfo anchor = anchorList.get(position);
            CurrencyBottomDialog.create(getActivity())
                    .setText("取消关注", "")
                    .setFirstTextColor(R.color.color_ff4883)
                    .setSecondIsShowView(false)
                    .setOnClickCallback(position1 -> {
                        // Proceeds only when option 1 is picked and isfollow is 1 or 2; any other
                        // value closes the sheet without asking again.
                        if (position1 == 1 && (anchor.getIsfollow() == 1 || anchor.getIsfollow() == 2)) {
                            String desc;
                            if (!TextUtils.isEmpty(anchor.getNickname())) {
                                // The prompt names the anchor when a nickname exists and falls
                                // back to a generic question otherwise.
                                desc = "确定对" + anchor.getNickname() + "进行取消关注吗?";
                            } else {
                                desc = "确定取消关注吗";
                            }

                            CurrencyDialog.create(getActivity())
                                    .setTitleText(desc)
                                    .setText("再想想", "确定")
                                    .setOnClickCallback(position2 -> {
                                        // Only callback index 2 of the confirmation dialog
                                        // triggers the unfollow; index 1 just dismisses it.
                                        if (position2 == 2) {
                                            // 取消关注
                                            unfollowAnchor(false, anchor, position);
                                        }

                                    });
                        }
                    });
        }
    }


    /**
     * Posts the given uid as dstuid. On code 200 it shows a toast and reloads page 0 as a refresh.
     */
    private void removeManager(String uid) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", uid);
        httpClient.post("https://api.liveshow.example/ucenter/usermanager/delManager", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                ToastUtils.showToast(NineShowApplication.appContext, "操作失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        // getString throws JSONException when message is absent. That skips both
                        // the toast and the reload, even for code 200, and the exception is only
                        // printed.
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            ToastUtils.showToast(NineShowApplication.appContext, "操作成功!");
                            loadAnchors(true, 0);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(NineShowApplication.appContext, "操作失败");
                            } else {
                                ToastUtils.showToast(NineShowApplication.appContext, "操作失败" + message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends followUser with action 2 for the anchor's uid. On code 200 it removes the row at the
     * position captured when the dialog opened, and the isUpDown argument does not change the
     * outcome.
     */
    private void unfollowAnchor(final boolean isUpDown, final AttentionAnchorBean.AnchorInfo anchor, final int position) {
        RemoteApi.getInstance().followUser("" + anchor.getUid(), 2, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int code, String msg) {
                if (code == 200) {
                    // The list may have shrunk while the dialogs were open, so removal happens
                    // only while the position is still in range. notifyItemRemoved animates just
                    // that row.
                    if (position < adapter.getData().size()) {
                        adapter.getData().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                    if (adapter.getData() == null || adapter.getData().size() <= 0) {
                        showEmptyState();
                    }
                    // Tells other receivers of personal_info_refresh that follow data changed.
                    BroadcastManager.getInstance().sendBroadcast("personal_info_refresh");
                }
                // The server message is shown for any code, success or not, whenever it is
                // non-empty.
                if (!TextUtils.isEmpty(msg)) {
                    com.ixvavel.sixninexiu.common.util.ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 设置开播提醒开关
     */
    @Override
    public void onLiveRemindToggle(boolean isOpen, int position) {
        // Only the upper bound is checked here, so a position past the end does nothing.
        if (position < anchorList.size()) {
            AttentionAnchorBean.AnchorInfo anchor = anchorList.get(position);
            setLiveRemind(isOpen, anchor, position);
        }

    }

    /**
     * 调用 setLiveRemind 接口
     * @param isOpen 当前开关状态
     * @param anchor 主播信息
     * @param position 列表位置
     */
    private void setLiveRemind(boolean isOpen, AttentionAnchorBean.AnchorInfo anchor, int position) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", anchor.getUid());
        // Sends the opposite of the current state. For example, isOpen true sends 0 and isOpen
        // false sends 1.
        params.put("is_open_live", !isOpen ? 1 : 0);

        httpClient.post(
                "https://api.liveshow.example/api/hotRemindMessage/setLiveRemind",
                params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo ret = null;
                        try {
                            ret = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.show(NineShowApplication.appContext, "数据解析异常，请重试");
                        }
                        return ret;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // 更新成功，更新本地数据
                                if (position < anchorList.size() && adapter != null) {
                                    AttentionAnchorBean.AnchorInfo currentAnchor = anchorList.get(position);
                                    currentAnchor.setIsLiveRemind(!isOpen ? 1 : 0);
                                    // 只刷新当前 item
                                    adapter.notifyItemChanged(position);
                                }
                            }
                            // toast 显示接口返回的提示语
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(NineShowApplication.appContext, response.getMessage());
                            }
                        }
                    }

                    // On failure no local data is changed and no message is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                        // 不处理
                    }
                }
        );
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        // Uses a local copy of the field; when the layout had no state view, nothing is shown.
        StateView stateView = this.stateView;
        if (stateView == null) {
            return;
        }
        String title = "暂时没有关注的主播";

        stateView.showEmpty(title);
    }

}
