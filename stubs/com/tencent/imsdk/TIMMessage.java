// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message, a list of elements kept in
// memory in the conversation it was sent or received in.
package com.tencent.imsdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage implements Serializable {
    private static final AtomicLong SEQ = new AtomicLong();

    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = "msg-" + SEQ.incrementAndGet();
    private long timestamp = System.currentTimeMillis() / 1000;
    private long order = SEQ.incrementAndGet();
    private String sender = "";
    private boolean self;
    private boolean read;
    private int customInt;
    String owner;
    TIMConversationType convType;
    String peer;

    /** Returns 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The element at i, or null when i is out of range. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The conversation that holds the message, or null while it is in none. */
    public TIMConversation getConversation() {
        if (peer == null) {
            return null;
        }
        return TIMManager.getInstance().findConversation(owner, convType, peer);
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    /** A value the app keeps with the message, stored with it. */
    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int value) {
        customInt = value;
    }

    /** Deletes the message from its conversation; false when it is in none. */
    public boolean remove() {
        TIMConversation conversation = getConversation();
        return conversation != null && conversation.removeMessage(this);
    }

    /** A new message with the same elements, as the peer receives it. */
    TIMMessage copy() {
        TIMMessage m = new TIMMessage();
        m.elements.addAll(elements);
        return m;
    }

    void stamp(String sender, boolean self, boolean read) {
        this.sender = sender;
        this.self = self;
        this.read = read;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.order = SEQ.incrementAndGet();
    }

    /** Rises with each message stored, so it orders messages of the same second. */
    long order() {
        return order;
    }

    void setRead(boolean read) {
        this.read = read;
    }
}
