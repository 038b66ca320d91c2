/*
 * Shows recommended short videos in a two-column grid with pull-to-refresh, load-more and a
 * StateView for the loading, empty and no-network states. Lazy loading, pull-to-refresh, the state
 * view's retry and a visible refresh of an empty list all go through loadPage with page 0 as a
 * refresh. Load-more requests currentPage. loadPage asks RemoteApi for the page. A refresh
 * replaces the adapter data and sets currentPage to 1, and a non-empty load-more appends and
 * advances it. dataLoaded tracks whether any result has arrived since the last request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.ShortVideoAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.io.Serializable;

/**
 * 短视频—推荐
 */
public class ShortVideoRecommendFragment extends BaseFragment2 implements BaseListAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRetryListener {
    private ShortVideoAdapter videoAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Next page for load-more: 1 after a successful refresh, then 2 after one non-empty load-more,
     * and so on.
     */
    private int currentPage;

    private StateView stateView;

    public static ShortVideoRecommendFragment newInstance() {
        return new ShortVideoRecommendFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_short_video;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        videoAdapter = new ShortVideoAdapter();
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        videoAdapter.setOnItemClickListener(this);
        // This fragment is also the state view's retry listener, which ends in the no-argument
        // onRefresh.
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void lazyLoad() {
        // The first visible load is a refresh of page 0.
        super.lazyLoad();
        loadPage(0 , true);
    }

    /**
     * Retry from the state view reloads from page 0.
     */
    @Override
    public void onRefresh() {
        loadPage(0, true);
    }

    public void scrollToTopAndRefresh() {
        // Does nothing until the views and the layout manager exist.
        if (refreshLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClickListner(View v, int position) {
        // Ignores clicks that follow the previous one too quickly.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        // The player receives the clicked position as a string plus the whole current list, cast
        // to Serializable.
        VideoShowActivity.start(getActivity(), String.valueOf(position), 4, true, (Serializable) videoAdapter.getData());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests currentPage; right after a refresh that is page 1.
        loadPage(currentPage, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadPage(0, true);
    }


    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Reloads only when the state helper decides the empty state applies, given the adapter
        // data and whether a result has arrived.
        if (videoAdapter != null && StateViewUtils.shouldShowEmpty(stateView, videoAdapter.getData(), dataLoaded)) {
            loadPage(0, true);
        }
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
    }

    /**
     * False while a request is pending and true once any result, including a failure, has come
     * back.
     */
    private boolean dataLoaded;

    private void loadPage(int page, boolean isRefresh) {
        // Before initData creates the adapter, loads are ignored.
        if (videoAdapter == null) {
            return;
        }

        dataLoaded = false;
        // The loading state appears only when there is nothing on screen yet.
        StateViewUtils.showLoadingIfEmpty(stateView, videoAdapter.getData());
        RemoteApi.getInstance().getRecommendVideoList(page, new ResultCallbacks.MicroVideoRecommendCallback() {
            @Override
            public void onResult(MicroVideoRecommendBean microVideoRecommendBean, int code) {
                dataLoaded = true;
                // Without network the existing data stays, and the no-signal state shows only if
                // the list is empty.
                if (code == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, videoAdapter.getData());
                } else if (code == RemoteApi.RESULT_FAIL) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.updateEmptyState(stateView, videoAdapter.getData() , false);
                } else if (code == RemoteApi.RESULT_SUCCESS) {
                    // A refresh replaces everything and sets currentPage to 1, so the next
                    // load-more asks for page 1.
                    if (isRefresh) {
                        currentPage = 1;
                        videoAdapter.setData(microVideoRecommendBean.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {
                        // An empty load-more page leaves currentPage as it is and calls
                        // finishRefresh with true, unlike every other path.
                        if (microVideoRecommendBean.getData().size() > 0) {
                            currentPage += 1;
                            videoAdapter.addData(microVideoRecommendBean.getData());
                            StateViewUtils.finishRefresh(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefresh(refreshLayout, true);
                        }
                    }
                    // The empty state is updated with whether this response brought any items.
                    StateViewUtils.updateEmptyState(stateView, videoAdapter.getData(), microVideoRecommendBean.getData().size() > 0);
                }
            }
        });
    }

}
