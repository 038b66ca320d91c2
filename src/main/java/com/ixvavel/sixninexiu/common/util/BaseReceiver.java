/*
 * Makes sure the broadcast manager is initialized. If a subclass opts in through shouldRegister,
 * it then creates a receiver that forwards to this listener, lets the subclass add actions to a
 * fresh IntentFilter and registers the pair through the manager's helper.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;

public abstract class BaseReceiver implements BroadcastHelper.BroadcastListener {

    /**
     * Stays null unless shouldRegister returned true during construction.
     */
    public BroadcastReceiver receiver;

    /**
     * shouldRegister and configureFilter are overridable calls made from the constructor, so a
     * subclass override runs before that subclass's own field initializers.
     */
    public BaseReceiver() {
        BroadcastManager.init();
        if (shouldRegister()) {
            receiver = getRegistry().createReceiver(this);
            IntentFilter filter = new IntentFilter();
            configureFilter(filter);
            getRegistry().register(receiver, filter);
        }
    }

    public abstract void release();

    public void configureFilter(IntentFilter filter) {
    }

    public boolean shouldRegister() {
        return false;
    }

    private BroadcastHelper getRegistry() {
        return BroadcastManager.getInstance().getHelper();
    }

    @Override
    public void onReceive(String what, int dropId, Bundle bundle) {

    }

}
