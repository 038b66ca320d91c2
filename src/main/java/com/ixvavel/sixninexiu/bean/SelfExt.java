/*
 * Holds two nicknames and three int flags about another anchor, each with a plain getter and
 * setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * self_ext 接收其他主播数据的附属实体
 */
@SuppressWarnings("all")
public class SelfExt implements Serializable {

	/**
	 * selfNickName and nickName are separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private String selfNickName;
	public String getSelfNickName() {
		return selfNickName;
	}
	public void setSelfNickName(String selfNickName) {
		this.selfNickName = selfNickName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getIsAnchor() {
		return isAnchor;
	}
	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}
	public int getIsSelfAnchor() {
		return isSelfAnchor;
	}
	public void setIsSelfAnchor(int isSelfAnchor) {
		this.isSelfAnchor = isSelfAnchor;
	}
	public int getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}
	/**
	 * Declared below the accessors, which makes no difference in Java.
	 */
	private String nickName;
	/**
	 * These flags are ints, not booleans, so they read 0 when never set.
	 */
	private int isAnchor;
	private int isSelfAnchor;
	private int isFriend;
}
