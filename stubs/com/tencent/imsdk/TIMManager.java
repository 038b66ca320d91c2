// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the SDK's entry point, an in-process
// replacement. It keeps the login state and, per logged-in user, the conversations and their
// messages in memory. There is no IM server here: a message sent by one user is stored as unread
// in the peer's conversation and handed to the message listeners (in the order they were added)
// while the peer is logged in, else at the peer's next login, as messages kept offline are.
// deliver() is where a message from outside comes in (the system accounts, a test), and
// forceOffline() and expireUserSig() where the service ends a session; they go to the user
// status listener. Callbacks run at once on the calling thread.
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int STATUS_LOGINED = 1;
    static final int STATUS_LOGOUT = 3;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, Map<String, TIMConversation>> store = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Messages received while their user was logged out, by user. */
    private final Map<String, List<TIMMessage>> offline = new HashMap<>();
    /** The offline push token that each user's device registered. */
    private final Map<String, String> pushTokens = new HashMap<>();
    private TIMUserStatusListener userStatusListener;
    private TIMSdkConfig config;
    private TIMOfflinePushSettings offlinePushSettings;
    private String loginUser = "";
    private int loginStatus = STATUS_LOGOUT;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored and true is always returned, whereas the SDK needs the context to
     * start.
     */
    public synchronized boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    /**
     * Fails before init and for an empty user or signature. After the callback, the messages
     * received while the user was away go to the message listeners.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        int code = 0;
        String desc = null;
        List<TIMMessage> away = null;
        synchronized (this) {
            if (config == null) {
                code = 6013;
                desc = "sdk not initialized";
            } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                code = 6017;
                desc = "invalid identifier or user sig";
            } else {
                loginUser = identifier;
                loginStatus = STATUS_LOGINED;
                away = offline.remove(identifier);
            }
        }
        if (cb != null) {
            if (code != 0) {
                cb.onError(code, desc);
            } else {
                cb.onSuccess();
            }
        }
        if (away != null) {
            dispatch(away);
        }
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
            loginStatus = STATUS_LOGOUT;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    /** The logged-in user's id, "" when no one is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** 1 logged in, 3 logged out. */
    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    /** The conversation with peer, made on first use; null for a null peer. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (peer == null || type == null) {
            return null;
        }
        Map<String, TIMConversation> mine = conversations(loginUser);
        String key = type + "/" + peer;
        TIMConversation conversation = mine.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(loginUser, type, peer);
            mine.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations that hold messages, the most recent first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        for (TIMConversation c : conversations(loginUser).values()) {
            if (!c.isEmpty()) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLastMsg().order(), a.getLastMsg().order()));
        return out;
    }

    /** Drops the conversation and its messages; false when there was none. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations(loginUser).remove(type + "/" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** The push token of this device, for the logged-in user's offline push; fails when no one is logged in. */
    public void setOfflinePushToken(String token, TIMCallBack cb) {
        boolean ok;
        synchronized (this) {
            ok = loginStatus == STATUS_LOGINED && token != null && !token.isEmpty();
            if (ok) {
                pushTokens.put(loginUser, token);
            }
        }
        if (cb != null) {
            if (ok) {
                cb.onSuccess();
            } else {
                cb.onError(6014, "not logged in or empty token");
            }
        }
    }

    public synchronized void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** The service logs user out because the account logged in on another device. */
    public boolean forceOffline(String user) {
        TIMUserStatusListener l = endSession(user);
        if (l != null) {
            l.onForceOffline();
        }
        return l != null;
    }

    /** The service logs user out because the signature of the session has expired. */
    public boolean expireUserSig(String user) {
        TIMUserStatusListener l = endSession(user);
        if (l != null) {
            l.onUserSigExpired();
        }
        return l != null;
    }

    private synchronized TIMUserStatusListener endSession(String user) {
        if (loginStatus != STATUS_LOGINED || !loginUser.equals(user) || userStatusListener == null) {
            return null;
        }
        loginUser = "";
        loginStatus = STATUS_LOGOUT;
        return userStatusListener;
    }

    /**
     * A C2C message from sender arrives for the logged-in user: it is stored unread in the
     * conversation with sender and handed to the listeners until one returns true. Returns false
     * (and stores nothing) when no one is logged in or the logged-in user has sender on the
     * blacklist.
     */
    public boolean deliver(String sender, TIMMessage msg) {
        synchronized (this) {
            if (loginStatus != STATUS_LOGINED) {
                return false;
            }
        }
        return receive(loginUser, sender, msg);
    }

    /**
     * A C2C message from sender arrives for user: it is stored unread in user's conversation with
     * sender and handed to the listeners if user is logged in, else kept for user's next login.
     * False (and nothing stored) when user has sender on the blacklist.
     */
    boolean receive(String user, String sender, TIMMessage msg) {
        synchronized (this) {
            if (user == null || sender == null || msg == null || TIMFriendshipManager.getInstance().isBlocked(user, sender)) {
                return false;
            }
            msg.stamp(sender, false, false);
            String key = TIMConversationType.C2C + "/" + sender;
            Map<String, TIMConversation> theirs = conversations(user);
            TIMConversation conversation = theirs.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(user, TIMConversationType.C2C, sender);
                theirs.put(key, conversation);
            }
            conversation.add(msg);
            if (loginStatus != STATUS_LOGINED || !loginUser.equals(user)) {
                offline.computeIfAbsent(user, k -> new ArrayList<>()).add(msg);
                return true;
            }
        }
        List<TIMMessage> batch = new ArrayList<>();
        batch.add(msg);
        dispatch(batch);
        return true;
    }

    private void dispatch(List<TIMMessage> batch) {
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(batch)) {
                break;
            }
        }
    }

    synchronized TIMConversation findConversation(String owner, TIMConversationType type, String peer) {
        return conversations(owner).get(type + "/" + peer);
    }

    private Map<String, TIMConversation> conversations(String user) {
        Map<String, TIMConversation> mine = store.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            store.put(user, mine);
        }
        return mine;
    }
}
