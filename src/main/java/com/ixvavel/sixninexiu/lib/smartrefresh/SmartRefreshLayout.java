/*
 * Connects PtrFrameLayout's refresh and load-more hooks to the app's listeners, which are kept as
 * two Runnables that wrap each listener together with this layout. The frame calls
 * onRefreshStarted and onLoadMoreStarted, and each runs its Runnable if one is set. The listener
 * is handed this layout so it can call finishRefresh or finishLoadMore when its work is done. The
 * finish and enable methods pass straight to the frame and return this, so calls can be chained.
 */
package com.ixvavel.sixninexiu.lib.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;

/**
 * Pull down to refresh, pull up at the end to load more; the listener set last for each of the
 * two is told. The pull itself is PtrFrameLayout's. Load-more is on and refresh is on until they
 * are switched off; a finished load with no more data keeps load-more off until
 * resetNoMoreData() or the next refresh.
 */
public class SmartRefreshLayout extends PtrFrameLayout implements RefreshLayout {
    /**
     * Null until a listener is set, and while it is null the started hooks do nothing; passing
     * null to a setter clears it again.
     */
    private Runnable refreshAction;
    private Runnable loadMoreAction;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load-more is on from the start; setEnableLoadMore(false) turns it off.
        setLoadMoreEnabled(true);
    }

    @Override
    protected void onRefreshStarted() {
        if (refreshAction != null) {
            refreshAction.run();
        }
    }

    @Override
    protected void onLoadMoreStarted() {
        if (loadMoreAction != null) {
            loadMoreAction.run();
        }
    }

    // ---- listeners ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // Replaces only the refresh action, so a load-more listener set earlier, even one set
        // through setOnRefreshLoadMoreListener, stays in place.
        refreshAction = listener == null ? null : () -> listener.onRefresh(this);
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreAction = listener == null ? null : () -> listener.onLoadMore(this);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // Sets both actions from one object; a later setOnRefreshListener or setOnLoadMoreListener
        // replaces only its own half.
        refreshAction = listener == null ? null : () -> listener.onRefresh(this);
        loadMoreAction = listener == null ? null : () -> listener.onLoadMore(this);
        return this;
    }

    // ---- state ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        finishRefreshing();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // The two ways of ending a load differ only in this flag: true here, false in
        // finishLoadMoreWithNoMoreData.
        finishLoading(true);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        finishLoading(true);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoading(false);
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        setNoMoreData(false);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
        return this;
    }

    /** Lets the content be dragged past its ends (it springs back) even where nothing loads. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        setOverScrollDrag(enabled);
        return this;
    }
}
