/*
 * Deferred task that opens LiveGiftManager's balance dialog in the context of the handler's view,
 * passing it the send-reply JSON it holds.
 */
package com.ixvavel.sixninexiu.common.util;

import org.json.JSONObject;

class HandlerResultRunnable implements Runnable {
    final GiftSendHandler handler;
    final JSONObject object;

    HandlerResultRunnable(GiftSendHandler giftSendHandler, JSONObject json) {
        this.handler = giftSendHandler;
        this.object = json;
    }

    @Override
    public void run() {
        this.handler.liveGiftManager.showBalanceDialog(this.handler.view.getContext(), this.object);
    }
}
