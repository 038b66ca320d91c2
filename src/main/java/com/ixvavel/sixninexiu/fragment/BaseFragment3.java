/*
 * Base fragment that can register a broadcast receiver and report page start and end for
 * statistics. onCreate initialises the broadcast manager when attached to an activity; if
 * isBroadcastEnabled returns true, it registers a receiver built around this listener, with
 * actions supplied by addActions, and onDestroy unregisters it. Page tracking is gated on a
 * non-empty getPageName, which is empty by default. Both the resume state and the user-visible
 * hint must hold for a page start to be reported.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

public class BaseFragment3 extends Fragment implements BroadcastHelper.BroadcastListener {

    /**
     * Set only when broadcasts are enabled; onDestroy unregisters this same instance.
     */
    private BroadcastReceiver broadcastReceiver;

    private BroadcastHelper getBroadcastManager(){
        return BroadcastManager.getInstance().getHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            BroadcastManager.init();
        }

        // isBroadcastEnabled must return the same value in onCreate and onDestroy, or the receiver
        // is either never unregistered or a null one is passed to unregister.
        if (isBroadcastEnabled()) {
            broadcastReceiver = getBroadcastManager().createReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Subclasses add their actions here before registration, because the filter cannot
            // change once it is registered.
            addActions(filter);
            getBroadcastManager().register(broadcastReceiver, filter);
        }
    }

    public boolean isBroadcastEnabled() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBroadcastEnabled()) {
            getBroadcastManager().unregister(broadcastReceiver);
        }
    }

    @Override
    public void onReceive(String action, int rid, Bundle extra) {

    }

    public void addActions(IntentFilter filter) {

    }

    /**
     * Page properties that a page states for its host; no host in the app reads them yet.
     */
    public boolean isActionBarVisible() {
        return false;
    }

    public String getTitle() {
        return "";
    }

    public String getPageName() {
        return "";

    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPause, onResume and setUserVisibleHint checks together pair each start with one
        // end. For example, a pager page resumed while hidden reports nothing until
        // setUserVisibleHint(true); a later pause then reports the end.
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageEnd(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !TextUtils.isEmpty(getPageName())) {
            UmengStatistics.onPageStart(getPageName());

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only reports while resumed, so a hint change on a paused fragment is left to onResume or
        // onPause.
        if (isResumed() && !TextUtils.isEmpty(getPageName())) {
            if (isVisibleToUser) {
                UmengStatistics.onPageStart(getPageName());
            } else {
                UmengStatistics.onPageEnd(getPageName());
            }
        }
    }
}
