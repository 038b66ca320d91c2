/*
 * Builds a RecyclerView inside a PtrFrameLayout inside this LinearLayout and routes both gestures
 * to one OnPullLoadMoreListener. A refresh reaches the listener through the frame's
 * PtrDefaultHandler. A load-more reaches it through loadMore(), which both the frame's own
 * load-more callback and a scroll listener call. The loading flag lets load-more ask only once
 * until setPullLoadMoreCompleted() clears it, so a caller must call that after every load or no
 * later load starts.
 */
package com.ixvavel.sixninexiu.lib.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;

/**
 * A RecyclerView that refreshes when pulled down and asks for more when scrolled (or pulled) to
 * its end; the pull is PtrFrameLayout's. One listener is told of both.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private final PtrFrameLayout frame;
    private final RecyclerView recyclerView;
    private OnPullLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    /**
     * Set by loadMore() and cleared only by setPullLoadMoreCompleted(); setRefreshing(false)
     * leaves it set.
     */
    private boolean loading;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new PtrFrameLayout(context);
        recyclerView = new RecyclerView(context);
        frame.addView(recyclerView, new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setLoadMoreEnable(true);
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        frame.setOnLoadMoreListener(this::loadMore);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A positive dy is a scroll towards the end, and canScrollVertically(1) being
                // false means the end is reached; for example, a dy of 30 that brings the last row
                // fully in asks for more, while a dy of -30 never does.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // When load-more is off, a load is already running, or a refresh is on, the frame's
        // load-more is handed straight back as finished and the listener is not told, so no second
        // request starts.
        if (!loadMoreEnabled || loading || frame.isRefreshing()) {
            frame.loadMoreComplete(loadMoreEnabled);
            return;
        }
        // Set before the listener runs, so a scroll callback during onLoadMore() cannot ask again.
        loading = true;
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * RecyclerView lays out nothing without a layout manager, and the constructor sets none, so
     * this, setStaggeredGridLayout or getRecyclerView().setLayoutManager must come before any
     * items can show.
     */
    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener l) {
        listener = l;
    }

    /** Whether scrolling to the end asks for more. */
    public void setIsLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Shows (true) or ends (false) the refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            frame.autoRefresh();
        } else {
            frame.refreshComplete();
        }
    }

    /** Ends a refresh or a load-more. */
    public void setPullLoadMoreCompleted() {
        loading = false;
        frame.refreshComplete();
        frame.loadMoreComplete(loadMoreEnabled);
    }

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
