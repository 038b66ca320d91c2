/*
 * Reports a throwable caught in ParseTask as a failure carrying the HTTP status.
 */
package com.ixvavel.sixninexiu.common.net;

class ParseErrorTask implements Runnable {
	final ParseTask task;
	ParseErrorTask(ParseTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.outer.onFailure(task.statusCode, "网络异常!请重试");
	}
}
