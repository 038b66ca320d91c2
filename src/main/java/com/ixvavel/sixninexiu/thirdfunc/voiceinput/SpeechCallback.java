package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

/**
 * What SpeechInputHelper reports while the user holds the voice button.
 */
public interface SpeechCallback {
    /** state 0: speech began, 1: volume (decibels), 2: speech ended. */
    void onStateChanged(int state, int decibels);

    void onInfo(String info);

    void onResult(String text, boolean isLast);

    /** An error is shown the same way as an info line unless the host says otherwise. */
    default void onError(String message) {
        onInfo(message);
    }
}
