package com.ixvavel.sixninexiu.view.alphaVideo;

/**
 * The live room's listener for the AR video offer (VideoGiftView.attach), in the room's names:
 * the player's end is onPlayFinished, the hug button the offer's action (onActionClick), the
 * no-notification button stops the offer (onStopped).
 */
public interface AlphaVideoListener extends VideoGiftListener {
    void onStopped();

    void onPlayFinished();

    void onActionClick();

    /**
     * The room's three callbacks are reached only through these defaults; an implementer
     * overriding one of them bypasses its room callback.
     */
    @Override
    default void onComplete() {
        onPlayFinished();
    }

    @Override
    default void onHug() {
        onActionClick();
    }

    @Override
    default void onNoNotification() {
        onStopped();
    }
}
