package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

/**
 * Base of the layout-id fragments. The view is inflated from {@link #getLayoutId} into
 * {@link #rootView}, then set up in this order: {@link #initViews} and {@link #findViews} (find the
 * views), {@link #initData} (adapters, managers, arguments), {@link #setupViews},
 * {@link #initListeners} and {@link #bindListeners}. Hooks of one step under two names all run.
 * <p>
 * Loading follows visibility: the first time the page is resumed and visible to the user
 * {@link #lazyLoad} runs; each later time it becomes visible
 * again (back from another screen, or its pager tab reselected) {@link #onVisibleRefresh} runs;
 * {@link #refreshOnVisible} runs each of these times, the first included;
 * when a pager hides it {@link #onInvisible} runs.
 * <p>
 * The actions that a subclass adds in {@link #registerFilters}, {@link #registerActions} or
 * {@link #addReceiverActions} are delivered to {@link #onReceive} (a subclass that returns true
 * from {@link #needsBroadcast} or {@link #shouldRegisterReceiver} gets a receiver even with none).
 * A non-empty {@link #getPageName} is reported to Umeng while the page is shown.
 */
public abstract class BaseFragment2 extends Fragment implements BroadcastHelper.BroadcastListener {

    protected View rootView;
    private BroadcastReceiver broadcastReceiver;
    private boolean loadedOnce;

    public abstract int getLayoutId();

    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    public void findViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void setupViews() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    /**
     * The first load, when the page is first shown.
     */
    public void lazyLoad() {
    }

    public void onVisibleRefresh() {
    }

    public void refreshOnVisible() {
    }

    public void onInvisible() {
    }

    public boolean needsBroadcast() {
        return false;
    }

    public boolean shouldRegisterReceiver() {
        return false;
    }

    public void registerFilters(IntentFilter filter) {
    }

    public void registerActions(IntentFilter filter) {
    }

    public void addReceiverActions(IntentFilter filter) {
    }

    /**
     * A page property that a page states for its host; no host in the app reads it yet.
     */
    public boolean isSwipeEnabled() {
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        registerFilters(filter);
        registerActions(filter);
        addReceiverActions(filter);
        // The three hooks fill one filter. Any of the two flags, or any action, creates the
        // receiver.
        if (needsBroadcast() || shouldRegisterReceiver() || filter.countActions() > 0) {
            BroadcastManager.init();
            BroadcastHelper helper = BroadcastManager.getInstance().getHelper();
            broadcastReceiver = helper.createReceiver(this);
            helper.register(broadcastReceiver, filter);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. rootView is set
        // before the hooks run, so they can look up views in it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(inflater, container, savedInstanceState);
        findViews(inflater, container, savedInstanceState);
        // initData runs after both view hooks, so the views it fills already exist.
        initData(savedInstanceState);
        setupViews();
        initListeners();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a first show and a return from another screen. A pager page that is not selected
        // waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            onShownToUser();
            if (!TextUtils.isEmpty(getPageName())) {
                UmengStatistics.onPageStart(getPageName());
            }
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
        // A hint that arrives before onResume does nothing here; onResume handles it once the page
        // is resumed.
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            onShownToUser();
        } else {
            // onInvisible runs only on a change while resumed. onPause does not call it.
            onInvisible();
        }
        if (!TextUtils.isEmpty(getPageName())) {
            if (isVisibleToUser) {
                UmengStatistics.onPageStart(getPageName());
            } else {
                UmengStatistics.onPageEnd(getPageName());
            }
        }
    }

    private void onShownToUser() {
        // Before the view exists nothing loads. loadedOnce stays false, so the next show still
        // runs lazyLoad.
        if (rootView == null) {
            return;
        }
        // The first show runs lazyLoad, later shows run onVisibleRefresh, and refreshOnVisible
        // runs every time.
        if (!loadedOnce) {
            loadedOnce = true;
            lazyLoad();
        } else {
            onVisibleRefresh();
        }
        refreshOnVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again (for example when a pager page is rebuilt) starts empty, so its next
        // show runs lazyLoad again.
        loadedOnce = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver lives as long as the fragment, not
        // its view.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance().getHelper().unregister(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}
