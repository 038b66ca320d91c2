/*
 * Holds a serializable record with a title, content, icon, type, conversation id, unread count and
 * last message time, each behind a plain getter and setter.
 */
package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
public class SysAndAnchorBean implements Serializable {

    private String title;
    private String content;
    private long tm_id;
    private String messageIcon;
    /**
     * Any int is accepted; no type values are defined in this class.
     */
    private int messagType;
    private String conversationId;
    /**
     * Not bounded: setUnReadCount stores negatives or any other int unchanged.
     */
    private int unReadCount;
    /**
     * Boxed Long rather than long, so it is null until set; a caller unboxing getLastMessageTime()
     * before any setLastMessageTime() call gets a NullPointerException.
     */
    private Long lastMessageTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getMessagType() {
        return messagType;
    }

    public void setMessagType(int messagType) {
        this.messagType = messagType;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTm_id() {
        return tm_id;
    }

    public void setTm_id(long tm_id) {
        this.tm_id = tm_id;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

}
