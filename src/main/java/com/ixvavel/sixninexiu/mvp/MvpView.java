package com.ixvavel.sixninexiu.mvp;

/**
 * A screen that a presenter reports to: loaded data (with the request's own extra, such as the
 * page), or an error.
 */
public interface MvpView {
    /**
     * code tells which request answered. userData carries that request's own extra, such as the
     * page.
     */
    void onDataLoaded(int code, String rawJsonResponse, Object data, Integer userData);

    void onError(int code, String errorMsg);
}
