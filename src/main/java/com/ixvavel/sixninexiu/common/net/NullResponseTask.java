/*
 * Reports an empty or unparsable body from ParseTask as a failure with its HTTP status.
 */
package com.ixvavel.sixninexiu.common.net;

class NullResponseTask implements Runnable {
	final ParseTask task;
	NullResponseTask(ParseTask task){
		this.task = task;
	}

	@Override
	public void run() {
		task.outer.onFailure(task.statusCode, "网络请求失败!");
	}
}
