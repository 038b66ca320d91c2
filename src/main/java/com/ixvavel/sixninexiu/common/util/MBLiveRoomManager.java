package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;

/**
 * The loading cover of MBLiveRoomActivity: shown while the room's video starts, taken away when
 * the player reports its first picture ("act_mb_play_status", act 600), when the room has no
 * video (its video view is removed) or when the room closes.
 */
public class MBLiveRoomManager implements BroadcastHelper.BroadcastListener {
    private static final int ACT_RENDERING_START = 600;

    private final Activity activity;
    private final AnchorInfo anchor;
    private RelativeLayout loadingView;
    private BroadcastReceiver receiver;

    public MBLiveRoomManager(Activity activity, AnchorInfo anchor, RelativeLayout loadingView) {
        this.activity = activity;
        this.anchor = anchor;
        this.loadingView = loadingView;
        boolean hasVideo = anchor == null || anchor.getRoomType() != 19;
        if (loadingView != null) {
            loadingView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        }
        if (hasVideo) {
            BroadcastManager.init();
            BroadcastHelper helper = BroadcastManager.getInstance().getHelper();
            receiver = helper.createReceiver(this);
            helper.register(receiver, new IntentFilter("act_mb_play_status"));
        }
    }

    @Override
    public void onReceive(String action, int type, Bundle data) {
        if ("act_mb_play_status".equals(action) && data != null && data.getInt("act") == ACT_RENDERING_START) {
            onVideoViewRemoved();
        }
    }

    public void onVideoViewRemoved() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void release() {
        onVideoViewRemoved();
        loadingView = null;
        if (receiver != null) {
            BroadcastManager.getInstance().getHelper().unregister(receiver);
            receiver = null;
        }
    }
}
