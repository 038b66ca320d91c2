/*
 * Holds one room-level settings result: a list of RoomSystemMessage entries together with
 * switches, level lists, image beans and payment settings. Each value has a plain getter and
 * setter, with no checks and no derived values. Most switches are ints rather than booleans. Only
 * doupic is a boolean, and it is read through isDoupic.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 直播间临时公告
 */
public class RoomSystemMsgResult implements Serializable{

	/**
	 * Pinned so that Java serialization compares this constant instead of a hash built from the
	 * class shape; adding fields later keeps older serialized instances readable.
	 */
	private static final long serialVersionUID = 1l;

	private List<RoomSystemMessage> priv;
	
	private boolean doupic;   		//上传头像功能开关
	
	private List<UserCustomLevel> topUserLevel;  //房间显示用户等级
	
	private YearCelebrationImgBean yearCelebration;  //新年狂欢活动图片
	
	private List<String> chatWord;   //用户发言规则


	private int yearRace_status;  //新年图标

	private PayTypeBean payType;   //在线充值方式

	private KwLibBin faceTrack;   //萌妹子资源信息

	/**
	 * The explicit 0 equals the int default, so an instance whose setter is never called reads 0
	 * here, just as for the flag fields that have no initializer.
	 */
	private int show_audo_tag = 0;  // 是否展示云音乐标签

	private int gdt_ad_ratio = 0;   //广点通广告展示比例

	private int show_guide_tag;  //是否展示认识公告栏标签

	private int show_game_sdk = 0;   //是否展示代玩游戏

	private int activity_2021newyear_status;

	private int showwwj;

	/**
	 * Reached only through getOneArAnchorImg and setOneArAnchorImg, whose names drop the Mp4
	 * suffix, so a search for the field name will not find its callers.
	 */
	private String oneArAnchorImgMp4;


	public int getActivity_2021newyear_status() {
		return activity_2021newyear_status;
	}

	public List<String> getChatWord() {
		return chatWord;
	}

	public KwLibBin getFaceTrack() {
		return faceTrack;
	}

	public int getGdt_ad_ratio() {
		return gdt_ad_ratio;
	}

	/**
	 * Returns oneArAnchorImgMp4 as stored, or null if the setter was never called.
	 */
	public String getOneArAnchorImg() {
		return oneArAnchorImgMp4;
	}

	public PayTypeBean getPayType() {
		return payType;
	}

	public List<RoomSystemMessage> getPriv() {
		return priv;
	}

	public int getShow_audo_tag() {
		return show_audo_tag;
	}

	public int getShow_game_sdk() {
		return show_game_sdk;
	}

	public int getShow_guide_tag() {
		return show_guide_tag;
	}

	public int getShowwwj() {
		return showwwj;
	}

	public List<UserCustomLevel> getTopUserLevel() {
		return topUserLevel;
	}

	public YearCelebrationImgBean getYearCelebration() {
		return yearCelebration;
	}

	public int getYearRace_status() {
		return yearRace_status;
	}

	public boolean isDoupic() {
		return doupic;
	}

	public void setActivity_2021newyear_status(int activity_2021newyear_status) {
		this.activity_2021newyear_status = activity_2021newyear_status;
	}

	public void setChatWord(List<String> chatWord) {
		this.chatWord = chatWord;
	}

	public void setDoupic(boolean doupic) {
		this.doupic = doupic;
	}

	public void setFaceTrack(KwLibBin faceTrack) {
		this.faceTrack = faceTrack;
	}

	public void setGdt_ad_ratio(int gdt_ad_ratio) {
		this.gdt_ad_ratio = gdt_ad_ratio;
	}

	public void setOneArAnchorImg(String oneArAnchorImg) {
		this.oneArAnchorImgMp4 = oneArAnchorImg;
	}

	public void setPayType(PayTypeBean payType) {
		this.payType = payType;
	}

	public void setPriv(List<RoomSystemMessage> priv) {
		this.priv = priv;
	}

	public void setShow_audo_tag(int show_audo_tag) {
		this.show_audo_tag = show_audo_tag;
	}

	public void setShow_game_sdk(int show_game_sdk) {
		this.show_game_sdk = show_game_sdk;
	}

	public void setShow_guide_tag(int show_guide_tag) {
		this.show_guide_tag = show_guide_tag;
	}

	public void setShowwwj(int showwwj) {
		this.showwwj = showwwj;
	}

	public void setTopUserLevel(List<UserCustomLevel> topUserLevel) {
		this.topUserLevel = topUserLevel;
	}

	public void setYearCelebration(YearCelebrationImgBean yearCelebration) {
		this.yearCelebration = yearCelebration;
	}

	public void setYearRace_status(int yearRace_status) {
		this.yearRace_status = yearRace_status;
	}

	/**
	 * Static accessor that returns the constant 1 and reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
