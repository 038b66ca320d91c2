package com.ixvavel.sixninexiu.mvp;

/**
 * A presenter bound to one view while the view lives.
 */
public interface MvpPresenter2<V extends MvpView> {
    /**
     * Called once the view exists. detachView undoes it when the view goes.
     */
    void attachView(V view);

    void detachView();
}
