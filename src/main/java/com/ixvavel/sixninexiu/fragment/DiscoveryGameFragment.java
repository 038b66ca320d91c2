/*
 * Shows a two-column grid of discoverable games and an anchor list used to send some game taps
 * into a random live room. The first lazy load refreshes user info, fetches anchors and fetches
 * the game list. The game list is reloaded by pull-to-refresh, the state view's retry,
 * scroll-to-top, or becoming visible while still empty. Each game load requests advertisements,
 * but the grid rows come from GameCenterHelper's cached list once the request answers. The
 * `loaded` flag and the adapter's data together decide which loading, empty or no-network state
 * the StateView shows.
 */
package com.ixvavel.sixninexiu.fragment;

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
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.DiscoveryGameAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现游戏
 */
public class DiscoveryGameFragment extends BaseFragment2 implements BaseListAdapter.OnItemClickListener, OnRefreshListener, StateView.OnRetryListener {

  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;
  private StateView stateView;
  private DiscoveryGameAdapter adapter;
  /**
   * False from the start of each game-list request until its callback runs; onVisibleRefresh
   * passes it to StateViewUtils.shouldShowEmpty.
   */
  private boolean loaded;


  @Override
  public void onRefresh() {
    // No-argument refresh, which initListeners registers on the StateView; like the RefreshLayout
    // overload further down, it only reloads the game list.
    loadGameList();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_discovery_game;
  }

  @Override
  public void initListeners() {
    super.initListeners();
    // Each listener is attached only if its view or the adapter already exists, so a null here
    // skips that listener rather than throwing.
    if (refreshLayout != null) {
      refreshLayout.setEnableLoadMore(false);
      refreshLayout.setEnableOverScrollDrag(true);
      refreshLayout.setOnRefreshListener(this);
    }
    if (adapter != null) {
      adapter.setOnItemClickListener(this);
    }
    if (stateView != null) {
      stateView.setOnRefreshListener(this);
    }
  }

  @Override
  public void lazyLoad() {
    super.lazyLoad();
    // Anchors are fetched here but not in loadGameList, so later refreshes reuse this list;
    // openRandomAnchor fetches it again when it is empty.
    RemoteApi.getInstance().refreshUserInfo();
    loadAnchors();
    loadGameList();
  }

  @Override
  public void onVisibleRefresh() {
    super.onVisibleRefresh();
    // Reloads on becoming visible only when the adapter exists and StateViewUtils reports the
    // empty case for the current data and `loaded` flag.
    if (adapter != null && StateViewUtils.shouldShowEmpty(stateView, adapter.getData(), loaded)) {
      loadGameList();
    }
  }

  public static DiscoveryGameFragment newInstance() {
    return new DiscoveryGameFragment();
  }

  public void loadGameList() {
    if (adapter == null) {
      return;
    }
    // Cleared before the request and set again only in the callback, so onVisibleRefresh can tell an
    // unfinished load from a finished one.
    loaded = false;
    StateViewUtils.showLoadingIfEmpty(stateView, adapter.getData());
    // The advertisement response only feeds adapter.setAdvertises; the grid rows come from
    // GameCenterHelper.getDiscoveryVersionListData after the request answers.
    RemoteApi.getInstance().getAdvertise("26", new ResultCallbacks.AdvertiseListCallback() {
      @Override
      public void onResult(List<AdvertiseInfo> data) {
        loaded = true;
        // The pull-to-refresh spinner is stopped before the network and empty checks, so it ends
        // on every path, including the no-network return.
        refreshLayout.finishRefresh();
        List<Version> versionList = GameCenterHelper.getDiscoveryVersionListData();
        // Without a network the toast is shown and any rows already in the adapter stay; the
        // no-signal view appears only when the adapter is empty.
        if (!NetworkUtils.isNetworkAvailable()) {
          ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
          StateViewUtils.showNoSignalIfEmpty(stateView, adapter.getData());
          return;
        }
        if (versionList != null && versionList.size() > 0) {
          StateViewUtils.updateEmptyState(stateView, adapter.getData(), true);
          // Advertisements are handed over before setData, so the new rows are bound with the
          // current advertisements.
          adapter.setAdvertises(data);
          adapter.setData(versionList);
        } else {
          StateViewUtils.updateEmptyState(stateView, adapter.getData(), false);
        }
      }
    });
  }

