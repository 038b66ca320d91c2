/*
 * Holds the data of one conversation-list row. ConversationManagerKit fills it from an IM
 * conversation and its last message, then orders rows by top first and by lastMessageTime after
 * that.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;

/**
 * One row of the conversation list.
 */
public class ConversationInfo implements Serializable {
    private String id;
    /**
     * ConversationManagerKit sets this to the same peer id as id.
     */
    private String conversationId;
    /**
     * Set to the peer's remark if there is one, else to a name from the last message's ext, else
     * to the id.
     */
    private String title;
    private boolean group;
    /**
     * Pinned rows sort before all others; setConversationTop changes this in place before the list
     * is re-sorted.
     */
    private boolean top;
    private long unRead;
    /**
     * Copied from the last message's time; inside the pinned group and the unpinned group, a
     * larger value sorts first.
     */
    private long lastMessageTime;
    private MessageInfo lastMessage;

    /** The peer's id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getUnRead() {
        return unRead;
    }

    public void setUnRead(long unRead) {
        this.unRead = unRead;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }
}
