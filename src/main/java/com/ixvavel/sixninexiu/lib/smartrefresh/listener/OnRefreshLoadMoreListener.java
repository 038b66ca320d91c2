package com.ixvavel.sixninexiu.lib.smartrefresh.listener;

/**
 * Told of both a refresh and a load-more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
