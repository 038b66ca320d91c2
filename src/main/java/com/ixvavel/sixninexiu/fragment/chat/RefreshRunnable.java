/*
 * Posted to the UI thread after a successful friend action, it applies that action to the
 * fragment.
 */
package com.ixvavel.sixninexiu.fragment.chat;

class RefreshRunnable implements Runnable {
    final FriendActionHandler handler;

    RefreshRunnable(FriendActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.applyFriendAction(handler.action, handler.fragment.uid);
    }
}
