package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;

/**
 * Told of both a refresh and a load-more. Its users write either onRefresh / onLoadMore or the
 * same two under their short names b (refresh) / a (load more); the layout calls b and a, which
 * hand on to onRefresh and onLoadMore unless they are written themselves.
 */
public interface OnRefreshLoadMoreListener {
    default void onRefresh(RefreshLayout refreshLayout) {
    }

    default void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Writing b or a directly skips onRefresh or onLoadMore, so write one form per event, not
     * both.
     */
    default void b(RefreshLayout refreshLayout) {
        onRefresh(refreshLayout);
    }

    default void a(RefreshLayout refreshLayout) {
        onLoadMore(refreshLayout);
    }
}
