package com.ixvavel.sixninexiu.common.r;

/**
 * The end of a background load: its result, or that it failed.
 */
public interface LoadCallback<T> {
    /**
     * onFail carries no cause, only that the load ended without a result.
     */
    void onSuccess(T result);

    void onFail();
}
