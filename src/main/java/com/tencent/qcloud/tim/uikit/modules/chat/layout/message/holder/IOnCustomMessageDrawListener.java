package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Draws custom messages into their items.
 */
public interface IOnCustomMessageDrawListener {
    /**
     * Called on each bind of a message that is neither text nor voice, after the item has been
     * cleared.
     */
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
