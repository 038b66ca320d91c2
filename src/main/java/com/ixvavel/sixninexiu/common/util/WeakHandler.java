/*
 * Forwards messages to a listener held only through a weak reference, so a queued message does not
 * keep the listener reachable. Once the listener is collected, messages are dropped silently.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	private final WeakReference<MessageListener> listenerRef;

	public WeakHandler(MessageListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageListener messageListener = listenerRef.get();
		if (messageListener != null) {
			messageListener.handleMessage(msg);
		}
	}

	public static interface MessageListener {
		public void handleMessage(Message msg);
	}
}
