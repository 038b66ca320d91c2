package com.ixvavel.sixninexiu.lib.smartrefresh.c;

import com.ixvavel.sixninexiu.lib.smartrefresh.a.RefreshLayout;

/**
 * Told when the layout refreshes.
 */
public interface OnRefreshListener {
    /**
     * The layout passed in is the one refreshing, so one listener can serve several layouts.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
