/*
 * Loads one tag's ads and live rooms into a refreshable, pageable two-column grid. initView reads
 * the tag from the arguments and builds the grid and the refresh listeners. load asks the
 * presenter for the ads on a refresh and for one page of rooms each time, and onDataLoaded treats
 * userData as that page number. nextPage is the only paging state and moves only when rooms
 * arrive. Errors end both refresh states and show the message when the grid is empty.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AnchorGridAdapter;
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.api.HomeChannelHelper;
import com.ixvavel.sixninexiu.fragment.discovery.advertise.LiveTypeContract;
import com.ixvavel.sixninexiu.fragment.discovery.presenter.LiveTypePresenter;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.mvp.MVPBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One tag page of the live hall: the tag's ad banner above a two-column grid of the rooms live
 * under the tag. A pull reloads page 0 and the ads; scrolling to the end loads the next page.
 *
 * <p>Arguments: "tagId", the tag sent to the channel request, and "tagPosition", the tag's place
 * in the hall's tab list.
 */
public class LiveTypePagerFragment extends MVPBaseFragment<LiveTypeContract.LiveTypeView, LiveTypePresenter>
        implements LiveTypeContract.LiveTypeView, OnRefreshLoadMoreListener {

    private static final String KEY_TAG_ID = "tagId";
    private static final String KEY_TAG_POSITION = "tagPosition";

    private String tagId;
    private int tagPosition;
    /** The page that the next load-more asks for; a refresh loads page 0. */
    private int nextPage;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private View bannerHeader;
    private AnchorGridAdapter adapter;

    /**
     * Arguments are read only in initView. A fragment built without this factory has a null tag
     * and never loads.
     */
    public static LiveTypePagerFragment newInstance(String tagId, int tagPosition) {
        LiveTypePagerFragment fragment = new LiveTypePagerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TAG_ID, tagId);
        args.putInt(KEY_TAG_POSITION, tagPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /** A tag page that is not in the hall's tab list (tag position 0). */
    public static LiveTypePagerFragment newInstance(String tagId) {
        return newInstance(tagId, 0);
    }

    public String getTagId() {
        return tagId;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_type_pager;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Without arguments tagId stays null, which makes load return at once.
        tagId = args == null ? null : args.getString(KEY_TAG_ID);
        tagPosition = args == null ? 0 : args.getInt(KEY_TAG_POSITION);

        View root = getView();
        refreshLayout = root.findViewById(R.id.refresh_layout);
        emptyView = root.findViewById(R.id.tv_empty);
        bannerHeader = root.findViewById(R.id.live_type_banner);
        // The banner shows only once ads have come.
        bannerHeader.findViewById(R.id.ra_layout).setVisibility(View.GONE);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The click passes only the position; openRoom resolves it against the adapter's current
        // data.
        adapter = new AnchorGridAdapter(getContext(), new ArrayList<AnchorInfo>(), (position, itemView) -> openRoom(position));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        load(true);
    }

    private void load(boolean refresh) {
        // No request goes out before the presenter is attached, or when there is no tag.
        if (presenter == null || TextUtils.isEmpty(tagId)) {
            return;
        }
        if (refresh) {
            // Ads are fetched only on a refresh, using the id HomeChannelHelper converts from the
            // tag. Rooms use the raw tag.
            presenter.loadLiveTypes(true, HomeChannelHelper.getInstance().convertTagToId(tagId), 0);
        }
        // For example, after a refresh nextPage is 1, so the first load-more asks for page 1. If
        // that page returns rooms, the next load-more asks for page 2.
        presenter.loadMoreLiveTypes(refresh, tagId, refresh ? 0 : nextPage);
    }

    private void openRoom(int position) {
        // Taps that come too close together and taps without a login do nothing.
        if (CommonUtils.isShortInterval() || !LoginChecker.checkLogin(getActivity())) {
            return;
        }
        List<AnchorInfo> anchors = adapter.getData();
        // Positions outside the current data are ignored.
        if (position >= 0 && position < anchors.size()) {
            CommonUtils.enterRoom(getActivity(), anchors.get(position));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        load(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        load(false);
    }

    /** The ads of the tag: shown in the banner, which stays hidden without any. */
    @Override
    public void onLiveTypeResult(int code, String type, AdvertiseResultInfo advertiseResultInfo, int count,
                                 String typeId, boolean isRefersh) {
        if (!isAdded() || bannerHeader == null) {
            return;
        }
        // Only a non-empty ad list is handed to HomeChannelHelper. A null result or an empty list
        // hides the banner again.
        if (advertiseResultInfo != null && advertiseResultInfo.getData() != null && !advertiseResultInfo.getData().isEmpty()) {
            HomeChannelHelper.getInstance().loadBanner(getContext(), bannerHeader, advertiseResultInfo.getData());
        } else {
            bannerHeader.findViewById(R.id.ra_layout).setVisibility(View.GONE);
        }
    }

    /** A failed ad request only leaves the banner as it was. */
    @Override
    public void onLiveTypeFailed(int code, String url, boolean isRefersh, String msg) {
    }

    /** The rooms of one page: page 0 replaces the grid, a later page adds to it. */
    @Override
    public void onDataLoaded(int code, String rawJsonResponse, Object data, Integer userData) {
        if (!isAdded() || adapter == null) {
            return;
        }
        // A missing userData counts as page 0, that is, a refresh.
        int page = userData == null ? 0 : userData;
        // Any other data type, or a null list, counts as no rooms.
        List<AnchorInfo> anchors = data instanceof SingleTypeResultInfo && ((SingleTypeResultInfo) data).getData() != null
                ? ((SingleTypeResultInfo) data).getData() : new ArrayList<AnchorInfo>();
        if (page == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
            // A copy is passed, so the adapter holds its own list rather than the result's.
            adapter.setAnchors(new ArrayList<>(anchors));
            nextPage = 1;
        } else if (anchors.isEmpty()) {
            // An empty later page marks the end of the data. nextPage stays as it is until the
            // next refresh sets it back to 1.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Appends by building a new list from the current rows plus the page. For example, 20
            // rows and 10 new rooms from page 2 give 30 rows, and nextPage becomes 3.
            List<AnchorInfo> all = new ArrayList<>(adapter.getData());
            all.addAll(anchors);
            adapter.setAnchors(all);
            nextPage = page + 1;
            refreshLayout.finishLoadMore();
        }
        // The empty hint appears only if the grid has no rows after the update.
        showEmpty(getString(R.string.sv_show_no_anchor));
    }

    @Override
    public void onLiveTypeError(int code, String msg, boolean isRefersh) {
        onError(code, msg);
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (!isAdded() || refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        // Both the refresh and the load-more are ended, since the failing request could have been
        // either. finishLoadMore(false) ends the load-more as unsuccessful.
        refreshLayout.finishLoadMore(false);
        showEmpty(TextUtils.isEmpty(errorMsg) ? getString(R.string.request_no_network) : errorMsg);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout == null) {
            return;
        }
        if (refreshing) {
            // autoRefresh plays the pull and, through the listener set in initView, calls
            // onRefresh and so load(true).
            refreshLayout.autoRefresh();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The text is set every time, but the view shows only when the adapter holds no rows.
     */
    private void showEmpty(String tips) {
        boolean empty = adapter.getData().isEmpty();
        emptyView.setText(tips);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
