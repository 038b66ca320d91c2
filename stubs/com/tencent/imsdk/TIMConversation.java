// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a conversation with one peer, its messages
// kept in memory, oldest first. A message sent here also reaches the peer's conversation with the
// sender (TIMManager.receive). Callbacks run at once on the calling thread, but for getMessage's,
// which comes later on the main thread, as the SDK's does.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Received messages not yet marked read. */
    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : messages) {
            if (!m.isSelf() && !m.isRead()) {
                n++;
            }
        }
        return n;
    }

    /**
     * Marks read every message up to and including lastRead, or all of them when lastRead is
     * null. A message that this conversation doesn't hold marks nothing and reports an error.
     */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        synchronized (this) {
            int end = lastRead == null ? messages.size() - 1 : messages.indexOf(lastRead);
            if (lastRead != null && end < 0) {
                if (cb != null) {
                    cb.onError(6004, "message not in conversation");
                }
                return;
            }
            for (int i = 0; i <= end; i++) {
                messages.get(i).setRead(true);
            }
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (this) {
            int from = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg) - 1;
            for (int i = from; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
        }
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(out));
        }
    }

    /** The newest message, or null when there is none. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Stores the message as sent by the logged-in user and delivers a copy to the peer; fails when
     * no one is logged in.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginStatus() != TIMManager.STATUS_LOGINED || !manager.getLoginUser().equals(owner)) {
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            if (cb != null) {
                cb.onError(6017, "empty message");
            }
            return;
        }
        // The message is stored and reported sent at once, with no server; the SDK calls back only
        // after its server accepts the message.
        msg.stamp(owner, true, true);
        add(msg);
        if (cb != null) {
            cb.onSuccess(msg);
        }
        if (type == TIMConversationType.C2C) {
            manager.receive(peer, owner, msg.copy());
        }
    }

    /** Deletes every message of this conversation. */
    public void deleteLocalMessage(TIMCallBack cb) {
        synchronized (this) {
            messages.clear();
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    synchronized void add(TIMMessage msg) {
        msg.owner = owner;
        msg.convType = type;
        msg.peer = peer;
        messages.remove(msg);
        messages.add(msg);
    }

    synchronized boolean removeMessage(TIMMessage msg) {
        return messages.remove(msg);
    }

    synchronized boolean isEmpty() {
        return messages.isEmpty();
    }
}
