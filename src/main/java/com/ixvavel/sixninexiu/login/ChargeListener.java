package com.ixvavel.sixninexiu.login;

/**
 * Told by LoginStateManager when the signed-in user or the balance changes (login, logout, a
 * charge), so that screens refresh what they show. A listener overrides the one of onCharged /
 * onChargeChanged that it reacts with; onNotify, which LoginStateManager calls, runs both.
 */
public interface ChargeListener {
    default void onCharged() {
    }

    default void onChargeChanged() {
    }

    /**
     * A listener that writes onNotify itself skips both hooks unless it calls them.
     */
    default void onNotify() {
        onCharged();
        onChargeChanged();
    }
}
