/*
 * Holds one contact's display data (user id, remark, signature, nickname, phone, last-message
 * time) plus the first-case sort key, as a plain mutable bean. The constructors fill different
 * subsets of fields and leave the rest null.
 */
package com.ixvavel.sixninexiu.im.contact;

public class ContactEntry {
    /**
     * Sort key read by ContactComparator, and no constructor sets it. Call setFirstCase before
     * sorting, because a null value makes the comparator throw NullPointerException.
     */
    private String firstCase;
    /**
     * 好友备注信息
     */
    private String remark;
    /**
     * 好友个性签名信息
     */
    private String signature;
    /**
     * 好友昵称
     */
    private String nickname;
    /**
     * 好友手机号码
     */
    private String phone;

    public ContactEntry() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstCase() {
        return firstCase;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Boxed Long, so it is null when the entry was built without a time, and unboxing it directly
     * would then throw.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * 用户id
     */
    private String userId;
    //该用户的最后一条消息的时间
    private Long timestamp;

    /**
     * 联系人
     */
    public ContactEntry(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstCase(String firstCase) {
        this.firstCase = firstCase;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Fills every field except firstCase.
     */
    public ContactEntry(String userId, String remark, String signature, String nickname,String phone,Long timestamp) {
        this.userId = userId;
        this.remark = remark;
        this.signature = signature;
        this.nickname = nickname;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Leaves nickname, phone, timestamp and firstCase null.
     */
    public ContactEntry(String userId, String remark, String signature) {
        this.userId = userId;
        this.remark = remark;
        this.signature = signature;
    }
}
