/*
 * Delivers the parsed data, HTTP status and raw body to the handler's onSuccess callback.
 */
package com.ixvavel.sixninexiu.common.net;

class SuccessTask implements Runnable {
	final ParseTask task;
	final Object data;
	SuccessTask(ParseTask task,Object data){
		this.task = task;
		this.data = data;
	}

	@Override
	public void run() {
		task.outer.onSuccess(task.statusCode, task.responseString, data);
	}

}
