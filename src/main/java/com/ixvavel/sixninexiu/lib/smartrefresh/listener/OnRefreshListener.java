package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;

/**
 * Told when the user pulls the layout down past its header (or autoRefresh is called).
 */
public interface OnRefreshListener {
    /**
     * The layout passed in is the one refreshing, so one listener can serve several layouts.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
