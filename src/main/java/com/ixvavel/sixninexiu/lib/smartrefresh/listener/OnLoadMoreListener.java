package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;

/**
 * Told when the user pulls the layout up past the end of its content.
 */
public interface OnLoadMoreListener {
    /**
     * Receives the layout loading more, so one listener can tell several layouts apart.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
