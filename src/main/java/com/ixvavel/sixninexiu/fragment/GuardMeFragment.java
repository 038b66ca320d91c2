/*
 * Shows the signed-in user's list of guards, fetched from the server, and falls back to an empty
 * panel with a recharge button when nothing comes back. onActivityCreated clears the overdue red
 * dot, binds the views and refresh handler through initViews, requests the list and then attaches
 * click listeners. Every successful response replaces the shared guardItems list and sets a fresh
 * adapter on it. Tapping a row enters that anchor's room, and an "action_refersh" broadcast or a
 * pull-down reloads the list.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.GuardAdapter2;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.bean.GuardItemInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.ApiConstants;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的守护
 */
public class GuardMeFragment extends BaseFragment {
    private Button rechargeButton;
    private Dialog loadingDialog;
    private LinearLayout noDataLayout;
    private PtrClassicFrameLayout ptrFrameLayout;
    private ListView guardList;
    /**
     * The same instance is handed to each new adapter, so list positions in the click handler
     * index straight into it.
     */
    private List<GuardItem> guardItems = new ArrayList<GuardItem>();
    /**
     * Stays at 1 here, because nothing in this class changes it.
     */
    private int page = 1;
    private TextView noDataText;
    private ImageView emptyIcon;

    /**
     * Shows the empty-state panel and recharge button. It does not hide guardList, so after a
     * failed reload any rows already shown stay visible.
     */
    private void broadcastManager() {
        noDataLayout.setVisibility(View.VISIBLE);
        rechargeButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_guard_me_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        /** 小红点消失 */
        RedDotManager.getInstance().removeRemind("mine_guard_overdue");
        // initViews must run first because it assigns the views that the load callbacks and
        // bindListeners use. initViews also starts its own request, so two loads start on first
        // display.
        initViews(view);
        loadGuardList(false, page);
        bindListeners(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so its window does not outlive the fragment's activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPageName() {
        return "我的守护";
    }


    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void onReceive(String reviceTag, int resultCode, android.os.Bundle resultData) {
        // The tag must match the action added in registerFilters. The reload always asks for the
        // current page value, which is 1.
        if (reviceTag.equals("action_refersh")) {
            loadGuardList(false, page);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews(View view) {
        guardList = (ListView) view.findViewById(R.id.guard_me_list);
        // This id comes from the appunion module's resources rather than this module's R.
        noDataLayout = (LinearLayout) view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
        rechargeButton = (Button) view.findViewById(R.id.bt_recharge);
        noDataText = (TextView) view.findViewById(R.id.no_data_text_noble);
        emptyIcon = (ImageView) view.findViewById(R.id.iv_empty_icon);
        emptyIcon.setImageResource(R.drawable.guard_empty);
        noDataText.setText("给喜欢的主播开通守护吧~");
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        // Load-more is switched off, so the loadMore callback below only matters if it is enabled
        // again.
        ptrFrameLayout.setLoadMoreEnable(false);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadGuardList(false, page);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down refresh always restarts from page 1 and replaces the whole list.
                loadGuardList(true, 1);
            }
        });
        loadGuardList(true, 1);
    }

    private void bindListeners(View view) {
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        com.ixvavel.sixninexiu.activity.SubPageActivity.class);
                // SubPageActivity is told which fragment to host through this extra, opening
                // ShopFragment on its page index 1.
                intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("toPage", 1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        guardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A quick repeated tap is dropped so that only one room entry starts.
                if (CommonUtils.isRapidClick()) {
                    return;
                }
                if (guardItems == null || guardItems.size() <= 0) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException if room_type or anchor_isplay is
                // not a plain integer string. For example, "1" parses, while "" or null does not.
                GuardItem item = guardItems.get(position);
                CommonUtils.enterRoomWithInfo(view.getContext(), Integer.parseInt(item.getRoom_type()), item.getRid(), Integer.parseInt(item.getAnchor_isplay()), item.getAnchor_nickname());
            }

        });
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        // Registers the one action that onReceive reacts to.
        filter.addAction("action_refersh");
    }

    public void loadGuardList(boolean isInit, int pagenum) {
        HttpClient httpclient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        UserBase ub = NineShowApplication.currentUser;
        // With no signed-in user, the request goes out without a token.
        if (ub != null) {
            params.put("token", ub.getToken());
        }
        // The request carries only the token, and each response replaces the full list instead of
        // adding to it.
        httpclient.request(ApiConstants.GUARD_ME_URL, params, new BaseJsonHttpResponseHandler<GuardItemInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected GuardItemInfo parseResponse(String responseString, boolean arg1) throws Throwable {
                Log.i("LiveOccupySeatManager", "rawJsonData  ==  " + responseString);
                GuardItemInfo gift = null;
                Gson gson = new GsonBuilder()
                        .create();
                try {
                    gift = gson.fromJson(responseString, GuardItemInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(getActivity(), "数据解析异常，请重试");
                }
                return gift;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GuardItemInfo response) {
                if (ptrFrameLayout != null) {
                    // Ends the pull-to-refresh indicator whatever the outcome, so the header does
                    // not stay stuck in its loading state.
                    ptrFrameLayout.refreshComplete();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A parse failure or a response with no data field counts as a failed fetch: the
                // user sees a toast and the empty panel, and the old guardItems contents are kept.
                if (null == response || response.getData() == null) {
                    ToastUtils.showToast(NineShowApplication.appContext, "获取失败请重试!");
                    broadcastManager();
                    return;
                }

                // Clearing before addAll keeps exactly the server's rows. An empty data array
                // therefore empties the list and shows the empty panel.
                guardItems.clear();
                guardItems.addAll(response.getData());
                if (guardItems.size() == 0) {
                    guardList.setVisibility(View.GONE);
                    broadcastManager();
                } else {

                    // The adapter needs an Activity context. If the fragment has been detached by
                    // the time the response arrives, it returns early and the list has been
                    // updated but not shown.
                    if (getActivity() == null) {
                        return;
                    }
                    guardList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // A new adapter is built on every success rather than notifying the old one.
                    GuardAdapter2 adapter = new GuardAdapter2(guardItems, getActivity(), null);
                    guardList.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GuardItemInfo errorResponse) {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Network or HTTP errors show the empty panel without a toast, unlike the
                // null-data path in onSuccess.
                broadcastManager();
            }
        });
    }
}
