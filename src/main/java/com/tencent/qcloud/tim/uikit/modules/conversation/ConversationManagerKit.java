package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The conversation list: one row per conversation that holds messages, pinned rows first, then
 * the most recent. It is rebuilt from the IM SDK on each change (a message sent or received, a
 * login) and shown by the ConversationLayouts that watch it.
 */
public class ConversationManagerKit {
    /**
     * One shared list for the whole app, made on the first getInstance call.
     */
    private static ConversationManagerKit instance;

    /**
     * Kept sorted: pinned rows first, then newest last message first. getConversations returns
     * this list itself rather than a copy, so it changes under callers on every rebuild.
     */
    private final List<ConversationInfo> conversations = new ArrayList<>();
    /**
     * Pinned peer ids are held only in this object. A pin outlives a rebuild because each row
     * reads it again from here.
     */
    private final Set<String> topIds = new HashSet<>();
    /**
     * An empty remark is never stored; onRefreshRemarks removes the entry instead.
     */
    private final Map<String, String> remarks = new HashMap<>();
    /**
     * addWatcher skips a runnable that is already present, so each watcher runs once per change.
     */
    private final List<Runnable> watchers = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
        }
        return instance;
    }

    public List<ConversationInfo> getConversations() {
        return conversations;
    }

    void addWatcher(Runnable run) {
        if (!watchers.contains(run)) {
            watchers.add(run);
        }
    }

    void removeWatcher(Runnable run) {
        watchers.remove(run);
    }

    /** Rebuilds the list from the IM SDK's conversations. */
    public void loadConversation() {
        // Cleared first, so a conversation that no longer has a last message drops out instead of
        // lingering.
        conversations.clear();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = TIMConversation2ConversationInfo(c);
            if (info != null) {
                conversations.add(info);
            }
        }
        sortAndNotify();
    }

    public void onRefreshConversation() {
        loadConversation();
    }

    /** The row of a conversation; null for one without messages. */
    public ConversationInfo TIMConversation2ConversationInfo(TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        TIMMessage last = conversation.getLastMsg();
        MessageInfo lastInfo = MessageInfoUtil.TIMMessage2MessageInfo(last);
        // A conversation with no last message, or a last message with no element, gives null and
        // is left out of the list.
        if (lastInfo == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        String id = conversation.getPeer();
        info.setId(id);
        info.setConversationId(id);
        info.setGroup(conversation.getType() == TIMConversationType.Group);
        // The pin comes from topIds, not from the SDK.
        info.setTop(topIds.contains(id));
        info.setUnRead(conversation.getUnreadMessageNum());
        info.setLastMessage(lastInfo);
        info.setLastMessageTime(lastInfo.getMsgTime());
        info.setTitle(titleOf(id, last));
        return info;
    }

    /**
     * The remark given to the peer, else the name in the last message's ext (the peer's name as
     * we sent it, or the sender's own name as the peer sent it), else the peer's id.
     */
    private String titleOf(String id, TIMMessage last) {
        String remark = remarks.get(id);
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        // The name JSON is looked for only in the last element, and only when there are at least
        // two; element 0 is the content. For example, a text element plus a custom element gives
        // element 1.
        TIMElem ext = last.getElementCount() > 1 ? last.getElement(last.getElementCount() - 1) : null;
        if (ext instanceof TIMCustomElem) {
            try {
                JSONObject json = new JSONObject(new String(((TIMCustomElem) ext).getData(), StandardCharsets.UTF_8));
                // Our own message carries the peer's name under "nickName". The peer's message
                // carries the sender's name under "selfNickName".
                String name = json.optString(last.isSelf() ? "nickName" : "selfNickName");
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            } catch (Exception ignored) {
            }
        }
        // Reached also when the payload is not JSON or the name is empty.
        return id;
    }

    /** Deletes the conversation with id and its messages. */
    public void deleteConversation(String id, boolean isGroup) {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
        // Walking backwards keeps the indices valid while removing, so every row with this id
        // goes.
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(conversations.get(i).getId(), id)) {
                conversations.remove(i);
            }
        }
        // Removing rows keeps the order, so no re-sort is needed.
        notifyWatchers();
    }

    /** Pins or unpins the conversation with id; its row shows the new state at once. */
    public void setConversationTop(String id, boolean top) {
        if (top) {
            topIds.add(id);
        } else {
            topIds.remove(id);
        }
        // The row is updated in place and re-sorted without reloading from the SDK.
        for (ConversationInfo info : conversations) {
            if (TextUtils.equals(info.getId(), id)) {
                info.setTop(top);
            }
        }
        sortAndNotify();
    }

    /** The remark name given to uid; it becomes the title of uid's conversation. */
    public void onRefreshRemarks(String uid, String remark) {
        if (TextUtils.isEmpty(remark)) {
            remarks.remove(uid);
        } else {
            remarks.put(uid, remark);
        }
        // A full reload, so the row titles pick up the new remark.
        loadConversation();
    }

    /** Empties the list, e.g. when the IM session ends. */
    public void destroyNsConversation() {
        // Only the rows are dropped; pins and remarks stay in this object.
        conversations.clear();
        notifyWatchers();
    }

    private void sortAndNotify() {
        // Pinned rows come before unpinned ones; within each group the larger time comes first.
        // For example, unpinned rows at 100 and 200 come out as 200, 100. List.sort is stable, so
        // ties keep the SDK's order.
        conversations.sort((a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
        notifyWatchers();
    }

    private void notifyWatchers() {
        // Runs over a copy, so a watcher may add or remove watchers while it runs.
        for (Runnable r : new ArrayList<>(watchers)) {
            r.run();
        }
    }
}
