/*
 * Shows the online friend list as one flat list with group headers: anchors first, then friends
 * bucketed by first letter, with the "#" bucket last. requestFriendList asks RemoteApi for the
 * data, and showFriendList fills the shared users list, tagging each entry with a group name that
 * GroupDecoration reads to draw headers. Loads are triggered when the page becomes visible, by
 * pull-to-refresh, and by the refresh broadcast this fragment registers for. Tapping an item opens
 * a C2C chat with that user. initViews finds the views, and initData must then create users, the
 * decoration and the adapter before any load does anything.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.BaseFragment2;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.DecorationGroupCallback;
import com.ixvavel.sixninexiu.view.decoration.GroupDecoration;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendListFragment extends BaseFragment2 implements OnRefreshListener, View.OnClickListener, BaseListAdapter.OnItemClickListener {


    private DecorationRecyclerView recyclerView;
    private LinearLayout emptyView;
    private StateView stateView;
    private FriendsListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Single list shared by the adapter and the decoration callbacks; it is cleared and refilled
     * in place, never replaced.
     */
    private List<UserListBean> users;

    /**
     * Its cache is cleared on each reload because group names and positions change.
     */
    private GroupDecoration decoration;


    /**
     * 好友列表
     */
    private void requestFriendList(final boolean isRefresh) {
        // Does nothing until initData has created the adapter.
        if (adapter == null)
            return;
        // Pull-to-refresh already shows its own indicator, so the state view's loading display is
        // requested only for other loads.
        if (!isRefresh) {
            StateViewUtils.showLoadingIfEmpty(stateView, users);
        }
        RemoteApi.getInstance().getOnlineFriendList(new ResultCallbacks.FriendListCallback() {
            @Override
            public void onResult(FriendListDataBean dataBean) {
                showFriendList(dataBean);
            }
        });
    }

    /**
     * 跳转聊天页
     */
    private void openChat(int pos) {
        // pos indexes users, in the same order the adapter shows.
        if (getActivity() == null || users == null) {
            return;
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);//单聊
        chatInfo.setId(users.get(pos).getUid());//对方的聊天id
        // Uses the remark name when one is set; otherwise the nickname.
        chatInfo.setChatName(users.get(pos).getRemark_name() == null ? users.get(pos).getNickname() : users.get(pos).getRemark_name());//会话名称 ，这里传用户昵称
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
        intent.putExtra(IntentKeys.Companion.getChatTypeKey(), 0);
        getActivity().startActivity(intent);
    }

    /**
     * 监听
     */
    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(this);
        // Load-more is turned off because one response carries the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        requestFriendList(false);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestFriendList(true);
    }


    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval())
            return;
        int id = v.getId();
    }

    @Override
    public void onItemClickListner(View v, int pos) {
        // Taps that CommonUtils.isShortInterval reports as too close to the previous one are
        // ignored.
        if (CommonUtils.isShortInterval())
            return;
        openChat(pos);
    }

    /**
     * 接受广播
     */
    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        // The action string must match the one added in registerFilters, spelling included.
        if ("action_friend_list_refersh".equals(action)) {  //刷新好友列表
            requestFriendList(true);
        }
    }

    /**
     * 初始化布局
     */

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.ll_empty);
        stateView = rootView.findViewById(R.id.sv_state_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    /**
     * 加载数据
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        users = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        decoration = GroupDecoration.Builder
                .init(new DecorationGroupCallback.GroupInfoProvider() {
                    @Override
                    public String getGroupName(int position) {
                        // Positions past the end of users get no group; this can happen while the
                        // list is cleared or still empty.
                        if (users.size() > position) {
                            return users.get(position).getGroupName();
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (users.size() > position) {
                            // Header view inflated for each position with its group name; its
                            // height is set to 30dp below.
                            View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                            ((TextView) view.findViewById(R.id.tv_title)).setText(users.get(position).getGroupName());
                            return view;
                        }
                        return null;
                    }
                })
                .setEnable(true)
                .setGroupHeight(DensityUtils.dp2px(getActivity(), 30.0F))
                .build();
        recyclerView.addItemDecoration(decoration);
        adapter = new FriendsListAdapter(users);
        recyclerView.setAdapter(adapter);
    }

    private void showFriendList(FriendListDataBean dataBean) {
        // The loading state and refresh indicator are ended first, so they stop even when the
        // response is null or empty.
        stateView.showContent();
        refreshLayout.finishRefresh();
        // A null response shows the empty view but leaves the previous entries in users.
        if (dataBean == null || dataBean.getData() == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        FriendListDataBean.DataBean data = dataBean.getData();
        List<UserListBean> anchorList = data.getAnthorList();
        List<FriendListDataBean.DataBean.ListBean> userList = data.getUserList();
        users.clear();
        decoration.clearCache();
        // Both lists empty: the old entries have already been removed, so the adapter is notified
        // to show nothing.
        if ((anchorList == null || anchorList.size() == 0) && (userList == null || userList.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return;
        }

        emptyView.setVisibility(View.GONE);
        // Anchors always come first. For buckets "#", "A" and "B", users ends up as anchors, A, B,
        // then #.
        if (anchorList != null && anchorList.size() > 0) {
            List<UserListBean> anchors = tagAnchorGroup(anchorList);
            users.addAll(anchors);
        }
        FriendListDataBean.DataBean.ListBean listBean = null;
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                FriendListDataBean.DataBean.ListBean bean = userList.get(i);
                // Null or empty buckets are skipped, so they get no header.
                if (bean == null || bean.getUseres() == null || bean.getUseres().size() <= 0) {
                    continue;
                }
                // The "#" bucket is held back and appended after all letter buckets; if several
                // appear, the last one is used.
                if (TextUtils.equals(bean.getFirst_case(), "#")) {
                    listBean = userList.get(i);
                    continue;
                }
                List<UserListBean> friends = tagFriendGroup(bean.getUseres(), bean.getFirst_case());
                users.addAll(friends);
            }
        }

        if (listBean != null) {
            List<UserListBean> others = tagFriendGroup(listBean.getUseres(), listBean.getFirst_case());
            users.addAll(others);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tags every anchor in place with a label that includes the anchor count; for example, 3
     * anchors all get the same label with 3 in it.
     */
    private List<UserListBean> tagAnchorGroup(List<UserListBean> users) {
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setGroupName(String.format("我的主播（%s人）", users.size()));
        }
        return users;
    }

    /**
     * Tags each user in place with the bucket key and the bucket size; for example, key "A" with 2
     * users gives "A（2人）" for both.
     */
    private List<UserListBean> tagFriendGroup(List<UserListBean> users, String key) {
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setGroupName(String.format("%s（%s人）", key, users.size()));
        }
        return users;
    }


    /**
     * 注册广播
     */
    @Override
    public void registerFilters(IntentFilter intentFilter) {
        // Adds the friend-list refresh action that onReceive handles.
        super.registerFilters(intentFilter);
        intentFilter.addAction("action_friend_list_refersh");
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_friends;
    }

}
