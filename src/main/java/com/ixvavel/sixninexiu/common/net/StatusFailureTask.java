/*
 * Last step of the HTTP-failure path: logs the status and body, then calls onFailure with a
 * message that shows only the status code.
 */
package com.ixvavel.sixninexiu.common.net;

import com.ixvavel.sixninexiu.common.util.LogUtils;

class StatusFailureTask implements Runnable {
	final FailureTask task;
	StatusFailureTask(FailureTask task){
		this.task = task;
	}

	@Override
	public void run() {
		LogUtils.logFormatted("网络错误! 错误码:   statusCode  " + task.statusCode
				+ "    responseString    " + task.responseString);
		task.outer.onFailure(task.statusCode, ("网络错误! 错误码:" + task.statusCode));
	}
}
