/*
 * Shows a paged, pull-to-refresh list of the anchors a user follows, loaded from a follow-list
 * endpoint for the uid in the host activity's intent. onCreateView builds the view once, wires the
 * refresh layout's refresh and load-more callbacks to loadData, and starts the first load. The
 * callbacks in loadData replace or extend anchorList and switch the StateView between loading,
 * content and empty. The shared page counter is reset by refresh and advanced by each successful
 * load. A follow click can open a bottom dialog whose confirm option unfollows through
 * cancelAttention, which removes the row locally.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's follow-click listener, so row taps arrive in onFollowClick
 * with the row position.
 */
public class AttentionAnchorFragment2 extends BaseFragment3 implements AttentionAdapter3.OnFollowClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<AttentionAnchorBean.AnchorInfo> anchorList = new ArrayList<>();
    private AttentionAdapter3 adapter;
    /**
     * Next page to request; a refresh loads page 0 and leaves this at 1, so the first load-more
     * asks for page 1.
     */
    private int page = 0;
    private StateView stateView;
    /**
     * True only when the uid from the intent equals the signed-in user's uid; it decides whether
     * the adapter shows row actions, and stays false when the intent has no extras.
     */
    private boolean isSelf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later calls, so listeners, the
        // adapter and the first load are set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_attention_anchor, container, false);
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // A missing uid extra defaults to "0"; with no extras at all, uid stays null.
                uid = bundle.getString("uid", "0");
                // The signed-in uid is turned into a string before comparing, because uid is held
                // as a string.
                if (NineShowApplication.currentUser != null && TextUtils.equals("" + NineShowApplication.currentUser.getUid(), uid)) {
                    isSelf = true;
                } else {
                    isSelf = false;
                }
            }
            stateView = rootView.findViewById(R.id.sv_state_view);
            recyclerView = rootView.findViewById(R.id.attention_list);
            refreshLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Load-more sends the current page value, which the previous successful load
                    // already advanced.
                    loadData(false, page);
                }

            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Refresh goes back to the first page, and loadData's pull branch then clears
                    // and replaces the list.
                    page = 0;
                    loadData(true, page);
                }
            });
            adapter = new AttentionAdapter3(getActivity(), anchorList);
            adapter.setShowActions(isSelf);
            adapter.setOnFollowClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (stateView != null) {
                // The loading state stays until the first response switches it to content or
                // empty.
                stateView.showLoading();
            }
            loadData(true, 0);
        }
        return rootView;
    }

    /**
     * isPull chooses between replacing the list and appending to it; pageNum is sent as the page
     * value, along with type 2 and the viewed uid, and the callbacks share anchorList, page and
     * the views with the rest of the fragment.
     */
    private void loadData(final boolean isPull, int pageNum) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageNum);
        params.put("type", 2);
        params.put("uid", uid);
        httpClient.get("https://api.showapp.example/dynamic/videoshort/followList", params, new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AttentionAnchorBean response) {
                // Both the refresh and load-more indicators are stopped, whichever gesture started
                // the call.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                // A null response, which parseResponse returns on malformed JSON, or a non-200
                // code keeps any rows already listed and shows the empty state only when there are
                // none.
                if (response == null || 200 != response.getCode()) {
                    if (anchorList == null || anchorList.size() <= 0) {
                        showEmptyState();
                    }
                } else {
                    // A 200 response without data returns here with page unchanged, so the next
                    // request asks for the same page again.
                    if (response.getData() == null) {
                        return;
                    }
                    if (isPull) {
                        // Refresh calls with page 0, so after a successful pull the counter is 1.
                        page++;
                        anchorList.clear();
                        if (response.getData() != null) {
                            anchorList.addAll(response.getData());
                            adapter.setData(anchorList);
                        }
                        if (anchorList != null && anchorList.size() > 0) {
                            if (stateView != null) {
                                stateView.showContent();
                            }
                        } else {
                            showEmptyState();
                        }
                    } else {
                        if (adapter == null) {
                            return;
                        }
                        // Each appended page advances the counter; for example, once pages 0 and 1
                        // are listed, page is 2.
                        page++;
                        if (response.getData() != null) {
                            anchorList.addAll(response.getData());
                            adapter.setData(anchorList);
                        }
                    }
                }
            }

            @Override
            protected AttentionAnchorBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                AttentionAnchorBean attentionAnchorBean = null;
                try {
                    attentionAnchorBean = gson.fromJson(rawJsonData, AttentionAnchorBean.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                    ToastUtils.show(NineShowApplication.appContext, "数据解析异常，请重试");
                }
                return attentionAnchorBean;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AttentionAnchorBean errorResponse) {
                // On a network or HTTP failure the indicators are stopped and the empty state is
                // shown, whatever rows are already listed.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                }
                ToastUtils.show(getActivity(), "获取管理员列表失败,请重试!");
                showEmptyState();
            }
        });
    }

    private String uid;

    @Override
    public void onFollowClick(final int position, int mRoomVisibility) {
        if (mRoomVisibility != 0) {
            final AttentionAnchorBean.AnchorInfo info = anchorList.get(position);
            CurrencyBottomDialog.create(getActivity()).setText("取消关注", "").setFirstTextColor(R.color.color_ff4883).setSecondIsShowView(false).setOnClickCallback(result -> {
                // Result 1 is the dialog's first option; passing addAtte false makes
                // cancelAttention send the unfollow value.
                if (result == 1) {
                    cancelAttention(false, info, position);
                }
            });
        }
    }

    /**
     * Posts the target uid as dstuid and, on a 200 code, reloads page 0 as a pull refresh. A
     * response without a code shows no toast, and because getString throws when message is absent,
     * such a response ends in the logged JSONException with no toast.
     */
    private void deleteManager(String uid) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", uid);
        httpClient.post("https://api.showapp.example/ucenter/usermanager/delManager", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(NineShowApplication.appContext, "操作失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.has("code")) {
                        int code = object.optInt("code");
                        String message = object.getString("message");
                        if (code == 200) {
                            ToastUtils.showToast(NineShowApplication.appContext, "操作成功!");
                            loadData(true, 0);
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
     * findViewById returns null when the view is absent, hence the guard; each empty-state path in
     * the fragment goes through here.
     */
    private void showEmptyState() {
        if (stateView == null) {
            return;
        }
        stateView.showEmpty("暂时没有关注的用户");
    }

    // 1 follows the user, 2 unfollows
    private void cancelAttention(boolean addAtte, final AttentionAnchorBean.AnchorInfo info, final int position) {
        // info.getUid() is turned into a string for the API, and the 1/2 value comes from addAtte;
        // onFollowClick passes false, so it sends 2.
        RemoteApi.getInstance().followUser(String.valueOf(info.getUid()), addAtte ? 1 : 2, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int code, String message) {
                if (code == 200) {
                    // After a successful unfollow, the row is removed locally instead of
                    // reloading. page is kept, so the next load-more asks for the page after the
                    // ones listed.
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                    if (adapter.getData() == null || adapter.getData().size() <= 0) {
                        showEmptyState();
                    }
                    // Sent after a successful follow change so that receivers registered for this
                    // action can refresh.
                    BroadcastManager.getInstance().sendBroadcast("personal_info_refresh");
                }
                // The server message is shown on success and failure alike whenever it is
                // non-empty.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }
        });
    }
}
