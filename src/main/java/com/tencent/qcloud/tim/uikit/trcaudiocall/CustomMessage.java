package com.tencent.qcloud.tim.uikit.trcaudiocall;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads voice-call signals (custom messages whose payload is a VoiceMessage) out of arrived IM
 * messages.
 */
public class CustomMessage {

    /**
     * The newest call signal among msgs that another user sent, or null when there is none. Its
     * send time (in seconds) goes to CustomAVCallUIController.sendTime, which the controller uses
     * to drop stale signals.
     */
    public static VoiceMessage convert2VideoCallData(List<TIMMessage> msgs) {
        if (msgs == null) {
            return null;
        }
        Gson gson = new Gson();
        // Walks from the end, so when there are several signals the one latest in msgs is taken.
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            // Our own messages are skipped, so a call we sent is not read as one coming in.
            if (msg == null || msg.isSelf()) {
                continue;
            }
            TIMElem elem = msg.getElement(0);
            if (!(elem instanceof TIMCustomElem)) {
                continue;
            }
            String data = new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
            // A substring test first keeps Gson away from messages that are not calls.
            if (!data.contains("msgVoiceTpye")) {
                continue;
            }
            try {
                // A payload Gson cannot read is skipped, and the search goes on to earlier
                // messages.
                VoiceMessage voiceMessage = gson.fromJson(data, VoiceMessage.class);
                if (voiceMessage != null) {
                    // sendTime changes only when a signal is returned; otherwise it keeps its old
                    // value.
                    CustomAVCallUIController.sendTime = msg.timestamp();
                    return voiceMessage;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
