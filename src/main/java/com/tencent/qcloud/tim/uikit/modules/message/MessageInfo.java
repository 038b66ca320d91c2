package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;

import java.io.Serializable;

/**
 * A message as the chat and conversation lists show it, around the IM message that it stands
 * for. The element is the message's content (its first element); the extra is the text shown in
 * the conversation list.
 */
public class MessageInfo implements Serializable {
    /**
     * Every element that is neither text nor sound is typed custom when read from an IM message.
     */
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_AUDIO = 0x30;
    public static final int MSG_TYPE_CUSTOM = 0x80;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;

    /**
     * May be null. Then getCustomInt returns 0, setCustomInt drops the value, and remove returns
     * false.
     */
    private TIMMessage timMessage;
    private TIMElem element;
    private int msgType;
    /**
     * Every MessageInfo starts out as sent successfully; MessageInfoUtil sets no other status.
     */
    private int status = MSG_STATUS_SEND_SUCCESS;
    private boolean self;
    private boolean read;
    private String fromUser;
    private long msgTime;
    /**
     * Set to a String on every path in MessageInfoUtil.
     */
    private Object extra;

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMElem getElement() {
        return element;
    }

    public void setElement(TIMElem element) {
        this.element = element;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** A flag the app keeps with the message (e.g. a friend request answered); kept by the IM message. */
    public int getCustomInt() {
        // 0 when there is no IM message.
        return timMessage == null ? 0 : timMessage.getCustomInt();
    }

    public void setCustomInt(int value) {
        if (timMessage != null) {
            timMessage.setCustomInt(value);
        }
    }

    /** Deletes the message from its conversation and from the open chat. */
    public boolean remove() {
        // The open chat is told first, even when there is no IM message. The result reports only
        // the IM removal.
        C2CChatManagerKit.getInstance().onMessageRemoved(this);
        return timMessage != null && timMessage.remove();
    }

    @Override
    public String toString() {
        return "MessageInfo{type=" + msgType + ", self=" + self + ", from=" + fromUser + ", time=" + msgTime + ", extra=" + extra + "}";
    }
}
