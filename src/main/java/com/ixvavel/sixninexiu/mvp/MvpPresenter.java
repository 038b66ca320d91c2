package com.ixvavel.sixninexiu.mvp;

/**
 * Base of the presenters: holds the view between attachView and detachView, so replies that
 * come after the view has gone are dropped (mView is null).
 */
public abstract class MvpPresenter<V extends MvpView> implements MvpPresenter2<V> {

    /**
     * This is null before attachView and after detachView, so check it before reporting to the
     * view.
     */
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
