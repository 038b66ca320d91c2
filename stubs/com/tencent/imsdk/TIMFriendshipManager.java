// Stand-in for the Tencent IM SDK (com.tencent.imsdk): profiles and blacklists, kept in memory.
// A blacklisted sender's messages are not delivered (TIMManager.deliver).
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every profile and each user's blacklist in this singleton's maps, which change under its
 * lock, and runs callbacks after the lock is released; a profile is made empty on first lookup,
 * and a blacklist change gives result code 0 for a user actually added or removed and 1 otherwise.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Sets the given profile fields of the logged-in user. */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        synchronized (this) {
            profile(me).fields.putAll(values);
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        synchronized (this) {
            for (String u : users) {
                out.add(profile(u));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(users, true, cb);
    }

    public void deleteBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
        changeBlackList(users, false, cb);
    }

    synchronized boolean isBlocked(String owner, String user) {
        Set<String> list = blacklists.get(owner);
        return list != null && list.contains(user);
    }

    private void changeBlackList(List<String> users, boolean add, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            if (cb != null) {
                cb.onError(6014, "not logged in");
            }
            return;
        }
        List<TIMFriendResult> out = new ArrayList<>();
        synchronized (this) {
            Set<String> list = blacklists.get(me);
            if (list == null) {
                list = new HashSet<>();
                blacklists.put(me, list);
            }
            for (String u : users) {
                boolean changed = add ? list.add(u) : list.remove(u);
                out.add(new TIMFriendResult(u, changed ? 0 : 1));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    private TIMUserProfile profile(String user) {
        TIMUserProfile p = profiles.get(user);
        if (p == null) {
            p = new TIMUserProfile(user);
            profiles.put(user, p);
        }
        return p;
    }
}
