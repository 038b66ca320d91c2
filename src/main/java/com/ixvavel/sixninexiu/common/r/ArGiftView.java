/*
 * Callback that is asked to refresh, or is handed a received chat message.
 */
package com.ixvavel.sixninexiu.common.r;

import com.ixvavel.sixninexiu.bean.ChatMessage;

public interface ArGiftView {
    public void onRefresh();

    public void onMessageReceived(ChatMessage message);
}
