/*
 * Keeps the state of the one chat shown at a time in a lazily created singleton: the conversation
 * handle, the messages on screen, and the extra values stamped on outgoing messages. The first
 * page loads when setCurrentChatInfo is called; older pages load through loadChatMessages; sends,
 * arrivals and removals all change the same list. After each change, the Runnable given to
 * setOnChanged runs synchronously so the view can redraw. A per-request token makes sure a page
 * that arrives after the chat was switched or left is dropped. setCurrentChatInfo must come before
 * any other call has effect, and destroyChat ends it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The current one-to-one chat: its messages (oldest first) as the chat screen shows them,
 * sending, and the messages that arrive for it. Each message sent carries, as a second custom
 * element, the sender's ext: isAnchor, isFriend, nickName (the peer's name), selfNickName,
 * isSelfAnchor and isStrangerChat; the conversation list and notifications read them back.
 */
public class C2CChatManagerKit {
    /**
     * Passed as the module name to IUIKitCallBack.onError.
     */
    private static final String TAG = "C2CChatManagerKit";
    /**
     * Page size asked of the SDK, and also the threshold for hasMore: a page shorter than this
     * marks the end of history.
     */
    private static final int PAGE = 20;
    private static C2CChatManagerKit instance;

    /**
     * These values are not reset by setCurrentChatInfo or destroyChat, so whatever was set for one
     * peer stays until the caller sets it again for the next.
     */
    private ChatInfo currentChatInfo;
    private TIMConversation conversation;
    private final List<MessageInfo> messages = new ArrayList<>();
    private boolean hasMore;
    /**
     * Non-null while a page request is in flight; it identifies that request so its reply can tell
     * whether it is still wanted.
     */
    private Object loadToken;
    private boolean chatOpen;
    /**
     * Runs on the calling thread from every path that changes messages, including SDK callbacks.
     */
    private Runnable onChanged;

    private int isAnchor;
    private int isFriend;
    private int isSelfAnchor;
    private int isStrangerChat;
    private String nickName;
    private String selfNickName;

    public static C2CChatManagerKit getInstance() {
        if (instance == null) {
            instance = new C2CChatManagerKit();
        }
        return instance;
    }

    /** Makes info the current chat and loads its latest messages. */
    public void setCurrentChatInfo(ChatInfo info) {
        currentChatInfo = info;
        messages.clear();
        hasMore = true;
        loadToken = null;
        // A null info leaves conversation null, which makes loadChatMessages, sendMessage and
        // onReceiveMessages do nothing.
        conversation = info == null ? null : TIMManager.getInstance().getConversation(info.getType(), info.getId());
        loadChatMessages();
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    /** run is called on each change of the message list; null stops it. */
    public void setOnChanged(Runnable run) {
        onChanged = run;
    }

    /** While the chat is on screen, arriving messages are marked read at once. */
    public void setChatOpen(boolean open) {
        chatOpen = open;
        if (open && conversation != null) {
            // Marks every message in the conversation read: both arguments are null, so no
            // particular message is named.
            conversation.setReadMessage(null, null);
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Loads the page of messages older than the oldest one shown. */
    public void loadChatMessages() {
        // A load is skipped when there is no chat, when the last page was short, or when a load is
        // already pending; so a second scroll-to-top during a request does not send a duplicate.
        if (conversation == null || !hasMore || loadToken != null) {
            return;
        }
        final Object token = new Object();
        loadToken = token;
        // A null anchor asks for the latest messages; otherwise the page is the messages before
        // the oldest one shown.
        TIMMessage oldest = messages.isEmpty() ? null : messages.get(0).getTIMMessage();
        conversation.getMessage(PAGE, oldest, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // A failed load clears the token only if it is still its own, so a newer chat's
                // pending load is not disturbed.
                if (loadToken == token) {
                    loadToken = null;
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // setCurrentChatInfo and destroyChat reset loadToken, so a reply for an earlier
                // chat fails this check and is discarded.
                if (loadToken != token) {
                    return;
                }
                loadToken = null;
                // Example: a page of 20 keeps hasMore true; a page of 12 sets it false and later
                // calls return at once.
                hasMore = list.size() >= PAGE;
                for (TIMMessage m : list) {
                    MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m);
                    if (info != null) {
                        // Each message is inserted at index 0, so the page ends up reversed and
                        // placed ahead of the messages already shown.
                        messages.add(0, info);
                    }
                }
                changed();
            }
        });
    }

    /**
     * Sends info in the current chat; it shows at once as sending, then as sent or failed.
     * retry sends again a message already shown (after a failure).
     */
    public void sendMessage(final MessageInfo info, boolean retry, final IUIKitCallBack callBack) {
        // Without a chat, a message or its TIMMessage, the callback gets code -1 and nothing is
        // shown or sent.
        if (conversation == null || info == null || info.getTIMMessage() == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "no current chat");
            }
            return;
        }
        if (!retry) {
            // The ext element is added only to a message that has just its one content element, so
            // a message already carrying two or more elements is sent as it is.
            if (info.getTIMMessage().getElementCount() == 1) {
                TIMCustomElem ext = new TIMCustomElem();
                ext.setData(selfExt().getBytes(StandardCharsets.UTF_8));
                info.getTIMMessage().addElement(ext);
            }
            // These are set only on the first send; a retry keeps the list entry and its fields
            // and only goes back to the sending state.
            info.setSelf(true);
            info.setRead(true);
            info.setFromUser(TIMManager.getInstance().getLoginUser());
            messages.add(info);
        }
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        changed();
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                changed();
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                // The shown time becomes the timestamp of the message the SDK returns, replacing
                // any local time.
                info.setMsgTime(msg.timestamp());
                changed();
                // Refreshes the conversation list so its last-message preview follows the send.
                ConversationManagerKit.getInstance().onRefreshConversation();
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    /**
     * Takes info off the chat (position is where the caller saw it); with deleteStored it is also
     * deleted from the conversation.
     */
    public void deleteMessage(int position, MessageInfo info, boolean deleteStored) {
        // The message is matched by equality first; only if that fails and position is in range is
        // the entry at position taken instead, and that entry becomes the one deleted from
        // storage. If neither matches, nothing leaves the list, but info as given can still be
        // deleted from storage.
        if (!messages.remove(info) && position >= 0 && position < messages.size()) {
            info = messages.remove(position);
        }
        if (deleteStored && info != null && info.getTIMMessage() != null) {
            info.getTIMMessage().remove();
        }
        // Listeners and the conversation list are refreshed even when nothing was removed.
        changed();
        ConversationManagerKit.getInstance().onRefreshConversation();
    }

