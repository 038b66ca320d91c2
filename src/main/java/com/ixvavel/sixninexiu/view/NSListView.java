/*
 * Registers itself as its own scroll listener, so a later setOnScrollListener call from elsewhere
 * replaces it and ends paging. Each onScroll checks the flags and the row counts, and asks at most
 * once per load.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page (ListLoadListener.onLoadMore) when it is scrolled to its
 * last row, once until finishLoading(); setNoData(true) stops asking until resetPaging() resets it.
 */
public class NSListView extends ListView implements AbsListView.OnScrollListener {
    private ListLoadListener listener;
    private boolean loading;
    private boolean noData;

    public NSListView(Context context) {
        this(context, null);
    }

    public NSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setInterface(ListLoadListener listener) {
        this.listener = listener;
    }

    public void finishLoading() {
        loading = false;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    /** Resets paging: not loading, and more pages may come. */
    public void resetPaging() {
        loading = false;
        noData = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 15 with 5 of 20 rows visible gives 20 >= 20, so it
        // asks; the totalItemCount > 0 check keeps an empty list from asking before any data
        // arrives.
        if (listener != null && !loading && !noData && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so a scroll during onLoadMore() cannot ask a second time.
            loading = true;
            listener.onLoadMore();
        }
    }

    public interface ListLoadListener {
        void onLoadMore();
    }
}
