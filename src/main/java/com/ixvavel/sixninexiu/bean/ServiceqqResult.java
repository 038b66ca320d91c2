/*
 * Adds a list of ServiceAgentInfo entries, held under data, to BaseResultInfo's fields; data is
 * null until set.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 客服模块
 */
public class ServiceqqResult extends BaseResultInfo implements Serializable{

	private List<ServiceAgentInfo> data;

	public List<ServiceAgentInfo> getData() {
		return data;
	}

	public void setData(List<ServiceAgentInfo> data) {
		this.data = data;
	}
}
