package com.ixvavel.sixninexiu.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.ChatMessage;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The queue of gift messages waiting for the room's two gift display slots. The room adds each
 * gift message; a slot asks for the next one through sendGiftViewMessage, naming the combo it is
 * showing to get that combo's next hit, or no combo to get the oldest waiting gift. The answer,
 * the message or null when none waits, goes to the view handler with the slot's code as what.
 */
public class LiveGiftManager {
    private static LiveGiftManager instance;

    /**
     * Oldest first. Every access is synchronized, because add and the polls may run on different
     * threads.
     */
    private final LinkedList<ChatMessage> queue = new LinkedList<>();
    private Handler viewHandler;

    public static synchronized LiveGiftManager getInstance() {
        if (instance == null) {
            instance = new LiveGiftManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier handler. Answers go to whichever handler is set when a slot asks.
     */
    public void setViewHandler(Handler handler) {
        this.viewHandler = handler;
    }

    /**
     * Null messages are ignored.
     */
    public synchronized void add(ChatMessage message) {
        if (message != null) {
            queue.add(message);
        }
    }

    /** The combo a gift message belongs to: one sender giving one gift to one receiver. */
    public String getGroupKey(ChatMessage message) {
        if (message == null) {
            return "";
        }
        // For example, uid 12, gid 3 and dstuid 45 give "12_3_45".
        return message.getUid() + "_" + message.getGid() + "_" + message.getDstuid();
    }

    /**
     * Answers slot code status with the next message of combo groupKey, or of any combo when empty.
     * On the view's own thread the answer is handled at once, so the slot is marked busy before the
     * next gift asks; from another thread it is posted.
     */
    public void sendGiftViewMessage(int status, String groupKey) {
        // poll runs under the lock but the dispatch does not, so the handler never runs while the
        // queue is locked.
        ChatMessage next = poll(groupKey);
        Handler handler = viewHandler;
        // With no view handler set, the polled message is still taken off the queue.
        if (handler != null) {
            // next may be null, which tells the slot that nothing waits.
            Message message = handler.obtainMessage(status, next);
            if (handler.getLooper() == Looper.myLooper()) {
                handler.dispatchMessage(message);
            } else {
                message.sendToTarget();
            }
        }
    }

    private synchronized ChatMessage poll(String groupKey) {
        // A null or empty key takes the head, the oldest gift of any combo.
        if (TextUtils.isEmpty(groupKey)) {
            return queue.poll();
        }
        // Takes the first, oldest match, so a combo's hits come out in arrival order.
        for (Iterator<ChatMessage> it = queue.iterator(); it.hasNext(); ) {
            ChatMessage message = it.next();
            if (groupKey.equals(getGroupKey(message))) {
                it.remove();
                return message;
            }
        }
        // No hit of this combo waits. Gifts of other combos stay queued.
        return null;
    }

    /** Drops the waiting hits of a combo whose display has ended. */
    public synchronized void removeGroupQueue(String groupKey) {
        for (Iterator<ChatMessage> it = queue.iterator(); it.hasNext(); ) {
            // getGroupKey never returns null, so a null groupKey removes nothing.
            if (TextUtils.equals(groupKey, getGroupKey(it.next()))) {
                it.remove();
            }
        }
    }

    public synchronized void clearAll() {
        queue.clear();
    }
}
