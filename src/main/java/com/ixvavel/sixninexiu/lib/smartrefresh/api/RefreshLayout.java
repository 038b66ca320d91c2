package com.ixvavel.sixninexiu.lib.smartrefresh.api;

/**
 * The refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    /**
     * Each method returns the layout so that calls can be chained.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableRefresh(boolean enabled);
}
