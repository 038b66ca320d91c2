/*
 * Deferred step of JsonHttpResponseHandler's failure path: running it queues a StatusFailureTask
 * through the handler's postRunnable, carrying this status and body.
 */
package com.ixvavel.sixninexiu.common.net;

class FailureTask implements Runnable{
	final JsonHttpResponseHandler outer;
	final int statusCode;
	final String responseString;

	FailureTask(JsonHttpResponseHandler outer, int statusCode, String responseString){
		this.outer = outer;
		this.statusCode = statusCode;
		this.responseString = responseString;
	}

	@Override
	public void run() {
		outer.postRunnable(new StatusFailureTask(this));
	}

}
