/*
 * Handles the answer to the turn-off confirmation. Cancel sets the toggle back on, and confirm
 * sends the toggle's current status for the row's item through setGuardCarStatus.
 */
package com.ixvavel.sixninexiu.adapter;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

class GuardToggleConfirmListener implements CommonUtils.ConfirmCallback {
    final GuardToggleListener toggleListener;

    GuardToggleConfirmListener(GuardToggleListener guardtogglelistener) {
        toggleListener = guardtogglelistener;

    }

    @Override
    public void cancle() {
        toggleListener.holder.giftToggle.setGiftStatus(true);
    }

    @Override
    public void confirm(String s) {
        toggleListener.adapter.setGuardCarStatus(toggleListener.holder.giftToggle.getStatus(), toggleListener.item, toggleListener.holder.giftToggle);
    }
}
