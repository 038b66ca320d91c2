/*
 * Shows a two-column grid of anchors under one full-width header row, filled by two chained remote
 * calls: an advertise request whose result is stored, then a paged channel list request. A full
 * load replaces the adapter's data with the advertises and page 0. It can start from the lazy
 * load, pull-to-refresh, a state view retry or a page shown again while empty. Load-more asks for
 * the stored next page and appends to the list. pageNumber and hasLoaded are shared by these
 * callbacks, and initListeners skips any view or adapter that is still null.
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
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.DiscoveryEmergingAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryEmergingFragment extends BaseFragment2 implements
        BaseListAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRetryListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    /**
     * Adapter position 0 is the header row, so anchor data starts at adapter position 1.
     */
    private DiscoveryEmergingAdapter anchorAdapter;

    /**
     * Advertises from the latest full load, kept until the page-0 list response arrives and then
     * handed to the adapter together with it.
     */
    private List<AdvertiseInfo> bannerList;

    /**
     * Next page for load-more. A successful page-0 load sets it to 1, and it grows only when a
     * later page returns items. After a refresh, load-more asks for page 1, and if that page has
     * items the value becomes 2.
     */
    private int pageNumber;

    /**
     * 是否请求完成过数据
     */
    private boolean hasLoaded;

    public static DiscoveryEmergingFragment newInstance() {
        return new DiscoveryEmergingFragment();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        if (anchorAdapter != null) {
            anchorAdapter.setOnItemClickListener(this);
        }
        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadAnchors();
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Reloads only when the state helper judges the list empty for the current data and
        // hasLoaded; a filled list is left as it is.
        if (anchorAdapter != null && StateViewUtils.shouldShowEmpty(stateView, anchorAdapter.getData(), hasLoaded)) {
            loadAnchors();
        }
    }

    public void scrollToTopAndRefresh() {
        if (refreshLayout == null) {
            return;
        }
        // Both the list and its layout manager must exist; otherwise neither the scroll nor the
        // refresh happens.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // Jumps to the top first so the refresh header is in view; autoRefresh then triggers
        // onRefresh(RefreshLayout) and a full load.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Ignores taps that come too soon after the previous one.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        if (anchorAdapter == null || anchorAdapter.getData() == null
                || anchorAdapter.getData().size() == 0) {
            return;
        }
        // Position 0 is the full-width header, not an anchor, so the other positions shift down by
        // one: tapping adapter position 3 opens data index 2.
        if (position == 0) {
            return;
        }
        int pos = position - 1;
        // A user who is not logged in gets no room and no statistic event.
        if (!LoginChecker.checkLogin(getActivity())) {
            return;
        }
        // The cast requires getData to return an ArrayList.
        ArrayList<AnchorInfo> anchorInfoArrayList = (ArrayList) anchorAdapter.getData();
        // If the shifted index is past the data, no room opens, but the event below is still sent.
        if (anchorInfoArrayList.size() > pos) {
            CommonUtils.enterRoom(getActivity(), anchorInfoArrayList.get(pos));
        }
        UmengStatistics.onEvent("91136");
    }

    /**
     * Retry from the state view runs the same full load as pull-to-refresh.
     */
    @Override
    public void onRefresh() {
        loadAnchors();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadAnchors();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_emerging;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        anchorAdapter = new DiscoveryEmergingAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Item 0 spans both columns so the header fills a row; every other item takes one column,
        // giving two anchors per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(anchorAdapter);
    }

    /**
     * Appends using the stored pageNumber, which is 0 until a full load has succeeded.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestAnchors(pageNumber, false);
    }

    /**
     * Full load; does nothing before initData has created the adapter.
     */
    private void loadAnchors() {
        if (anchorAdapter == null) {
            return;
        }
        // Marks the load as unfinished until the list response sets it again.
        hasLoaded = false;
        StateViewUtils.showLoadingIfEmpty(stateView, anchorAdapter.getData());

        // The list request starts only inside this callback, so banners and page 0 are applied
        // together. If this callback never runs, no list request is made.
        RemoteApi.getInstance().getAdvertise("24", new ResultCallbacks.AdvertiseListCallback() {
            @Override
            public void onResult(List<AdvertiseInfo> advertiseInfoList) {
                bannerList = advertiseInfoList;
                requestAnchors(0, true);
            }
        });

    }

    /**
     * refreshList true replaces both banners and data and resets paging; false appends to the
     * existing items.
     */
    private void requestAnchors(int page, final boolean refreshList) {

        RemoteApi.getInstance().getChannelTagList("17", page, new ResultCallbacks.SingleTypeResultCallback() {
            @Override
            public void onResult(SingleTypeResultInfo result, int errorCode) {
                // Set for every response, failures included.
                hasLoaded = true;
                if (errorCode == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    // With no network, existing items stay visible; the no-signal view appears
                    // only if the list is empty.
                    StateViewUtils.showNoSignalIfEmpty(stateView, anchorAdapter.getData());
                } else if (errorCode == RemoteApi.RESULT_FAIL) {
                    // 暂时没有数据返回，进行提示
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    // A failed request reports no data, using the no-anchor text.
                    showState(false, NineShowApplication.appContext.getResources().getString(R.string.sv_show_no_anchor));
                } else if (errorCode == RemoteApi.RESULT_SUCCESS) {
                    if (refreshList) {
                        pageNumber = 1;
                        anchorAdapter.setAdvertises(bannerList);
                        anchorAdapter.setData(result.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {
                        // An empty later page leaves pageNumber unchanged and is the only path
                        // that passes true to finishRefresh.
                        if (result.getData().size() > 0) {
                            pageNumber++;
                            anchorAdapter.addData(result.getData());
                            StateViewUtils.finishRefresh(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefresh(refreshLayout, true);
                        }
                    }
                    // hasData reflects only this response, so an empty load-more page passes false
                    // even when earlier items are shown. The helper weighs it against the
                    // adapter's data.
                    showState(result.getData().size() > 0, NineShowApplication.appContext.getResources(
                            ).getString(R.string.sv_show_no_anchor));
                }
            }
        });
    }

    private void showState(boolean hasData, String tips) {
        // Responses can arrive after the fragment is detached; state changes are then skipped.
        if (!isAdded()) {
            return;
        }
        if (stateView != null && anchorAdapter != null) {
            StateViewUtils.showEmptyState(stateView, anchorAdapter.getData(), hasData, tips);
        }
    }
}
