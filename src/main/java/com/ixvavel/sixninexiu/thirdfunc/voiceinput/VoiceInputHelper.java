package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * Voice input from the live room's voice button: one listening session starts at once, and the
 * recognised sentence is put into the room's chat input.
 */
public class VoiceInputHelper {
    private final Activity activity;
    private final ChatHost host;
    private final StringBuilder text = new StringBuilder();

    public VoiceInputHelper(Activity activity, ChatHost host) {
        this.activity = activity;
        this.host = host;
        if (activity == null) {
            return;
        }
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(activity, null);
        int ret = recognizer.startListening(listener);
        if (ret != 0) {
            ToastUtils.show(activity, new SpeechError(ret).getPlainDescription(false));
        }
    }

    private final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            text.setLength(0);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            if (result != null) {
                text.append(IatResultParser.parse(result.getResultString()));
            }
            if (isLast && host != null && !TextUtils.isEmpty(text)) {
                host.showInputDialog(text.toString());
            }
        }

        @Override
        public void onError(SpeechError error) {
            ToastUtils.show(activity, error.getPlainDescription(false));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
