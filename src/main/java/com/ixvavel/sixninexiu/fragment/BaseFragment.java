package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

/**
 * Base of the plain content fragments: the view comes from {@link #createContentView} (kept in
 * {@link #rootView}); a subclass that returns true from {@link #needsBroadcast} gets the actions it
 * adds in {@link #registerFilters} delivered to {@link #onReceive}; a non-empty
 * {@link #getPageName} is reported to Umeng while the page is shown.
 */
public abstract class BaseFragment extends Fragment implements BroadcastHelper.BroadcastListener {

    protected View rootView;
    private BroadcastReceiver broadcastReceiver;

    /**
     * The page's view. A subclass that builds its view in its own onCreateView needn't override
     * this; the default is no view.
     */
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsBroadcast()) {
            BroadcastManager.init();
            BroadcastHelper helper = BroadcastManager.getInstance().getHelper();
            broadcastReceiver = helper.createReceiver(this);
            IntentFilter filter = new IntentFilter();
            registerFilters(filter);
            helper.register(broadcastReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createContentView(inflater);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance().getHelper().unregister(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    public boolean needsBroadcast() {
        return false;
    }

    public void registerFilters(IntentFilter filter) {
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
    }

    /**
     * An empty name turns off page reporting.
     */
    public String getPageName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageEnd(getPageName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !TextUtils.isEmpty(getPageName())) {
            if (isVisibleToUser) {
                UmengStatistics.onPageStart(getPageName());
            } else {
                UmengStatistics.onPageEnd(getPageName());
            }
        }
    }
}
