/*
 * One lazily created dispatcher wraps a LocalBroadcastManager built from
 * NineShowApplication.appContext, so that context has to be set before the first getInstance call.
 * Receivers added through register get only intents passed to dispatch on this same manager.
 * LocalBroadcastManager delivers them on the main thread, not at once inside the dispatch call.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * Delivers the app's own broadcasts inside the process (LocalBroadcastManager on the app context).
 */
public class BroadcastDispatcher {

    private static BroadcastDispatcher instance;
    private final LocalBroadcastManager manager;

    private BroadcastDispatcher() {
        manager = LocalBroadcastManager.getInstance(NineShowApplication.appContext);
    }

    /**
     * Synchronized, so two threads that call it first at the same time still build only one
     * dispatcher.
     */
    public static synchronized BroadcastDispatcher getInstance() {
        if (instance == null) {
            instance = new BroadcastDispatcher();
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Takes the same receiver object that was given to register; the receiver then stops receiving
     * for every filter it was registered with.
     */
    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void dispatch(Intent intent) {
        manager.sendBroadcast(intent);
    }
}
