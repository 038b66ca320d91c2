/*
 * Handles a tap on a fan-rank row's follow button and ignores rapid repeat taps. The adapter's
 * type picks the request. Mode 0 calls subscribeFollow with the fan's room id and uid and reports
 * to FollowCallback. Any other mode calls followShortVideoUser with the uid and UidFollowCallback.
 * Both callbacks read fan and holder from this listener to update the row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;

class FollowClickListener implements View.OnClickListener {
    final FanRankAdapter adapter;
    final AnchorFanDataBean fan;
    final FanRankAdapter.FanRankViewHolder holder;

    FollowClickListener(FanRankAdapter adapter, AnchorFanDataBean fan, FanRankAdapter.FanRankViewHolder holder) {
        this.adapter = adapter;
        this.fan = fan;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval())
            return;
        if (this.adapter.type == 0) {//主播
            RemoteApi.getInstance().subscribeFollow(fan.getRid(), fan.getUid(), new FollowCallback(this));
        } else {//视频
            RemoteApi.getInstance().followShortVideoUser(fan.getUid(), new UidFollowCallback(this));
        }
    }
}