    /** Adds to the chat the arrived messages that belong to it. */
    public void onReceiveMessages(List<TIMMessage> msgs) {
        if (conversation == null) {
            return;
        }
        boolean added = false;
        for (TIMMessage m : msgs) {
            TIMConversation c = m.getConversation();
            // Messages from any other conversation are skipped; a match needs both the same type
            // and the same peer id.
            if (c == null || c.getType() != conversation.getType() || !c.getPeer().equals(conversation.getPeer())) {
                continue;
            }
            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m);
            if (info != null) {
                // Arrivals are appended, so they follow the list's oldest-first order.
                messages.add(info);
                added = true;
            }
        }
        if (added) {
            // Arrivals are marked read only while the chat is on screen; otherwise they stay
            // unread for the conversation list.
            if (chatOpen) {
                conversation.setReadMessage(null, null);
            }
            changed();
        }
    }

    public void onMessageRemoved(MessageInfo info) {
        // The listener runs only when the message was actually in the list.
        if (messages.remove(info)) {
            changed();
        }
    }

    /** Leaves the current chat. */
    public void destroyChat() {
        // hasMore is left as it is; the next setCurrentChatInfo sets it to true again.
        currentChatInfo = null;
        conversation = null;
        loadToken = null;
        chatOpen = false;
        messages.clear();
        // ChatLayout.exitChat clears onChanged before calling this, so from that path the call has
        // no listener to run.
        changed();
    }

    /**
     * These setters only store values; they take effect in selfExt on the next message sent for
     * the first time, not on messages already sent.
     */
    public void setIs_anchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsSelfAnchor(int isSelfAnchor) {
        this.isSelfAnchor = isSelfAnchor;
    }

    public void setIsStrangerChat(int isStrangerChat) {
        this.isStrangerChat = isStrangerChat;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSelfNickName(String selfNickName) {
        this.selfNickName = selfNickName;
    }

    /**
     * Builds the ext JSON from the six stored fields, with null names written as empty strings so
     * both name keys are always present.
     */
    private String selfExt() {
        JSONObject json = new JSONObject();
        try {
            json.put("isAnchor", isAnchor);
            json.put("isFriend", isFriend);
            json.put("nickName", nickName == null ? "" : nickName);
            json.put("selfNickName", selfNickName == null ? "" : selfNickName);
            json.put("isSelfAnchor", isSelfAnchor);
            json.put("isStrangerChat", isStrangerChat);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Notifies the one registered listener, if any.
     */
    private void changed() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
