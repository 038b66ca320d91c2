/*
 * Gives fragments a presenter built by reflection. onViewCreated makes the presenter from the
 * subclass's second type argument and attaches this fragment as its view. It then runs initView
 * and initData, in that order. onDestroyView detaches and drops the presenter, so each new view
 * gets a new one.
 */
package com.ixvavel.sixninexiu.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A fragment with its presenter: the presenter class is the second type argument of the
 * subclass; it is made and attached when the view is made, and detached when the view goes.
 */
public abstract class MVPBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected P presenter;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the direct superclass is read, so a presenter is made only when the concrete class
        // extends MVPBaseFragment itself with concrete type arguments; otherwise presenter stays
        // null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[1];
            try {
                // Needs an accessible no-argument constructor; a failure here stops the fragment
                // with IllegalStateException.
                presenter = ((Class<P>) presenterType).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the presenter " + presenterType, e);
            }
            presenter.attachView((V) this);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }
}
