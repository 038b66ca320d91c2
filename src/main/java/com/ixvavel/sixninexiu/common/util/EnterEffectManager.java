package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * The live room passes each entry message here when it holds one; nothing in the room creates one
 * yet, and the room plays its entry effects itself (SvgaGiftAnimator and the enter banners).
 */
public class EnterEffectManager {

    public void onUserEnter(ChatMessage message) {
    }
}
