/*
 * Shows a placeholder layout whose touch area, when tapped in landscape, asks the attached
 * MBLiveRoomFragment to switch page with false. The layout is inflated once and reused each time
 * the view is created again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class LiveInfoFragment extends BaseFragment3 implements View.OnClickListener {
    private View emptyView;
    public MBLiveRoomFragment callback;

    /**
     * Does nothing until setCallback has supplied a room fragment.
     */
    private void getBroadcastManager() {
        if (callback != null) {
            callback.switchPage(false);
        }
    }

    public void setCallback(MBLiveRoomFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isLandscape()) {
            getBroadcastManager();
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {

        // Keeping the inflated view means a recreated view returns the same instance, and the
        // click listener is set on it again each time.
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.mb_liveroom_empty_layout, null);
        }

        emptyView.findViewById(R.id.view_touch).setOnClickListener(this);
        return emptyView;
    }

}
