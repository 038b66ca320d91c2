/*
 * Updates a fan-rank row after an anchor-mode follow request: code 200 marks the fan as followed
 * and hides the row's follow button through the listener's holder, and other codes change nothing.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

class FollowCallback implements ResultCallbacks.IntCallbackAlt {
    final FollowClickListener listener;

    FollowCallback(FollowClickListener followClickListener) {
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
