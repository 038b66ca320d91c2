package com.ixvavel.sixninexiu.common;

/**
 * The owner of an MV recording: asked to show the countdown before the recording starts.
 */
public interface CountdownController {
    /**
     * seconds is the length of the countdown to show.
     */
    void showCountdown(int seconds);
}
