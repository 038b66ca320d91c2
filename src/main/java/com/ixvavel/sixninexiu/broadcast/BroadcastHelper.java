/*
 * Wraps BroadcastDispatcher. sendBroadcast packs an action, an int type and optional extras into
 * an Intent and passes it to dispatch. Receivers made by createReceiver unpack those values for a
 * BroadcastListener, and register and unregister hand receivers to the same dispatcher.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class BroadcastHelper {
	public static final int DEFAULT_TYPE = 1048581;

	private BroadcastDispatcher manager = null;

	public interface BroadcastListener {
		void onReceive(String action, int type, Bundle bundle);
	}

	public BroadcastHelper() {
		manager = BroadcastDispatcher.getInstance();
	}

	public void register(BroadcastReceiver receiver, IntentFilter filter) {
		if (manager != null) {
			manager.register(receiver, filter);
		}
	}

	public BroadcastReceiver createReceiver(final BroadcastListener listener) {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (listener == null) {
					return;
				}
 
				// The action comes from the action extra rather than intent.getAction(), and type
				// falls back to DEFAULT_TYPE when that extra is absent; the bundle passed on still
				// contains both extras.
				String action = intent.getStringExtra("action");
				int type = intent.getIntExtra("type", DEFAULT_TYPE);
				listener.onReceive(action, type, intent.getExtras());
			}

		};

		return receiver;
	}

	public void sendBroadcast(String action, int type, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Written after the caller's bundle, so these two keys override any action or type entries
		// that bundle carried.
		intent.putExtra("action", action);
		intent.putExtra("type", type);
		manager.dispatch(intent);
	}

	public void sendBroadcast(String action, int type) {
		sendBroadcast(action, type, null);
	}

	public void unregister(BroadcastReceiver receiver) {
		manager.unregister(receiver);
	}

}
