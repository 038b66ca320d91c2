package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * The item of a custom message, handed to IOnCustomMessageDrawListener to be filled.
 */
public interface ICustomMessageViewGroup {

    /** Puts view in the message's bubble, beside the sender's avatar. */
    void addMessageContentView(View view);

    /** Puts view in place of the whole item (no avatar, no bubble), e.g. a tip line. */
    void addMessageItemView(View view);
}
