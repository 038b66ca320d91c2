/*
 * Carries sender details: wealth, account id, badge and title, star, identity, credit and two
 * levels. It has plain accessors only and is not Serializable.
 */
package com.ixvavel.sixninexiu.bean;

public class SendInfoBean  {
	private int stealthCard;// 普通 //防看家卡
	/**
	 * A long, so wealth values past the int range are kept intact.
	 */
	private long wealth;// 财富值
	private String accountid;// ID
	private int loveBadge; // 新增厅故事和在线的双向关注信息(0:没有表.1:我关注主播.2:主播关注我.3:双向关注)
	private String loveTitle; // 新增厅故事和在线的双向关注信息(0:没有表.1:我关注主播.2:主播关注我.3:双向关注)
	private int star;// 主播 挂牌
	private String identity;// 主播 擂台
	/**
	 * credit is a String while creditlevel is an int; they are set separately, and nothing
	 * converts one into the other.
	 */
	private String credit;// 积分
	private int creditlevel;// 警告级别
	private int managerlevel; // 管理员 或 赞助  0 没有  普通管理员：1  资深管理员：2

	public int getStealthCard() {
		return stealthCard;
	}
	public void setStealthCard(int stealthCard) {
		this.stealthCard = stealthCard;
	}
	public long getWealth() {
		return wealth;
	}
	public void setWealth(long wealth) {
		this.wealth = wealth;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public int getLoveBadge() {
		return loveBadge;
	}
	public void setLoveBadge(int loveBadge) {
		this.loveBadge = loveBadge;
	}
	public String getLoveTitle() {
		return loveTitle;
	}
	public void setLoveTitle(String loveTitle) {
		this.loveTitle = loveTitle;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public int getCreditlevel() {
		return creditlevel;
	}
	public void setCreditlevel(int creditlevel) {
		this.creditlevel = creditlevel;
	}
	/**
	 * The accessor names use ManagerLevel while the field is managerlevel, so a search for
	 * getManagerlevel finds nothing.
	 */
	public int getManagerLevel() {
		return managerlevel;
	}
	public void setManagerLevel(int managerlevel) {
		this.managerlevel = managerlevel;
	}

}
