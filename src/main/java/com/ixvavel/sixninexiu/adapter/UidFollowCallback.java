/*
 * Does the same row update as FollowCallback for the uid-only follow request: code 200 marks the
 * fan followed and hides the follow button, and other codes leave the row unchanged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

class UidFollowCallback implements ResultCallbacks.IntCallbackAlt {
    final FollowClickListener listener;

    UidFollowCallback(FollowClickListener followClickListener) {
        this.listener = followClickListener;
    }


    @Override
    public void getData(int code) {
        if (code == 200) {
            this.listener.fan.setIsfollow(true);
            this.listener.holder.attentionButton.setVisibility(this.listener.fan.isIsfollow() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
