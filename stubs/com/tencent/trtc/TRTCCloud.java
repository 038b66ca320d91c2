// Stand-in for Tencent TRTC (com.tencent.trtc), a real-time audio engine that can't run here: a
// plain stand-in. It carries no audio; it keeps the room state and reports entering and leaving
// the room to the listener, so that the call screens run.
package com.tencent.trtc;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private boolean localAudio;
    private boolean muted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int audioQuality;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Entry is reported at once with 0; TRTC reports it later, with the milliseconds taken.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
        if (listener != null) {
            listener.onEnterRoom(0);
        }
    }

    /** Leaves the room; does nothing when not in one. */
    public void exitRoom() {
        if (room == null) {
            return;
        }
        room = null;
        localAudio = false;
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }
}