  public void scrollToTopAndRefresh() {
    if (refreshLayout == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
      return;
    }
    recyclerView.scrollToPosition(0);
    // autoRefresh starts the pull-to-refresh animation; through the listener set in initListeners,
    // this leads to loadGameList.
    refreshLayout.autoRefresh();
  }


  @Override
  public void onItemClickListner(View conversionView, int position) {
    // Taps that CommonUtils.isShortInterval reports as too close together are dropped, so one
    // double tap cannot open two rooms.
    if (CommonUtils.isShortInterval()) return;
    // Adapter positions are one ahead of the data list: the tap at position 3 reads data element
    // 2.
    int pos = position - 1;
    if (adapter != null && adapter.getData() != null && !TextUtils.isEmpty(((Version) adapter.getData().get(pos)).getGame_name())) {
      String name = ((Version) adapter.getData().get(pos)).getGame_name();
      // The five listed game names open a random anchor's room instead of the game; any other
      // non-empty name goes to GameCenterHelper.onClick below.
      if (TextUtils.equals(name, "砸金蛋")) {
        openRandomAnchor((Version) adapter.getData().get(pos));
      } else if (TextUtils.equals(name, "动感足球")) {
        openRandomAnchor((Version) adapter.getData().get(pos));
      } else if (TextUtils.equals(name, "多彩九点")) {
        openRandomAnchor((Version) adapter.getData().get(pos));
      } else if (TextUtils.equals(name, "九秀棋牌")) {
        openRandomAnchor((Version) adapter.getData().get(pos));
      } else if (TextUtils.equals(name, "大航海")) {
        openRandomAnchor((Version) adapter.getData().get(pos));
      } else {
        GameCenterHelper.onClick(getActivity(), (Version) adapter.getData().get(pos), null, GameCenterHelper.GAME_TYPE_FIND, false);
      }
    }
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    loadGameList();
  }

  private List<AnchorInfo> anchors;

  private void loadAnchors() {
    RemoteApi.getInstance().getGameAnchorList(new ResultCallbacks.AnchorListCallback() {
      @Override
      public void onResult(List<AnchorInfo> data) {
        if (data == null) {
          return;
        }
        // A null result keeps the previous list, so a failed refetch never wipes anchors that were
        // already loaded.
        anchors = data;
      }
    });
  }

  private void openRandomAnchor(Version mBhData) {
    if (anchors != null && anchors.size() > 0) {
      // The index is clamped to 0 if it falls outside the list; with a single anchor the product
      // is zero, so index 0 is used.
      int index = (int) (Math.random() * (anchors.size() - 1));
      if (index >= anchors.size() || index < 0) index = 0;
      AnchorInfo anchorInfo = anchors.get(index);
      CommonUtils.enterRoom(getActivity(), anchorInfo);
    } else {
      // Nothing is opened on this tap; the refetch only fills `anchors` for a later tap.
      ToastUtils.show(getActivity(), "当前列表里没有主播，正在尝试重新获取");
      loadAnchors();
    }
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
    // Starts as an empty list, so openRandomAnchor takes its refetch branch until loadAnchors
    // delivers data.
    anchors = new ArrayList<>();
    adapter = new DiscoveryGameAdapter();
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    // The grid has two columns; position 0 takes both columns and every later item takes one, so
    // positions 1 and 2 share the second row.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int i) {
        switch (i) {
          case 0:
            return 2;
          default:
            return 1;
        }
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }
}
