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
 * {@link #rootView}); the actions that a subclass adds in {@link #registerFilters} or
 * {@link #addReceiverActions} are delivered to {@link #onReceive} (a subclass that returns true
 * from {@link #needsBroadcast} gets a receiver even with none); a non-empty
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
        // Returning null leaves the fragment without a view, and rootView stays null.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        registerFilters(filter);
        // Both hooks fill the same filter before its actions are counted.
        addReceiverActions(filter);
        // Without actions and without needsBroadcast, no receiver is created or registered.
        if (needsBroadcast() || filter.countActions() > 0) {
            // init runs before getInstance, so the helper exists on first use.
            BroadcastManager.init();
            BroadcastHelper helper = BroadcastManager.getInstance().getHelper();
            broadcastReceiver = helper.createReceiver(this);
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
        // Pairs with the registration in onCreate. Clearing the field keeps a second onDestroy
        // from unregistering twice.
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

    /**
     * The same hook as {@link #registerFilters}, under the name that some pages use; both run.
     */
    public void addReceiverActions(IntentFilter filter) {
    }

    /**
     * Page properties that a page states for its host; no host in the app reads them yet.
     */
    public boolean isHeaderVisible() {
        return false;
    }

    public String getFragmentTitle() {
        return "";
    }

    protected boolean shouldSetupBackButton() {
        return false;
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
        // Only a page visible to the user starts its Umeng page. A pager page that is resumed but
        // not shown is left out.
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only under the same condition that started it, so start and end stay
        // paired.
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageEnd(getPageName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume, visibility changes are ignored here; onResume then reports them. This
        // prevents a second start.
        if (isResumed() && !TextUtils.isEmpty(getPageName())) {
            if (isVisibleToUser) {
                UmengStatistics.onPageStart(getPageName());
            } else {
                UmengStatistics.onPageEnd(getPageName());
            }
        }
    }
}
