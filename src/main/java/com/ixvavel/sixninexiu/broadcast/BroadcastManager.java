/*
 * Holds one shared BroadcastHelper and forwards sends to it, filling in DEFAULT_TYPE and a null
 * bundle when the caller leaves them out.
 */
package com.ixvavel.sixninexiu.broadcast;

import android.os.Bundle;

public class BroadcastManager {

	private BroadcastHelper helper = null;

	private static BroadcastManager instance;

	private BroadcastManager() {
		if (helper == null) {
		    helper = new BroadcastHelper(); 
		}
	}
	/**
	 * Returns null until init has been called, so init must run before any caller uses
	 * getInstance.
	 */
	public static BroadcastManager getInstance() {
		return instance;
	}

	public static void init() {
		if (instance == null) {
			instance = new BroadcastManager();
		}
	}

	public BroadcastHelper getHelper() {
		return helper;
	}

	public void sendBroadcast(String action, int type, Bundle bundle) {
		helper.sendBroadcast(action, type, bundle);
	}
	
	public void sendBroadcast(String action, Bundle bundle) {
		helper.sendBroadcast(action, BroadcastHelper.DEFAULT_TYPE, bundle);	 
	}
	
	public void sendBroadcast(String action) {
		sendBroadcast(action, BroadcastHelper.DEFAULT_TYPE, null);
	}

}
