/*
 * Shows a paged list of activities in a RecyclerView inside a pull-to-refresh layout, with a
 * StateView for the loading, empty and no-network states. Lazy load, pull-down refresh, retry,
 * visible refresh and scrollToTop all request page 0 through loadActivities, while load-more
 * requests pageNo. The callback merges each page into the activities field and gives the adapter a
 * new list regrouped by state. Views are found in initViews, and initData uses them and creates
 * the adapter, whose absence makes loadActivities do nothing. Tapping an item opens
 * AdvertiseActivity with that item's link and name.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.ActivityInfoAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.ActivityInfo;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click, item-click, refresh/load-more and state-view listener, and
 * initListeners registers it with each view.
 */
public class ActivitiesFragment extends BaseFragment2 implements View.OnClickListener, BaseListAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, StateView.OnRetryListener {

    /**
     * Holds the state-sorted copy of activities; it stays null until initData runs, so loads
     * before then return at once.
     */
    private ActivityInfoAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page for load-more: a refresh sets it to 1 after loading page 0, and each non-empty
     * load-more page adds one.
     */
    private int pageNo;
    /**
     * Pages in the order they arrived, unsorted; the adapter is given a regrouped copy, never this
     * list itself.
     */
    private List<ActivityInfo> activities;
    private RecyclerView recyclerView;
    private StateView stateView;
    private boolean loaded;
    private RippleImageButton leftButton;
    private TextView titleView;
    private RelativeLayout tabLayout;
    /**
     * Static, so every instance shares it. newInstance resets it to 0, so a caller wanting the
     * title bar must set 1 after newInstance and before initData runs.
     */
    public static int sourceType=0;//入口类型，为1时显示标题栏并将会话置为已读

    public static ActivitiesFragment newInstance() {
        sourceType=0;
        return new ActivitiesFragment();
    }

    /**
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return com.ixvavel.sixninexiu.R.layout.fragment_discovery_activities;
    }


    @Override
    public void onRefresh() {
        // Lazy loading and the retry both start from page 0 as a refresh.
        loadActivities(0, true);
    }

    /**
     * 绑定监听
     */
    @Override
    public void initListeners() {
        super.initListeners();
        if (null != leftButton) {
            leftButton.setOnClickListener(this);
        }

        if (null != refreshLayout) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshListener(this);
        }

        if (null != adapter) {
            adapter.setOnItemClickListener(this);
        }

        if (null != stateView) {
            stateView.setOnRefreshListener(this);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadActivities(0, true);
    }


    /**
     * 从返回的activity中刷新数据
     */
    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        if (null != adapter && StateViewUtils.shouldShowEmpty(stateView, adapter.getData(), loaded)) {
            loadActivities(0, true);
        }
    }

    /**
     * 滚动到顶部并自动刷新
     */
    public void scrollToTop() {
        // The layout manager is only set in initData, so this call does nothing before the list is
        // set up.
        if (null != refreshLayout && null != recyclerView && null != recyclerView.getLayoutManager()) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // getActivity() is null once the fragment is detached, so finishing is skipped
                // then.
                if (getActivity()!=null){
                    getActivity().finish();
                }
            break;
        }

    }

    @Override
    public void onItemClickListner(View v, int position) {
        // Repeated taps within the interval CommonUtils.isShortInterval() checks are dropped
        // before the stats event and launch.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        UmengStatistics.onEvent("91203");
        // position indexes adapter.getData(), the state-sorted list, not the raw activities list.
        AdvertiseActivity.start(getActivity(), false, adapter.getData().get(position).getLink(), adapter.getData().get(position).getAct_name());
    }

    /**
     * 刷新监听回调
     *
     * @param refreshLayout refreshLayout对象
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadActivities(0, true);
    }

    /**
     * 初始化View,获取view或设置view默认属性
     * <p>
     * 举例：root.findViewById(R.id.id_item_time)
     *
     * @param savedInstanceState 不为null表示重建
     */
    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(com.ixvavel.sixninexiu.R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        stateView = rootView.findViewById(com.ixvavel.sixninexiu.R.id.sv_state_view);
        titleView = rootView.findViewById(com.ixvavel.sixninexiu.R.id.title);
        tabLayout = rootView.findViewById(com.ixvavel.sixninexiu.R.id.tab_lay);
        leftButton = rootView.findViewById(R.id.left_btn);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The read mark is sent with a callback that ignores both success and error, so a failure
        // leaves no trace here.
        if (sourceType==1){
            tabLayout.setVisibility(View.VISIBLE);
            titleView.setText("活动中心");
            TIMConversation c2cConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,"300000");
            c2cConversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }
                @Override
                public void onSuccess() {
                }
            });
        }
        activities = new ArrayList<>();
        adapter = new ActivityInfoAdapter();
        // initData relies on initViews having already found the recycler, title and tab views.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载更多事件回调
     *
     * @param refreshLayout refreshLayout对象
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadActivities(pageNo, false);
    }

    /**
     * 加载活动列表
     */
    private void loadActivities(int pageNum, boolean isRefresh) {
        if (null == adapter) {
            return;
        }
        // Reset here and set in the callback so onVisibleRefresh can tell a load that never
        // finished.
        loaded = false;
        // Called before the request so the loading view only covers an empty list; existing rows
        // stay visible during a refresh.
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getData());
        RemoteApi.getInstance().getActivityList(pageNum, new ResultCallbacks.ActivitiesCallback() {
            @Override
            public void onResult(ActivitiesResult result, int code) {
                loaded = true;
                // All three failure and success branches call finishRefresh so the refresh or
                // load-more animation stops whatever the result.
                if (code == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getData());
                } else if (code == RemoteApi.RESULT_FAIL) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(), false);
                } else if (code == RemoteApi.RESULT_SUCCESS) {
                    if (activities == null) {
                        activities = new ArrayList<>();
                    }
                    if (isRefresh) {
                        // Example: a refresh loads page 0 and sets pageNo to 1; the next load-more
                        // asks for page 1 and, if it returns rows, moves pageNo to 2.
                        pageNo = 1;
                        activities.clear();
                        activities.addAll(result.getData().getList());
                        adapter.setData(sortActivitiesByState());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {
                        // An empty load-more page leaves pageNo unchanged, so the next load-more
                        // asks for the same page again.
                        if (result.getData().getList().size() > 0) {
                            pageNo++;
                            activities.addAll(result.getData().getList());
                            adapter.setData(sortActivitiesByState());
                            StateViewUtils.finishRefresh(refreshLayout, false);
                        } else {
                            // Every other call passes false; only an empty load-more page passes
                            // true here.
                            StateViewUtils.finishRefresh(refreshLayout, true);
                        }
                    }
                    // The last argument tells the helper whether this page had any rows, even when
                    // earlier pages already filled the list.
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(), result.getData().getList().size() > 0);
                }
            }
        });
    }

    /**
     * 活动列表按状态排序：state 为 2、1、0 依次排列
     *
     */
    private List<ActivityInfo> sortActivitiesByState() {
        // Three passes keep arrival order within each state. Example: states [0, 2, 1, 2] give [2,
        // 2, 1, 0]. An item whose state is none of 2, 1 or 0 is not added to the returned list.
        List<ActivityInfo> list = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 2) {
                list.add(activities.get(i));
            }
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 1) {
                list.add(activities.get(i));
            }
        }
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getState() == 0) {
                list.add(activities.get(i));
            }
        }
        return list;
    }
}
