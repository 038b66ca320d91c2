package com.ixvavel.sixninexiu.login;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are held through weak references, so a listener that is only registered here can be
 * collected, after which it is silently skipped.
 */
public class LoginStateManager {
    private UserBase userBase;
    private List<WeakReference<ChargeListener>> listeners = new ArrayList<>();

    /**
     * Matches by equals(); refs that have been collected are skipped and never removed.
     */
    private WeakReference<ChargeListener> findListenerRef(ChargeListener listener) {
        for (WeakReference<ChargeListener> ref : listeners) {
            if (ref != null && ref.get() != null && ref.get().equals(listener)) {
                return ref;
            }
        }
        return null;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void removeListener(ChargeListener listener) {
        WeakReference<ChargeListener> ref = findListenerRef(listener);
        if (ref != null) {
            listeners.remove(ref);
        }
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void addListener(ChargeListener listener) {
        // Duplicates are not filtered out; adding the same listener twice makes it notified twice,
        // and removeListener removes only one entry.
        listeners.add(new WeakReference<>(listener));
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ChargeListener> ref = listeners.get(i);
            if (ref != null && ref.get() != null) {
                ref.get().onNotify();
            }
        }
    }

    /** The signed-in user's balance or level changed (after a charge): the listeners refresh. */
    public void refresh() {
        notifyListeners();
    }

    /** Stores the signed-in user as changed in memory, then tells the listeners. */
    public void saveUserInfo() {
        if (NineShowApplication.sharedHelper != null && NineShowApplication.currentUser != null) {
            NineShowApplication.sharedHelper.updateUser(NineShowApplication.currentUser);
        }
        notifyListeners();
    }

    /** Logged out: forgets the user and tells the listeners, which show the logged-out state. */
    public void clearLoginInfo() {
        userBase = null;
        notifyListeners();
    }
}
