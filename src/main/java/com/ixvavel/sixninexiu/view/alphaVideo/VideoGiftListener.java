package com.ixvavel.sixninexiu.view.alphaVideo;

/**
 * Told what happens to a video gift: the player's progress, and the taps on its buttons.
 */
public interface VideoGiftListener {
    /**
     * All six are abstract, so every implementer handles each event.
     */
    void onPrepared();

    void onComplete();

    void onError();

    void onClose();

    void onHug();

    void onNoNotification();
}
