/*
 * Shows a two-column grid of families with pull-to-refresh, load-more and a state view for the
 * loading, empty and no-network cases. Every refresh first fetches advertisements and only then,
 * from their callback, the first family page, while load-more fetches families alone. The page
 * counter, hasLoaded and isMyFamily are written by the family-list callback and read by load-more,
 * onVisibleRefresh and item clicks. Tapping an item opens FamilyDetailFragment inside
 * SubPageActivity with that family and the my-family flag.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.FamilyHallAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallData;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.io.Serializable;
import java.util.List;

public class FamilyHallFragment extends BaseFragment2 implements BaseListAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StateView.OnRetryListener {

    private RecyclerView recyclerView;
    private FamilyHallAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private StateView stateView;
    /**
     * False while a load is in progress and true once the family-list callback returns, with
     * success or failure, so StateViewUtils can tell not yet loaded from loaded but empty.
     */
    private boolean hasLoaded;

    /**
     * True when the last successful response carried a user family with a non-empty fid; passed to
     * the adapter and to the detail page.
     */
    private boolean isMyFamily;
    /**
     * Load-more counter: a refresh fetches 0 and sets it to 1, and each non-empty load-more adds
     * one, so the requests go 0, 1, 2 and so on.
     */
    private int page;
    /**
     * Ads from the latest refresh, kept so the family callback can hand them to the adapter
     * together with the list.
     */
    private List<AdvertiseInfo> advertiseList;

    public static FamilyHallFragment newInstance() {
        return new FamilyHallFragment();
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        smartRefreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new FamilyHallAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Position 0 spans both columns and fills a full row; every other item takes one of the
        // two columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }

        if (stateView != null) {
            stateView.setOnRefreshListener(this);
        }
    }

    @Override
    public void onItemClickListner(View v, int position) {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        // Position 0 is the full-width first cell and opens nothing; other positions are shifted
        // by one into getData(), so a tap on position 3 opens the family at data index 2.
        if (adapter == null || position == 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", FamilyDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("myFamily", isMyFamily);
        // The cast requires the family item type to be Serializable to travel in the Bundle.
        bundle.putSerializable("familyHallInfo", (Serializable) adapter.getData().get(position - 1));
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadAdvertise();
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Reloads on becoming visible only when StateViewUtils.shouldShowEmpty reports the list as
        // empty, so a populated list is not fetched again.
        if (adapter != null && StateViewUtils.shouldShowEmpty(stateView, adapter.getData(), hasLoaded)) {
            loadAdvertise();
        }
    }

    private void loadAdvertise() {
        if (adapter == null) {
            return;
        }
        // Stays false until the family-list callback sets it again.
        hasLoaded = false;
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getData());
        // The family request starts only from this callback, so on a refresh the ads list is
        // stored before the families arrive and is passed to the adapter with them.
        RemoteApi.getInstance().getAdvertise("25", new ResultCallbacks.AdvertiseListCallback() {
            @Override
            public void onResult(List<AdvertiseInfo> advertiseList) {
                FamilyHallFragment.this.advertiseList = advertiseList;
                loadFamilyList(0, true);
            }
        });
    }

    /**
     * Pull-to-refresh and the state view's retry, onRefresh() below, both restart the chain from
     * the advertisements.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadAdvertise();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFamilyList(page, false);
    }

    @Override
    public void onRefresh() {
        loadAdvertise();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_family;
    }

    public void scrollToTop() {
        // Acts only once the views and layout manager exist; it jumps to the top and then starts
        // the refresh layout's automatic refresh.
        if (smartRefreshLayout != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * The first argument goes to getFamilyList as is: 0 on a refresh and the page counter on
     * load-more.
     */
    private void loadFamilyList(int familyType, final boolean isRefresh) {
        RemoteApi.getInstance().getFamilyList(familyType, new ResultCallbacks.FamilyHallCallback() {
            @Override
            public void onResult(FamilyHallResultInfo familyHallResultInfo, int state) {
                FamilyHallFragment.this.hasLoaded = true;
                // state: 1 success, 2 error, 3 no usable data
                if (state == RemoteApi.RESULT_NO_NETWORK) {
                    // With no network the indicator stops, and the no-signal view appears only
                    // when nothing is listed yet.
                    StateViewUtils.finishRefresh(smartRefreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getData());
                } else if (state == RemoteApi.RESULT_FAIL) {
                    StateViewUtils.finishRefresh(smartRefreshLayout, false);
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(), false);
                } else if (state == RemoteApi.RESULT_SUCCESS) {
                    FamilyHallData data = familyHallResultInfo.getData();
                    if (data.getUserFamily() != null && !TextUtils.isEmpty(data.getUserFamily().getFid())) {
                        isMyFamily = true;
                    } else {
                        isMyFamily = false;
                    }
                    // A refresh replaces the header data (ads, user family, my-family flag) and
                    // the whole list, and sets page to 1 because page 0 was just fetched.
                    if (isRefresh) {
                        page = 1;
                        adapter.setData(advertiseList, data.getUserFamily(), isMyFamily);
                        adapter.setData(data.getFamilyList());
                        StateViewUtils.finishRefresh(smartRefreshLayout, false);
                    } else {
                        if (data.getFamilyList().size() > 0) {
                            page++;
                            adapter.addData(data.getFamilyList());
                            StateViewUtils.finishRefresh(smartRefreshLayout, false);
                        } else {
                            // An empty load-more leaves page unchanged and is the only path that
                            // passes true to finishRefresh.
                            StateViewUtils.finishRefresh(smartRefreshLayout, true);
                        }
                    }
                    // Uses all adapter data plus whether this response itself had families; a
                    // load-more that returns nothing passes false even when earlier pages are
                    // shown.
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(), data.getFamilyList().size() > 0);
                }
            }
        });
    }
}
