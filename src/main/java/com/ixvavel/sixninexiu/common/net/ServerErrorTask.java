/*
 * Reports a non-success envelope from ParseTask as a failure with the HTTP status, using the
 * server's message or, if that is empty, a fixed text ending in the envelope code.
 */
package com.ixvavel.sixninexiu.common.net;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;

class ServerErrorTask implements Runnable{
	final ParseTask task;
	final BaseResultInfo info;

	ServerErrorTask(ParseTask task,BaseResultInfo info){
		this.task = task;
		this.info = info;
	}

	@Override
	public void run() {
		if(TextUtils.isEmpty(info.getMessage())){
			task.outer.onFailure(task.statusCode,"请求失败!请重试 错误码 = " + info.getCode());
		}else{
			task.outer.onFailure(task.statusCode,info.getMessage());
		}
	}

}
