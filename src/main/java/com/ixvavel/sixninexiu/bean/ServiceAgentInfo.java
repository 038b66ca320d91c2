/*
 * Holds one service entry: qq and phone strings, a title, a comment, a level and an agentType
 * code, with plain accessors except for agentType.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/***
 * 客服qq
 */
public class ServiceAgentInfo implements Serializable{

	private static final long serialVersionUID = 1l;

	private String qq;

	private String phone;

	private String title;  //客服名称

	private String comment;  //客服备注

	/**
	 * Exposed only as getLimit_level and setLimit_level; there is no getLevel.
	 */
	private int level;

	/**
	 * A public field with no accessor, so it changes only by direct assignment. It starts at
	 * TYPE_AGENT_QQ, which is 0, and it can refer to that constant before its declaration because
	 * the constant is a static final value.
	 */
	public int agentType = TYPE_AGENT_QQ;

	public static final int TYPE_AGENT_QQ = 0;//QQ方式

	public static final int TYPE_AGENT_PHONE = 1;//电话方式

	public static final int TYPE_AGENT_SELF = 2;//自设

	public String getQq() {
		return qq;
	}

	public String getPhone() {
		return phone;
	}

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}

	public int getLimit_level() {
		return level;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setLimit_level(int limit_level) {
		this.level = limit_level;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
