package com.ixvavel.sixninexiu.common.util;

/**
 * The number of gifts counted in the current live room; the room resets it when it sets up its
 * views.
 */
public final class LiveGiftCounter {
    public static int count = 0;

    private LiveGiftCounter() {
    }
}
