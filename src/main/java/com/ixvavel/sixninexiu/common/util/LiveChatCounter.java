package com.ixvavel.sixninexiu.common.util;

/**
 * The number of chat messages counted in the current live room; the room resets it when it sets
 * up its views.
 */
public final class LiveChatCounter {
    public static int count = 0;

    private LiveChatCounter() {
    }
}
