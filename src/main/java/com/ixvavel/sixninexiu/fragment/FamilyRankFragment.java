/*
 * Loads one family ranking for a show type and displays one of its four period lists (day, week,
 * month or all time) in a RecyclerView, with pull-to-refresh and a state view. onCreate reads
 * showType and picks the default period, and initData creates the adapter that loadRank and
 * showTabData depend on. Requests come from lazyLoad, pull-to-refresh, retry, or becoming visible
 * while still empty. The response is cached in rankData, so switching periods with setTab redraws
 * from the cache without a new request.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyRankAdapter;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class FamilyRankFragment extends BaseFragment2 implements OnRefreshListener, StateView.OnRetryListener {
    private static final String SHOW_TYPE_KEY = "show_type";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    private FamilyRankAdapter adapter;

    /**
     * Period index 0..3. A value outside that range leaves the list unchanged in showTabData.
     */
    private int currentTab;
    private int showType;
    private FamilyRankData rankData;
    private boolean dataLoaded;

    /**
     * Without an adapter, initData has not run yet, so there is nowhere to show the result.
     */
    private void loadRank() {
        if (adapter == null) {
            return;
        }
        // Marked false while a request is in flight, so needReload in onVisibleRefresh can tell a
        // finished load from an unfinished one.
        dataLoaded = false;
        // The loading view appears only while the adapter has no rows, so refreshing over existing
        // data keeps those rows on screen.
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getData());
        RemoteApi.getInstance().getFamilyRank(showType, new ResultCallbacks.FamilyRankCallback() {

            @Override
            public void onResult(FamilyRank rank, boolean isOk) {
                dataLoaded = true;
                // Runs for both success and failure, so the pull gesture always ends.
                refreshLayout.finishRefresh();

                if (!isOk) {
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getData());
                    return;
                }

                if (rank != null && rank.getData() != null) {
                    // The whole response is cached; later period switches read from it.
                    rankData = rank.getData();

                    showTabData(currentTab);

                } else {
                    // An OK response with no data leaves rankData as it was and only updates the
                    // empty state.
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(), false);

                }
            }
        });
    }

    public static FamilyRankFragment newInstance(int showType) {
        FamilyRankFragment fragment = new FamilyRankFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_TYPE_KEY, showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        loadRank();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Load-more is turned off because the whole ranking arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(this);

        stateView.setOnRefreshListener(this);

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadRank();
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();

        // Reloads on becoming visible only when the state view helper reports an empty result,
        // given whether a load has finished.
        if (adapter != null && StateViewUtils.shouldShowEmpty(stateView, adapter.getData(), dataLoaded)) {
            loadRank();
        }
    }

    public void setTab(int tabIndex) {
        // The index is stored even before data arrives, so the load callback later shows this
        // period.
        currentTab = tabIndex;

        showTabData(currentTab);
    }

    public void showTabData(int tabIndex) {
        // A no-op until both the adapter and cached data exist.
        if (adapter != null && (rankData != null)) {
            currentTab = tabIndex;
            switch (tabIndex) {
                case 0: // 日榜
                    showFamilies(rankData.getDay());
                    break;
                case 1: // 周榜
                    showFamilies(rankData.getWeek());
                    break;
                case 2: // 月榜
                    showFamilies(rankData.getMonth());
                    break;
                case 3: // 总榜
                    showFamilies(rankData.getAll());
                    break;
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_family_rank;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Missing arguments give showType 0, which defaults to the all-time tab 3. For example,
        // newInstance(1) starts on the day tab 0.
        showType = args != null ? args.getInt(SHOW_TYPE_KEY) : 0;
        currentTab = (showType == 0) ? 3 : 0;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadRank();
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new FamilyRankAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void showFamilies(List<Family> families) {
        // A null or empty list clears the previous adapter data and shows the empty state.
        if (families != null && families.size() > 0) {
            StateViewUtils.updateEmptyState(stateView, adapter.getData(), true);
            adapter.setData(families);
        } else {
            adapter.setData(new ArrayList<>());
            StateViewUtils.updateEmptyState(stateView, adapter.getData(), false);
        }
    }
}
