package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;

/**
 * Told of both a refresh and a load-more.
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
