/*
 * Shows the user's incoming friend requests as one list split into a recent section and an older
 * section. broadcastManager loads the list from the server when the view is created, on
 * pull-to-refresh, on a tap on the state view, and when a broadcast arrives with is_add 0. After a
 * successful load it marks an IM C2C conversation read. When that succeeds, it stores a serialized
 * NoticeEvent in ConfigPrefs and broadcasts action_upload_friendread. The adapter's agree button
 * leads to addFriend, which on success broadcasts is_add 1 and finishes the hosting activity.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.friendrequest.FriendRequestAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FriendRequestItem;
import com.ixvavel.sixninexiu.bean.FriendRequestListBean;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.NoticeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友
 */
public class NewFriendListFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseListAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private FriendRequestAdapter adapter;
    /**
     * Backing list given to the adapter, rebuilt on every successful load: each non-empty section
     * puts a label-only header row before its request items. Click positions index straight into
     * this list.
     */
    private List<FriendRequestItem> friendRequests = new ArrayList<>();

    /**
     * The new-friend red dot is cleared first, so the reminder is removed even when the views are
     * not built yet and the method returns early below. The callbacks use all three views;
     * createContentView calls this only after initViews has assigned them.
     */
    public void broadcastManager() {
        RedDotManager.getInstance().removeRemind("new_friend_message");
        if (refreshLayout == null) return;
        if (stateView == null) return;
        if (adapter == null) return;
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        // No request parameters are sent; the handler parses the reply body into a
        // FriendRequestListBean.
        httpClient.request("https://api.liveshow.example/tcmsg/tim/getFriendRequestList", new NSRequestParams(), new JsonHttpResponseHandler<FriendRequestListBean>() {
            @Override
            public void onSuccess(int statusCode, String content, FriendRequestListBean bean) {
                // The refresh spinner stops on every reply, both here and in onFailure.
                refreshLayout.finishRefresh();
                // Only code 200 with non-null data changes the list; any other reply leaves the
                // previous rows and the state view as they were.
                if (null != bean && bean.getCode() == 200) {
                    if (null != bean.getData()) {
                        friendRequests.clear();
                        //近期三天
                        if (bean.getData().getWithin3days().size() > 0) {
                            // A row that has only a label acts as a section header. For example, 2
                            // recent requests and 1 older request give 5 rows: header, 2 items,
                            // header, 1 item.
                            FriendRequestItem requestItem = new FriendRequestItem();
                            requestItem.setLabel("近期三天");
                            friendRequests.add(requestItem);
                            friendRequests.addAll(bean.getData().getWithin3days());
                        }

                        if (bean.getData().getAgo3days().size() > 0) {
                            //三天前
                            FriendRequestItem requestItem = new FriendRequestItem();
                            requestItem.setLabel("三天前");
                            friendRequests.add(requestItem);
                            friendRequests.addAll(bean.getData().getAgo3days());
                        }
                        // The list is empty only when both sections are empty; the adapter still
                        // receives the empty list on the next line.
                        if (friendRequests.size() <= 0) {
                            stateView.showEmpty("暂时没有好友申请");
                        }
                        adapter.setData(friendRequests);
                        // Runs after every successful load, even one with no requests. Errors are
                        // ignored, so the notice and the broadcast below happen only when marking
                        // the conversation read succeeds.
                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "200000").setReadMessage(null, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onSuccess() {
                                ConfigPrefs.getInstance().setTencentFriendApply(new Gson().toJson(new NoticeEvent(2, "", ",", "", 0L, true)));
                                BroadcastManager.getInstance().sendBroadcast("action_upload_friendread", 1048581, null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                refreshLayout.finishRefresh();
                // A failure shows a toast only when no network is available; other failures stay
                // silent.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(NineShowApplication.instance.getResources().getString(R.string.request_no_network));
                }
            }
        });
    }

    /**
     * Header rows and null items do nothing. A request whose status is not 1 opens the user's page
     * (FriendSearchResultFragment, whence they can be added). Status 1 opens FriendDetailsFragment
     * for the same uid.
     */
    @Override
    public void onItemClickListner(View view, int position) {

        // position is used as a direct index into friendRequests, so it only matches the rows
        // because the adapter was filled from this same list.
        if (null != friendRequests && friendRequests.size() > 0) {
            FriendRequestItem requestItem = friendRequests.get(position);
            // Header rows carry a label, so only rows with an empty label are real requests and
            // respond to a tap.
            if (null != requestItem && TextUtils.isEmpty(requestItem.getLabel())) {
                if (requestItem.getStatus() != 1) {
                    openUserDetail(requestItem.getSrcuid());
                } else {
                    Intent intent = new Intent(getActivity(), SubPageActivity.class);
                    intent.putExtra("CLASSFRAMENT", FriendDetailsFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetUid", requestItem.getSrcuid());
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onReceive(String action, int from, Bundle bundle) {
        super.onReceive(action, from, bundle);
        // This is the only action added in registerFilters. is_add 0 reloads the list. Any other
        // value, such as the 1 that addFriend sends, finishes the hosting activity if it is still
        // running.
        if ("action_friend_search_add_wait".equals(action)) {
            int is_add = bundle.getInt("is_add");
            if (is_add == 0) {
                broadcastManager();
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Binds the views and wires the back button, the list, refresh, retry and agree handlers. It
     * must run before broadcastManager, which returns early while the views are null.
     */
    private void initViews(View v) {
        TextView tvTitle = v.findViewById(R.id.title);
        tvTitle.setText("新的好友");
        v.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });

        refreshLayout = v.findViewById(R.id.refresh_layout);
        recyclerView = v.findViewById(R.id.rv_new_friend_list);
        stateView = v.findViewById(R.id.sv_state_view);

        recyclerView.setHasFixedSize(true);
        adapter = new FriendRequestAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // This fragment serves as the refresh layout's refresh and load-more listener, and only
        // onRefresh does any work.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        // Tapping the state view, for example when it shows the empty message, reloads the list.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastManager();
            }
        });

        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            adapter.setOnAgreeClickListener(new FriendRequestAdapter.OnAgreeClickListener() {
                @Override
                public void onAgreeClick(FriendRequestItem item) {
                    // The agree callback may pass null; in that case nothing happens.
                    if (item == null) return;
                    CurrencyDialog.create(getActivity())
                            .setTitleText(String.format("确定添加%s为您的好友吗", item.getNickname()))
                            .setCancelText("不添加")
                            .setCurrencyText("确认添加")
                            .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                                @Override
                                public void onClickType(int type) {
                                    // Only callback type 2 leads to addFriend; any other type does
                                    // nothing here.
                                    if (type == 2) {
                                        addFriend(item.getSrcuid());
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The layout is inflated without a parent, and the views are built before the first load
        // starts.
        View view = inflater.inflate(R.layout.fragment_new_friend_list, null);
        initViews(view);
        broadcastManager();
        return view;
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        super.registerFilters(filter);
        filter.addAction("action_friend_search_add_wait");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        broadcastManager();
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    /**
     * Accepts the request from uid through RemoteApi. On code 200 it broadcasts is_add 1, so any
     * page registered for this action finishes, and then it finishes its own activity. A non-empty
     * server message is shown as a toast whatever the code.
     */
    private void addFriend(String uid) {
        RemoteApi.getInstance().assentFriendRequest(uid, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int code, String msg) {
                if (code == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_add", 1);
                    BroadcastManager.getInstance().sendBroadcast("action_friend_search_add_wait", 1048581, bundle);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * SubPageActivity receives the fragment class under CLASSFRAMENT and the uid under targetUid
     * inside a nested bundle, the same shape the status-1 branch builds.
     */
    private void openUserDetail(String uid) {
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FriendSearchResultFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetUid", uid);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
