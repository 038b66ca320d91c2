package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the notices (system chat messages) that a live room receives, in the order they came.
 */
public class NoticeManager {
    private final List<ChatMessage> notices = new ArrayList<>();

    public void onMessage(ChatMessage message) {
        if (message != null) {
            notices.add(message);
        }
    }
}
