/*
 * Holds one user entry for a list: identity strings, follow and fan counts, online and live states
 * kept as ints, a wealth level, and a few display-side values (selection, group name, remark
 * display, pending count). Each field is only stored and returned through its getter and setter,
 * with nothing validated or derived. Unset numbers therefore read as 0, booleans as false and
 * strings as null. The class is Serializable with no explicit serial version, so its default
 * serial form depends on the declared fields, and changing them changes that form.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class UserListBean implements Serializable {
 
	private String accountid;  
    private String uid;  
    private String nickname;  
    private String portrait;  
    private String fid;  
    private String rid;  
    /**
     * The accessors for this field keep its underscore, as getRemark_name and setRemark_name,
     * unlike the camel-case accessors elsewhere in the class.
     */
    private String remark_name;
    private String first_case;  
    private int followNum;  
    private int fansNum;  
    /**
     * online and is_live are plain ints, not booleans; no value is mapped or checked here, so any
     * int a caller sets comes back unchanged.
     */
    private int online;  
    private int is_live;  
    private String vipid;  
    private int wealthlevel;  
    private String familyBadge;  
    /**
     * Boolean field with an is prefix: its accessors are isSelector() and setSelector(boolean), so
     * under JavaBeans naming the property is selector, not isSelector.
     */
    private boolean isSelector;
    private String groupName; // 分组名称
    /**
     * Same pattern as isSelector: isShowRemark() and setShowRemark(boolean) expose a property
     * named showRemark.
     */
    private boolean isShowRemark;
    /**
     * Starts at 0 for a new bean; the setter accepts any int, negative values included.
     */
    private int pendingCount; 

    // 获取accountid  
    public String getAccountid() {  
        return accountid;  
    }  
  
    // 设置accountid  
    public void setAccountid(String accountid) {  
        this.accountid = accountid;  
    }  
  
    // 获取uid  
    public String getUid() {  
        return uid;  
    }  
  
    // 设置uid  
    public void setUid(String uid) {  
        this.uid = uid;  
    }  
  
    // 获取nickname  
    public String getNickname() {  
        return nickname;  
    }  
  
    // 设置nickname  
    public void setNickname(String nickname) {  
        this.nickname = nickname;  
    }  
  
    // 获取portrait  
    public String getPortrait() {  
        return portrait;  
    }  
  
    // 设置portrait  
    public void setPortrait(String portrait) {  
        this.portrait = portrait;  
    }  
  
    // 获取fid  
    public String getFid() {  
        return fid;  
    }  
  
    // 设置fid  
    public void setFid(String fid) {  
        this.fid = fid;  
    }  
  
    // 获取rid  
    public String getRid() {  
        return rid;  
    }  
  
    // 设置rid  
    public void setRid(String rid) {  
        this.rid = rid;  
    }  
  
    // 获取remark_name  
    public String getRemark_name() {  
        return remark_name;  
    }  
  
    // 设置remark_name  
    public void setRemark_name(String remark_name) {  
        this.remark_name = remark_name;  
    }  
  
    // 获取first_case  
    public String getFirst_case() {  
        return first_case;  
    }  
  
    // 设置first_case  
    public void setFirst_case(String first_case) {  
        this.first_case = first_case;  
    }  
  
    // 获取followNum  
    public int getFollowNum() {  
        return followNum;  
    }  
  
    // 设置followNum  
    public void setFollowNum(int followNum) {  
        this.followNum = followNum;  
    }  
  
    // 获取fansNum  
    public int getFansNum() {  
        return fansNum;  
    }  
  
    // 设置fansNum  
    public void setFansNum(int fansNum) {  
        this.fansNum = fansNum;  
    }  
  
    // 获取online  
    public int getOnline() {  
        return online;  
    }  
  
    // 设置online  
    public void setOnline(int online) {  
        this.online = online;  
    }  
  
    // 获取is_live  
    public int getIs_live() {  
        return is_live;  
    }  
  
    // 设置is_live  
    public void setIs_live(int is_live) {  
        this.is_live = is_live;  
    }  
  
    // 获取vipid  
    public String getVipid() {  
        return vipid;  
    }  
  
    // 设置vipid  
    public void setVipid(String vipid) {  
        this.vipid = vipid;  
    }  
  
    // 获取wealthlevel  
    public int getWealthlevel() {  
        return wealthlevel;  
    }  
  
    // 设置wealthlevel  
    public void setWealthlevel(int wealthlevel) {  
        this.wealthlevel = wealthlevel;  
    }

    public String getFamilyBadge() {
        return familyBadge;
    }

    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    /**
     * Returns false until setSelector(true) is called, because the field starts at the boolean
     * default.
     */
    public boolean isSelector() {
        return isSelector;
    }

    /**
     * Assigns without this. because the parameter name selector differs from the field name
     * isSelector.
     */
    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isShowRemark() {
        return isShowRemark;
    }

    public void setShowRemark(boolean showRemark) {
        isShowRemark = showRemark;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
