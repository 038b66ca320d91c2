package com.ixvavel.sixninexiu.common.r;

/**
 * Told when an input or gift panel over the live room shows or hides, and when it is dismissed,
 * so that the room can move its own views out of the way and back.
 */
public interface GiftListener {
    /**
     * isShow is true when a panel appears and false when it hides.
     */
    void onShowChanged(boolean isShow);

    void onDismiss();
}
