/*
 * Shows one anchor ranking chosen by the show type passed in the arguments, fetched from one of
 * four endpoints. The response holds day, week, month and super lists, and it is kept in rankData
 * so switching list type with selectRankType needs no new request. Reloads come from
 * pull-to-refresh, the state view, lazy loading, scrollToTop, and becoming visible while nothing
 * is shown. A follow-state broadcast updates the matching anchor in every cached list and in the
 * adapter. requestRank does nothing until initData has created the adapter.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DiscoveryRankingAdapter;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

public class RankAnchorFragment extends BaseFragment2 implements OnRefreshListener, StateView.OnRetryListener {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String SHOW_TYPE_KEY = "show_type";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private DiscoveryRankingAdapter adapter;

    /**
     * Last successful response; it stays null until the first request returns data, and
     * selectRankType shows nothing while it is null.
     */
    private RankingAnchorBean.DataBean rankData;
    /**
     * Selects the endpoint in loadRankData: 0 artist, 1 rich, 2 PK, and any other value the charm
     * rank.
     */
    private int showType;
    /**
     * List index used by selectRankType: 0 day, 1 week, 2 month, 3 super.
     */
    private int rankType;
    /**
     * Set false when a request starts and true when its callback runs, then passed to
     * StateViewUtils.shouldShowEmpty in onVisibleRefresh.
     */
    private boolean loading;

    private void loadRankData(){
        if(showType == 0){
            requestRank("https://api.live.example/rank/getartistrank");
        }else if(showType == 1){
            requestRank("https://api.live.example/rank/getrichrank");
        }else if(showType == 2){
            requestRank("https://api.live.example/rank/getPkRank");
        }else{
            requestRank("https://api.live.example/rank/getCharmRank");
        }
    }
    /**
     * Callers should build the fragment here so that onCreate finds showType; without arguments it
     * falls back to 0.
     */
    public static RankAnchorFragment newInstance(int showType) {
        RankAnchorFragment fragment = new RankAnchorFragment();
        Bundle args = new Bundle();
        args.putInt(SHOW_TYPE_KEY, showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_ranking;
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void onRefresh() {
        loadRankData();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new DiscoveryRankingAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only pull-down refresh is used, because each ranking arrives whole in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(this);
        stateView.setOnRefreshListener(this);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadRankData();
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        // Reloads only when StateViewUtils reports the list should show its empty state, so a
        // visible list with data is not fetched again.
        if(adapter!=null && StateViewUtils.shouldShowEmpty(stateView,adapter.getData(),loading)){
            loadRankData();
        }
    }

    public void scrollToTop(){
        // All three views are checked so a call before initViews does nothing.
        if(refreshLayout!=null && recyclerView!=null&&recyclerView.getLayoutManager()!=null){
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showType = getArguments() != null ? getArguments().getInt(SHOW_TYPE_KEY) : 0;
        // Example: showType 3 starts on index 2, the month list; every other show type starts on
        // the day list.
        rankType = showType==3?2:0; // show type 3 opens on the month rank
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        super.registerFilters(intentFilter);
        intentFilter.addAction("action_rank_follow_state_change");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);
        // The broadcast carries the changed anchor as a Serializable under "follow_state_change".
        if (action.equals("action_rank_follow_state_change")) {
            LogUtil.error("关注状态变化了");
            try {
                // Any exception, such as a missing bundle or extra, is caught below, and the
                // updates not yet made are skipped.
                AnchorBean anchorBean = (AnchorBean) data.getSerializable("follow_state_change");
                int index;
                if (rankData != null && !rankData.getDayRank().isEmpty()) {
                    // indexOf matches by AnchorBean's equals, so the broadcast object only needs
                    // to equal the cached entry, not be the same instance.
                    index = rankData.getDayRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getDayRank().get(index).setFollowed(anchorBean.isFollowed());
                        // For show type 3 the second follow flag, setfollow, is set as well as
                        // setFollowed.
                        if(showType==3){
                            rankData.getDayRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }

                if (rankData != null && !rankData.getMonthRank().isEmpty()) {
                    index = rankData.getMonthRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getMonthRank().get(index).setFollowed(anchorBean.isFollowed());
                        if(showType==3){
                            rankData.getMonthRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }
                if (rankData != null && !rankData.getWeekRank().isEmpty()) {
                    index = rankData.getWeekRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getWeekRank().get(index).setFollowed(anchorBean.isFollowed());
                        if(showType==3){
                            rankData.getWeekRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }

                if (rankData != null && !rankData.getSuperRank().isEmpty()) {
                    index = rankData.getSuperRank().indexOf(anchorBean);
                    if (index >= 0) {
                        rankData.getSuperRank().get(index).setFollowed(anchorBean.isFollowed());
                        if(showType==3){
                            rankData.getSuperRank().get(index).setfollow(anchorBean.isFollowed());
                        }
                    }
                }
                // The adapter lists are only updated while the fragment is not hidden; the cached
                // rankData lists above are updated either way.
                if (!isHidden() && adapter.getBeans() != null && !adapter.getBeans().isEmpty()) {
                    index = adapter.getBeans().indexOf(anchorBean);
                    if (index >= 0) {
                        adapter.getBeans().get(index).setFollowed(anchorBean.isFollowed());
                        if(showType==3){
                            adapter.getBeans().get(index).setfollow(anchorBean.isFollowed());
                        }
                        // A match in getBeans refreshes adapter position 0, while a match in
                        // getData below refreshes index + 1, so data rows sit one position after
                        // that first item.
                        adapter.notifyItemChanged(0);
                    }
                }
                if (!isHidden() && adapter.getData() != null && !adapter.getData().isEmpty()) {
                    index = adapter.getData().indexOf(anchorBean);
                    if (index >= 0) {
                        adapter.getData().get(index).setFollowed(anchorBean.isFollowed());
                        if(showType==3){
                            adapter.getData().get(index).setfollow(anchorBean.isFollowed());
                        }
                        adapter.notifyItemChanged(index + 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadRankData();
    }

    public void selectRankType(int type) {
        // The type is stored before the guard, so a choice made before data arrives is applied
        // when requestRank's callback calls selectRankType.
        rankType = type;
        if(adapter==null || rankData == null)return;
        switch (type) {
            case 0:
                showAnchors(rankData.getDayRank());
                break;
            case 1:
                showAnchors(rankData.getWeekRank());
                break;
            case 2:
                showAnchors(rankData.getMonthRank());
                break;
            case 3:
                showAnchors(rankData.getSuperRank());
                break;
            // Any other type keeps the current list on screen.
            default:
                break;
        }
    }

    private void showAnchors(List<AnchorBean> list) {
        if (list != null && list.size() > 0) {
            // Example with a list of 5: the adapter gets the full list with showType, and right
            // holds indices 3 and 4. With 3 or fewer entries, right stays empty.
            StateViewUtils.updateEmptyState(stateView, adapter.getData(),true);
            List<AnchorBean> right = new ArrayList<>();
            if (list.size() > 3) {
                for (int i = 0; i < list.size(); i++) {
                    if (i > 2)
                        right.add(list.get(i));
                }
            }
            adapter.setData(list, showType);
            adapter.setData(right);

        } else {
            // A null or empty list only updates the empty state; the adapter keeps its previous
            // rows.
            StateViewUtils.updateEmptyState(stateView, adapter.getData(),false);
        }
    }

    private void requestRank(String url) {
        if(adapter==null)return;
        loading = false;
        // The loading state is shown only when the adapter has no data, so a refresh over existing
        // rows does not hide them.
        StateViewUtils.showLoadingIfEmpty(stateView, adapter.getData());
        RemoteApi.getInstance().getRankingAnchor(url,new ResultCallbacks.RankingAnchorCallback() {

            @Override
            public void onResult(RankingAnchorBean bean, boolean b) {
                loading = true;
                // The refresh is finished on every result, whether it failed or succeeded.
                refreshLayout.finishRefresh();
                // b false means the request failed; the no-signal state is shown only if there is
                // nothing else to show.
                if (!b) {
                    StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getData());
                } else if (bean != null && bean.getData() != null) {
                    rankData = bean.getData();
                    // Reapplies the current rankType, so a refresh keeps the list the user had
                    // selected.
                    selectRankType(rankType);
                } else {
                    StateViewUtils.updateEmptyState(stateView, adapter.getData(),false);
                }
            }
        });
    }
}
