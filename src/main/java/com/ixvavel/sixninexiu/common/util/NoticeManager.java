package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * The S9 PK notices (message 132) that a live room receives: each goes to the room's PK rank
 * manager, which shows the PK state, countdown, result and award that it carries.
 */
public class NoticeManager {
    private final PkRankManager pkRankManager;

    public NoticeManager(PkRankManager pkRankManager) {
        this.pkRankManager = pkRankManager;
    }

    public void onMessage(ChatMessage message) {
        if (message != null && pkRankManager != null) {
            pkRankManager.handleS9Message(message);
        }
    }
}
