/*
 * Static local checks on a ChatMessage: one flags voice LianMai messages of type 0, 1 or 21 and
 * logs them, and the other treats any emotion id other than -1 as an emotion message.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.ChatMessage;

/**
 * description：本地消息过滤器
 */
public class MessageFilter {

    /**
     * 过滤连麦消息
     */
    public static boolean isLianMaiFiltered(ChatMessage message) {
        // A message without LianMai info is never filtered.
        if (message.getVoiceLianMaiInfo() != null && (message.getVoiceLianMaiInfo().type == 0
                || message.getVoiceLianMaiInfo().type == 1
                || message.getVoiceLianMaiInfo().type == 21)) {
            LogUtil.errorWithTag("filter", "type = " + message.getVoiceLianMaiInfo().type + "content = " + message.getContent());
            return true;
        }
        return false;
    }

    /**
     * 是否为表情消息
     */
    public static boolean isEmotionMessage(ChatMessage message) {
        // -1 is the only value that marks "no emotion"; any other id, zero included, counts.
        if (message.getEmotionId() != -1) {
            return true;
        }
        return false;
    }


}
