package com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore;

/**
 * Told when the user pulls past the end of the content of a PtrFrameLayout.
 */
public interface OnLoadMoreListener {
    /**
     * PullLoadMoreRecyclerView routes this through its guarded loadMore, not straight to its
     * listener.
     */
    void loadMore();
}
