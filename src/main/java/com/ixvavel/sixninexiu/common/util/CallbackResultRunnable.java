/*
 * Deferred task that opens the gift manager's balance dialog in the context of the callback's
 * view, passing it the send-reply JSON it holds.
 */
package com.ixvavel.sixninexiu.common.util;

import org.json.JSONObject;

class CallbackResultRunnable implements Runnable {
    final GiftSendCallback callback;
    final JSONObject object;

    CallbackResultRunnable(GiftSendCallback giftSendCallback, JSONObject json) {
        this.callback = giftSendCallback;
        this.object = json;
    }

    @Override
    public void run() {
        this.callback.liveGiftManager.showBalanceDialog(this.callback.view.getContext(), this.object);
    }
}
