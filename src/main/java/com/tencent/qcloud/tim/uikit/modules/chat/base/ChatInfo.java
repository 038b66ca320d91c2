/*
 * Names the chat to open, the peer id, its conversation type and the title shown, as a
 * Serializable value that can travel in an Intent or Bundle.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/**
 * Which chat to open: the peer's id, its kind and the name shown.
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;
    /**
     * Defaults to a one-to-one conversation, so callers need set only id and name.
     */
    private TIMConversationType type = TIMConversationType.C2C;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }
}
